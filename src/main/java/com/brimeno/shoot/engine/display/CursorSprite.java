/*
 * A lazily created singleton that keeps a cursor position in orthographic world units and draws a
 * textured quad there with fixed-function OpenGL while active. Its viewport comes from
 * GameEngine.getRenderer(), and it clamps every coordinate against that viewport's ortho width and
 * height. Pixel coordinates are turned into units by dividing by getUnitsPerPixel() before the
 * clamp. The constructor reads the renderer and the asset reloader, so getInstance must not be
 * called before GameEngine has both. updateState does nothing; the only per-frame work is draw().
 */
package com.brimeno.shoot.engine.display;

import static org.lwjgl.opengl.GL11.*;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Vector2f;

public class CursorSprite
    implements Updatable
{
    protected boolean active = false;

    protected Vector2f position;

    protected Texture2 texture;

    protected float scale;

    private static CursorSprite instance;

    private ScreenInfo viewport;

    protected CursorSprite()
    {
        this.viewport = GameEngine.getRenderer();
        // Starts at x 0 and y equal to the ortho height, which is the top-left corner because
        // ScreenInfo's projection puts the origin at the bottom-left.
        this.position = new Vector2f(0, this.viewport.getOrthoHeight());
        this.texture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/cursor.png", null, null); //$NON-NLS-1$
        this.texture.setPersistent(true);

        this.scale = 0.4f;
    }

    /**
     * @return the shared cursor instance
     */
    public static CursorSprite getInstance()
    {
        if ( instance == null )
        {
            instance = new CursorSprite();
        }
        return instance;
    }

    /**
     * @return the position
     */
    public final Vector2f getPosition()
    {
        return this.position;
    }

    /**
     * @return the active
     */
    private boolean isActive()
    {
        return this.active;
    }

    /**
     * @param active the active to set
     */
    public final void setActive(final boolean active)
    {
        this.active = active;
    }

    /**
     * @return the x
     */
    public final float getX()
    {
        return this.position.x;
    }

    /**
     * @param pX the x to set
     */
    public final void setX(final float pX)
    {
        // Values in [0, orthoWidth) are kept as given, values at or above the width snap to the
        // width, and negatives snap to 0; with orthoWidth 20, 25 becomes 20 and -3 becomes 0.
        if ( pX >= 0 && pX < this.viewport.getOrthoWidth() )
        {
            this.position.x = pX;
        }
        else
        {
            this.position.x = pX >= 0 ? this.viewport.getOrthoWidth() : 0;
        }
    }

    /**
     * @param pX the x to set
     */
    public final void setXPixel(final int pX)
    {
        // With a 600-pixel view height and scale 15, unitsPerPixel is 40, so pixel 400 becomes 10
        // units before the clamp.
        setX(pX / this.viewport.getUnitsPerPixel());
    }

    /**
     * @return the y
     */
    public final float getY()
    {
        return this.position.y;
    }

    /**
     * @param pY the y to set
     */
    public final void setY(final float pY)
    {
        if ( pY >= 0 && pY < this.viewport.getOrthoHeight() )
        {
            this.position.y = pY;
        }
        else
        {
            this.position.y = pY >= 0 ? this.viewport.getOrthoHeight() : 0;
        }
    }

    /**
     * @param pY the y to set
     */
    public final void setYPixel(final int pY)
    {
        setY(pY / this.viewport.getUnitsPerPixel());
    }

    @Override
    public void updateState(final long deltaSystemTime, final float deltaTick)
    {
    }

    public void draw()
    {
        if ( this.isActive() )
        {
            glMatrixMode(GL_MODELVIEW);
            glPushMatrix();
            // Loading identity discards any modelview transform left by earlier drawing, so the
            // quad is placed only by this translate and scale.
            glLoadIdentity();
            glTranslatef(this.position.x, this.position.y, 0);
            glScalef(this.scale, this.scale, 1);

            // The colour is reset to opaque white so that a tint left by earlier drawing does not
            // colour the cursor texture.
            glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            EntityDescriptor.applyDefaultBlend();

            this.texture.bind();

            // The quad spans -0.1 to 0.9 in x and -0.9 to 0.1 in y, so at scale 0.4 it reaches
            // 0.36 units right of and below the position, with the image's top-left corner 0.04
            // units up and left of it.
            glBegin(GL_QUADS);
            // bottom left
            glTexCoord2f(0, 1);
            glVertex2f(-0.1f, -0.9f);

            // top left
            glTexCoord2f(0, 0);
            glVertex2f(-0.1f, 0.1f);

            // top right
            glTexCoord2f(1, 0);
            glVertex2f(0.9f, 0.1f);

            // bottom right
            glTexCoord2f(1, 1);
            glVertex2f(0.9f, -0.9f);
            glEnd();
            // Restores the modelview matrix pushed above, so later drawing is not moved by the
            // cursor transform.
            glPopMatrix();
        }

    }
}
