/*
 * Engine subclass that runs the map editor. It creates a network manager and a login model
 * alongside the base components and connects the login before the base initialisation. After that
 * it turns lighting off and fixes the camera at the origin with zoom 1. It forces windowed display
 * settings and keeps a lighting overlay renderer, which resetRenderer rebuilds after a resize. The
 * static getters reach these parts through the engine singleton cast to EditorGame.
 */
package com.brimeno.shoot.editor.game;

import com.brimeno.shoot.engine.EngineFactory;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.lighting.LightMapSize;
import com.brimeno.shoot.engine.particle.ParticleLevel;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.render.LightingRenderer;
import com.brimeno.shoot.network.NetManager;

/**
 * Editor game engine.
 */
public final class EditorGame extends GameEngine
{
	/** Lighting system */
	private LightingRenderer overlay;

	/** Login model */
	private LoginModel login;

	/** Network model */
	private NetManager network;

	/**
	 * Constructor
	 */
	public EditorGame(EngineFactory engineFactory)
	{
	    super(engineFactory);
        requestReload(true);
	}

    private static EditorGame instance()
	{
		// This throws ClassCastException if the current engine is not an EditorGame.
		return (EditorGame)GameEngine.getInstance();
	}

    /**
     * Create components
     */
    @Override
    protected final void createComponents()
    {
        // The login model is created from the network manager, so the network has to exist first.
        super.createComponents();
        this.network = new NetManager();
        this.login = LoginModel.create(this.network);
        this.login.disableRanks(false);
        this.login.markUpdated(true);
    }

    /**
     * Initialise the game engine.
     */
    @Override
    protected final boolean initEngine()
    {
        this.login.connect();
        // The base result is returned as it is, and the editor setup below runs even when it is
        // false.
        final boolean result = super.initEngine();

        // Adjust lighting
        this.lighting.setLightingActive(false);
        this.lighting.setBlurEnabled(true);
        this.lighting.setAmbientEnabled(true);

        // Camera setup
        final Camera camera = Camera.getInstance();

        camera.setActive();
        // resetRenderer sets mode 1 again, so the camera mode survives a resize.
        camera.setMode(1);
        camera.setZoom(1.0F);
        camera.getPosition().set(0.0F, 0.0F);

        // The overlay only exists after this point, so resetRenderer and getOverlay depend on
        // initEngine having run.
        this.overlay = new LightingRenderer();

        return result;
    }

    /**
     * Reset the renderer.
     */
    public final void resetRenderer()
    {
        // Rebuilds the renderer and GL state, applies the stored display settings to lighting
        // again, then disposes and re-initialises the overlay.
        this.renderer.init();
        configureOpenGl();
        GameEngine.getLighting().applyDisplaySettings(this.settings.display);
        Camera.getInstance().setMode(1);
        this.overlay.dispose();
        this.overlay.init();
    }

    /**
     * Dispose the engine and the editor components
     */
    @Override
    public final void dispose()
    {
        super.dispose();

        // Each part is disposed in its own try, so one failure does not stop the rest; network and
        // login are nulled so a second call skips them.
        try
        {
            this.overlay.dispose();
        }
        catch (Exception ex)
        {

        }

        try
        {
            if (this.network != null)
            {
                this.network.dispose();
                this.network = null;
            }
        }
        catch (Exception ex)
        {

        }

        try
        {
            if (this.login != null)
            {
                this.login.dispose();
                this.login = null;
            }
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    protected final void applySettings(final GameConfig config)
    {
        // These override whatever the saved config holds: windowed, vsync at 60 FPS, no
        // antialiasing.
        config.display.antialiasing = false;
        config.display.fullscreen = false;
        config.display.targetFPS = 60;
        config.display.vsync = true;
        config.display.ambientOcclusion = 2;
        config.display.particles = ParticleLevel.EXTREME;

        // The lightmap size is capped at HIGH, and a smaller saved size is kept.
        if (config.display.lightmapSize.getSizeFactor() > LightMapSize.HIGH.getSizeFactor())
        {
            config.display.lightmapSize = LightMapSize.HIGH;
        }
    }

    // Statics

	/**
	 * @return the overlay
	 */
	public static LightingRenderer getOverlay()
	{
		return instance().overlay;
	}

    /**
     * @return the login
     */
    public static LoginModel getLogin()
    {
        return instance().login;
    }

    /**
     * @return the network
     */
    public static NetManager getNetwork()
    {
        return instance().network;
    }
}
