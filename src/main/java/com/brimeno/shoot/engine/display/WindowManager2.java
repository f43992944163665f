package com.brimeno.shoot.engine.display;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL20.GL_MAX_TEXTURE_IMAGE_UNITS;

import java.awt.GraphicsEnvironment;
import java.util.List;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.Pbuffer;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.fbo.ArbFboBackend;
import com.brimeno.shoot.util.fbo.CoreFboBackend;
import com.brimeno.shoot.util.fbo.ExtFboBackend;
import com.brimeno.shoot.util.fbo.FrameBuffer;

/**
 * Manages the display and provides methods to modify it.
 *
 */
public abstract class WindowManager2
{
    /**
     * Modes wider than this ratio are rejected by isSuitableMode.
     */
    private static float maxAspectRatio = 1.8285714f;

    /**
     * Modes narrower than this ratio are rejected by isSuitableMode.
     */
    private static float minAspectRatio = 1.2304688f;

    /**
     * windowTitle.
     */
    private static String windowTitle = "Daedalus - no escape"; //$NON-NLS-1$

    /** config*/
    private DisplaySettings config;

    /** gamma */
    private float gamma;

    /**
     * selectedMode.
     */
    private DisplayModeInfo displayMode;
    /**
     * Create a WindowManager.
     */
    public WindowManager2()
    {
        super();
        Log2.info("[WindowManager] " + getClass().getSimpleName() + " selected."); //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * @param gamma the gamma to set
     */
    public final void setGamma(final float gamma)
    {
        this.gamma = gamma;
    }

    /**
     * @return the gamma
     */
    public final float getGamma()
    {
        return this.gamma;
    }

    /**
     * true if the current WindowManager shows a window of its own, false for a headless one.
     */
    public abstract boolean hasOwnWindow();

    /**
     * Creates the window and the gl context.
     *
     * @param dc displayConfig
     * @return true if the display has been correctly created, false otherwise.
     */
    public abstract boolean init(final DisplaySettings dc);

    /**
     * true if creating the display again loses the gl context, so that textures must be reloaded.
     */
    public abstract boolean requiresResourceReload();

    /**
     * true if a request to close the window has been made.
     *
     * @return
     */
    public abstract boolean isCloseRequested();

    /**
     * Clear the active buffer, normally the screen.
     */
    public void clearScreen()
    {
        glColorMask(true, true, true, true);
        glClearColor(0, 0, 0, 1);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    /**
     * Sync frame update rate coherently to configuration.
     */
    public void syncFrameRate()
    {
        // The update is done without processing messages; with vsync on the buffer swap paces the
        // frames.
        Display.update(false);
        if ( !this.config.vsync )
        {
            // An explicit target FPS wins; zero falls back to the mode refresh rate, then to 60.
            if ( this.config.targetFPS != 0 )
            {
                Display.sync(this.config.targetFPS);
            }
            else
            {
                // use refresh rate
                final int screenRefreshRate = getRefreshRate();
                if ( screenRefreshRate != 0 )
                {
                    Display.sync(screenRefreshRate);
                }
                else
                {
                    // Last resort
                    Display.sync(60);
                }

            }
        }
    }

    /**
     * Dispose the window and release any resources.
     */
    public abstract void dispose();

    /**
     * Set the displayConfig object.
     *
     * @param settings an instance of {@link DisplaySettings}
     */
    public final void setConfig(final DisplaySettings settings)
    {
        this.config = settings;
    }

    /**
     * Return the displayConfig object.
     *
     * @return
     */
    public final DisplaySettings getConfig()
    {
        return this.config;
    }

    /**
     * Set the video mode for this manager
     *
     * @param mode
     */
    protected final void setDisplayMode(final DisplayModeInfo mode)
    {
        this.displayMode = mode;
    }

    /**
     * return the selected video mode.
     *
     * @return the current displayMode
     */
    public DisplayModeInfo getDisplayMode()
    {
        return this.displayMode;
    }

    /**
     * get all available screen modes.
     *
     * @param refreshComputer
     * @return the list containing all the screen modes
     */
    public abstract List getDisplayModes(final boolean refreshComputer);

    /**
     * Select the default display mode for the screen.
     *
     * @return
     */
    public abstract DisplayModeInfo getDefaultDisplayMode();

    /**
     * Get the preferred refresh rate.
     *
     * @return the refresh rate to try
     */
    public final int getRefreshRate()
    {
        // Throws if no display mode has been set yet.
        return this.displayMode.getFrequency();
    }

    /**
     * Fail the setup and throw exception.
     *
     * @param ex error
     */
    protected static void failSetup(final Exception ex)
    {
        // Shows a blocking alert first, then always throws, so callers never continue past this
        // call.
        Sys.alert("Error", //$NON-NLS-1$
            "Daedalus is not able to setup the display. \n\n" + //$NON-NLS-1$
            "This usually happens when the graphics card drivers are not up to date. " + //$NON-NLS-1$
            "You can try to update them from the manufacturer's website.\n" + //$NON-NLS-1$
            "If this doesn't help, it means that your graphics card is not compatible. " + //$NON-NLS-1$
            "Please note that Daedalus requires a graphics card supporting OpenGL 3.0 to run.\n"); //$NON-NLS-1$

        throw new GameException("Can't setup the display", ex); //$NON-NLS-1$
    }

    /**
     * Logs system and GL information, checks OpenGL 2.0 support and selects the fbo backend.
     */
    protected void initGraphicsCapabilities()
    {
        logSystemInfo();
        logGlInfo();

        // ////////////////////////////////////
        // opengl 2.0 support
        // ////////////////////////////////////
        if ( !GLContext.getCapabilities().OpenGL20 )
        {
            showAlertAndDestroy(null, "Error", "Daedalus needs an opengl 2.0 compatible card to run !"); //$NON-NLS-1$ //$NON-NLS-2$
            throw new GameException("Opengl 2.0 support fail"); //$NON-NLS-1$
        }

        // ////////////////////////////////////
        // select the fbo driver
        // ////////////////////////////////////
        if ( GLContext.getCapabilities().OpenGL30 )
        {
            Log2.info("[GL] using core OpenGL framebuffer object ..."); //$NON-NLS-1$
            FrameBuffer.setBackend(new CoreFboBackend());
        }
        else if ( GLContext.getCapabilities().GL_ARB_framebuffer_object )
        {
            Log2.info("[GL] using ARB OpenGL framebuffer object ..."); //$NON-NLS-1$
            FrameBuffer.setBackend(new ArbFboBackend());
        }
        else if ( GLContext.getCapabilities().GL_EXT_framebuffer_object
                && GLContext.getCapabilities().GL_EXT_packed_depth_stencil )
        {
            Log2.info("[GL] using EXT OpenGL framebuffer object with packed_depth_stencil texture ..."); //$NON-NLS-1$
            FrameBuffer.setBackend(new ExtFboBackend(true));
        }
        else if ( GLContext.getCapabilities().GL_EXT_framebuffer_object )
        {
            Log2.info("[GL] using EXT OpenGL framebuffer object with renderbuffer ..."); //$NON-NLS-1$
            FrameBuffer.setBackend(new ExtFboBackend(false));
        }
        else
        // can't find a suitable implementation for the fbo
        {
            showAlertAndDestroy(null, "Error", "Daedalus needs a graphic card that supports framebuffer objects to run !"); //$NON-NLS-1$ //$NON-NLS-2$
            throw new GameException("Framebuffer object support fail"); //$NON-NLS-1$
        }
    }

    /**
     * Logs operating system and java information.
     */
    private static void logSystemInfo()
    {
        Log2.info("[sys] os arch: " + System.getProperty("os.arch")); //$NON-NLS-1$ //$NON-NLS-2$
        Log2.info("[sys] os name: " + System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
        Log2.info("[sys] os version: " + System.getProperty("os.version")); //$NON-NLS-1$ //$NON-NLS-2$
        Log2.info("[sys] java version: " + System.getProperty("java.version")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Logs OpenGL driver information.
     */
    private static void logGlInfo()
    {
        Log2.info("[GL] renderer: " + glGetString(GL_RENDERER)); //$NON-NLS-1$
        Log2.info("[GL] vendor: " + glGetString(GL_VENDOR)); //$NON-NLS-1$
        Log2.info("[GL] version: " + glGetString(GL_VERSION)); //$NON-NLS-1$
        Log2.info("[GL] texture units: " + glGetInteger(GL_MAX_TEXTURE_IMAGE_UNITS)); //$NON-NLS-1$
    }

    /**
     * @param pBuffer
     * @param alertTitle
     * @param alertMessage
     */
    private static void showAlertAndDestroy(final Pbuffer pBuffer, final String alertTitle, final String alertMessage)
    {
        // Destroy is skipped when no display exists; the buffer argument is not used.
        if ( Display.isCreated() )
        {
            Display.destroy();
        }
        Sys.alert(alertTitle, alertMessage);
    }

    /**
     * is suitableMode
     *
     * @param mode .
     * @return result.
     */
    protected static boolean isSuitableMode(final DisplayModeInfo mode)
    {
        final float ratio = mode.getWidth() / (float) mode.getHeight();
        // Modes below 800 pixels wide are rejected whatever their ratio; e.g. 1024 by 768 has
        // ratio 1.333 and passes.
        return ratio <= maxAspectRatio && ratio >= minAspectRatio && mode.getWidth() >= 800;
    }

    /**
     * Display mainloop
     */
    public void runLoop(final GameEngine ge)
    {
        boolean checkContinue = true;
        // run until someone request close the window or the app
        while ( checkContinue && !ge.isStopRequested() && !ge.isDisposed() )
        {
            checkContinue = ge.updateFrame();
        }
    }

    /**
     * count screen devices.
     *
     * @return device count.
     */
    public static int countScreenDevices()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length;
    }

}
