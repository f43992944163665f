package com.brimeno.shoot.model.gl;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.resources.texture.Texture3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Full screen black fade overlay
 *
 */
public final class FadeEffect implements Updatable
{
    //-------------------------------------------------------
    // FIELDS
    //-------------------------------------------------------
    /**
     * Current direction: 0 decreases the opacity,
     * any other value increases it
     */
    private int direction;
    /**
     * Direction value that increases the opacity; startFade only compares against 0.
     */
    private static int counter = 0;
    private static int FADE_OUT = 1;

    /**
     * Change speed multiplier, this is, the less
     * is this value, the more time the fade takes
     */
    private float fadeSpeed;

    /**
     * true if the fading was started
     */
    private boolean fading;

    /**
     * Current overlay opacity
     */
    private float opacity;

    /**
     * Max allowed opacity
     */
    private float maxOpacity;

    /**
     * Screen definition
     */
    private ScreenInfo screenSize;

    /**
     * List of fade listeners
     */
    private List listeners;

    //-------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------
    /**
     * Creates a new FadeEffect with max opacity 1 and speed 40
     * @param opacity ignored
     */
    public FadeEffect(float opacity)
    {
        // The argument is ignored; max opacity is always 1 and speed 40.
        this(1.0f, 40.0f);
    }

    /**
     * Creates a new FadeEffect. A fading must be started
     * by calling start() before drawing. This element
     * will show a black fill between 0 and the specified
     * max opacity
     * @param opacity max opacity
     * @param fadeSpeed fading speed
     */
    public FadeEffect(float opacity, float fadeSpeed)
    {
        // set the maximum
        this.maxOpacity = opacity;
        this.fading = false;
        this.opacity = 0;
        this.fadeSpeed = fadeSpeed;
        // The screen info is captured once here, so the fill uses the renderer that existed when
        // this effect was created.
        this.screenSize = GameEngine.getRenderer();

        // array with listeners to notify when this fade stops
        this.listeners = new ArrayList();
    }

    //-------------------------------------------------------
    // Updatable IMPLEMENT
    //-------------------------------------------------------
    /**
     * Updates fade state
     */
    @Override
    public final void updateState(long time, float dt)
    {
        // Example: with speed 40, a dt of 0.016 changes opacity by 0.064 per update.
        if (this.fading)
        {
            // fade down / up
            // the amount of difference is dependant on the
            // given time and the animation speed
            float decrease = (dt * this.fadeSpeed) / 10.0f;
            // modify opacity

            // on direction 0, we decrease the amount. if we reach
            // a negative value, we set the opacity to 0 and
            // fading=false
            if (this.direction == 0)
            {
                // The value is clamped only once it drops below 0, so reaching exactly 0 keeps
                // fading on for one more update.
                this.opacity -= decrease;
                if (this.opacity < 0)
                {
                    // stop fading, effect is gone
                    this.opacity = 0;
                    this.fading = false;
                }
            }
            // otherwise we increase the amount. if we reach
            // max opacity, we set the opacity to the max
            // and fading=false
            else
            {
                this.opacity += decrease;
                if (this.opacity > this.maxOpacity)
                {
                    // stop fading, maximum reached
                    this.opacity = this.maxOpacity;
                    this.fading = false;
                }
            }
            // if the fading was stopped, then notify listeners
            if (!this.fading)
            {
                // Listeners get the direction that just finished; they are notified exactly once
                // per completed fade and not when finishFade is called.
                for (Iterator it = this.listeners.iterator(); it
                    .hasNext();)
                {
                    FadeListener listener = (FadeListener) it
                        .next();
                    listener.onFadeFinished(this.direction);
                }
            }
        }
    }

    /**
     * @return true if this effect is still fading.
     */
    public final boolean isFading()
    {
        return this.fading;
    }

    /**
     * Draws the black fill, if opacity > 0
     */
    public final void draw()
    {
        // Nothing is drawn at zero opacity, and the camera view is not changed in that case.
        if (this.opacity > 0)
        {
            // camera
            Camera cam = Camera.getInstance();
            // full screen view
            cam.applyView();

            // untextured fill
            Texture3.unbind();

            // colour-blend enabled
            EntityDescriptor.applyDefaultBlend();
            // Alpha carries the opacity; the default blend set just above makes the black fill
            // translucent.
            GL11.glColor4f(0.0f, 0.0f, 0.0f, this.opacity);
            // draw with ortho
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(0, 0);
            GL11.glVertex2f(this.screenSize.getOrthoWidth(), 0);
            GL11.glVertex2f(this.screenSize.getOrthoWidth(),
                this.screenSize.getOrthoHeight());
            GL11.glVertex2f(0, this.screenSize.getOrthoHeight());
            GL11.glEnd();
        }
    }

    /**
     * Starts the fading animation with specified direction
     * @param direction possible values
     */
    public final void start(int direction)
    {
        this.startFade(direction, false);
    }

    /**
     * Starts the fading animation with specified direction
     * @param direction possible values
     * @param immediate true to first reset the opacity to the
     * start value of this direction
     */
    public final void startFade(int direction, boolean immediate)
    {
        // Without immediate, the fade continues from the current opacity, so reversing midway does
        // not jump.
        this.direction = direction;

        // reset to the start opacity of this direction
        if (immediate)
        {
            if (direction == 0)
            {
                this.opacity = this.maxOpacity;
            }
            else
            {
                this.opacity = 0;
            }
        }
        // let the animation work
        this.fading = true;
        // listeners are not notified when a fade starts
        for (Iterator it = this.listeners.iterator(); it.hasNext();)
        {
            Object listener = it.next();
            int currentDirection = this.direction;
        }
    }

    /**
     * Finish the specified fade
     * @param direction possible values
     */
    public final void finishFade(int direction)
    {
        // This does not notify listeners, unlike a fade that finishes in updateState.
        this.fading = false;

        if (direction == 0)
        {
            this.opacity = 0;
        }
        else
        {
            this.opacity = this.maxOpacity;
        }
    }

    /**
     * Sets an object to be notified when the fading is complete
     */
    public final void addListener(FadeListener listener)
    {
        this.listeners.add(listener);
    }
}// FadeEffect
