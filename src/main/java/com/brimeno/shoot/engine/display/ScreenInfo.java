/*
 * Holds the GL viewport rectangle and the orthographic sizes derived from it. The projection
 * height always equals the scale, 15 units by default, and the width follows the aspect ratio.
 * calculateViewport takes the size from GameConfig in server mode, or from the window manager's
 * display mode otherwise, and letterboxes screens narrower than 4:3. applyViewport pushes the
 * stored values to the GL viewport and projection matrix.
 */
package com.brimeno.shoot.engine.display;

import static org.lwjgl.opengl.GL11.*;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.util.Log2;

public class ScreenInfo
{
    private WindowManager2 windowManager;

    private int viewX;

    private int viewY;

    private int viewWidth;

    private int viewHeight;

    private float aspectRatio;

    private float orthoWidth;

    /**
     * Also serves as the ortho height; getOrthoHeight returns this field.
     */
    private float scale;

    private float unitsPerPixel;

    private float pixelsPerUnit;

    private static float defaultScale = 15f;

    public ScreenInfo(WindowManager2 windowManager)
    {
        this.windowManager = windowManager;
    }

    public final void init()
    {
        Log2.info("[ScreenInfo] init start ..."); //$NON-NLS-1$
        calculateViewport();
        Log2.info("[ScreenInfo] init end ..."); //$NON-NLS-1$
    }

    public void calculateViewport()
    {
        if ( GameEngine.isServerMode() )
        {
            setViewport(0, 0, GameConfig.getInstance().display.screenWidth, GameConfig.getInstance().display.screenHeight, defaultScale);
        }
        else
        {
            final DisplayModeInfo mode = this.windowManager.getDisplayMode();
            final int width = mode.getWidth();
            int height = mode.getHeight();
            int y = 0;
            final float ratio = width / (float) height;

            // Narrower than 4:3 gets letterboxed: at 1280x1024 (ratio 1.25) the height becomes 960
            // and y becomes (1024 - 960) / 2 = 32, which centres a 1280x960 area.
            if ( ratio < 1.3333334f )
            {
                final int coinSize = (int) (width * 0.75f);
                y = (height - coinSize) / 2;
                height = coinSize;
            }
            new StringBuilder("coin ").append(y).append(" - ").append(height); //$NON-NLS-1$ //$NON-NLS-2$
            Log2.debug();

            setViewport(0, y, width, height, defaultScale);
        }
    }

    /**
     * @param x
     * @param y
     * @param width
     * @param height
     * @param scale
     */
    public final void setViewport(final int x, final int y, final int width, final int height, final float scale)
    {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        this.scale = scale;
        // The height must be nonzero; at 1920x1080 with scale 15 this gives aspect 1.778,
        // orthoWidth 26.67, unitsPerPixel 72 and pixelsPerUnit about 0.0139.
        this.aspectRatio = this.viewWidth / (float) this.viewHeight;
        this.orthoWidth = this.aspectRatio * this.scale;
        this.unitsPerPixel = this.viewHeight / this.scale;
        this.pixelsPerUnit = this.scale / this.viewHeight;
    }

    public final void applyViewport()
    {
        applyOrtho(this.viewX, this.viewY, this.viewWidth, this.viewHeight, 0.0f, this.orthoWidth, 0.0f, this.scale);
    }

    private void applyViewportPosition(final int pX, final int pY)
    {
        // Same projection as applyViewport, but with the given origin in place of the stored viewX
        // and viewY.
        applyOrtho(pX, pY, this.viewWidth, this.viewHeight, 0.0f, this.orthoWidth, 0.0f, this.scale);
    }

    private void applyViewportSize(final int pWidth, final int pHeight)
    {
        applyOrtho(this.viewX, this.viewY, pWidth, pHeight, 0.0f, this.orthoWidth, 0.0f, this.scale);
    }

    /**
     * The left and bottom bounds are ignored; the projection always starts at 0.
     *
     * @param vX
     * @param vY
     * @param vWidth
     * @param vHeight
     * @param left
     * @param right
     * @param bottom
     * @param top
     */
    public static void applyOrtho(final int vX, final int vY, final int vWidth, final int vHeight, final float left, final float right,
        final float bottom, final float top)
    {
        glViewport(vX, vY, vWidth, vHeight);
        glMatrixMode(GL_PROJECTION);
        // The projection is reset before glOrtho so repeated calls don't multiply matrices
        // together; the matrix mode is left at GL_PROJECTION, so callers must select GL_MODELVIEW
        // again themselves, as CursorSprite.draw does.
        glLoadIdentity();
        glOrtho(0.0, right, 0.0, top, 1.0, -1.0);
    }

    /**
     * @return the viewX
     */
    public final int getViewX()
    {
        return this.viewX;
    }

    /**
     * @return the viewY
     */
    public final int getViewY()
    {
        return this.viewY;
    }

    /**
     * @return the viewWidth
     */
    public final int getViewWidth()
    {
        return this.viewWidth;
    }

    /**
     * @return the viewHeight
     */
    public final int getViewHeight()
    {
        return this.viewHeight;
    }

    /**
     * @return the aspectRatio
     */
    private float getAspectRatio()
    {
        return this.aspectRatio;
    }

    /**
     * @return the unitsPerPixel
     */
    public final float getUnitsPerPixel()
    {
        return this.unitsPerPixel;
    }

    /**
     * @return the pixelsPerUnit
     */
    public final float getPixelsPerUnit()
    {
        return this.pixelsPerUnit;
    }

    /**
     * @return the orthoWidth
     */
    public final float getOrthoWidth()
    {
        return this.orthoWidth;
    }

    /**
     * @return the scale
     */
    public final float getOrthoHeight()
    {
        return this.scale;
    }

}
