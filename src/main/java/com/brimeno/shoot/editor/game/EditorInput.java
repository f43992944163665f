package com.brimeno.shoot.editor.game;

import com.badlogic.gdx.Graphics;
import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.display.WindowManager;

import org.lwjgl.LWJGLException;

/**
 * Display handler for the editor; most of its methods do nothing
 */
public final class EditorInput extends WindowManager
{
    /**
     * The constructor never assigns this field, so it stays null.
     */
    private Graphics graphics;

    public EditorInput(Graphics graphics)
    {
    }

    /**
     * Initialise the display system.
     */
    @Override
    public final boolean init(DisplaySettings displaySettings)
    {
        // Gamma is applied before the capability check; a failed check makes init return false.
        setGamma(displaySettings.gamma);

        try
        {
            initGraphicsCapabilities();
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Never requests closing.
     */
    @Override
    public final boolean isCloseRequested()
    {
        // The editor host handles closing, so the engine loop never sees a close request from
        // here.
        return false;
    }

    /**
     * Sync frame rate
     */
    @Override
    public final void syncFrameRate()
    {

    }

    /**
     * Clear screen
     */
    @Override
    public final void clearScreen()
    {

    }

    /**
     * Dispose
     */
    @Override
    public final void dispose()
    {

    }
}
