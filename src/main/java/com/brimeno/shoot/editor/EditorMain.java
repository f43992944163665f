package com.brimeno.shoot.editor;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.openal.OpenALAudio;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.brimeno.shoot.Daedalus;
import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.game.EditorPlatform;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Log2;

import net.puppygames.steam.SteamException;

/**
 * Main Daedalus Editor class
 */
public class EditorMain implements ApplicationListener
{
    private static final String logFileName = "daedalus-editor.log";

    private static boolean isWindows;
    private static boolean isLinux;
    public static boolean isMac;

    // Main Gui
    private EditorLayout guiRoot;

    // Editor screen singleton
    private static EditorMain instance;

    private Stage stage;
    private EditorGame game;

    private EditorHost host;
    private EditorApplication application;

    static
    {
        // Each flag is a substring test on the os.name property, so at most one is normally true;
        // an unrecognised system leaves all three false and takes the non-Mac host.
        isWindows = System.getProperty("os.name").contains("Windows");
        isLinux = System.getProperty("os.name").contains("Linux");
        isMac = System.getProperty("os.name").contains("Mac");
    }

    @Override
    public void create()
    {
        try
        {
            // The engine comes before the GUI, whose canvas reads the engine's renderer; the
            // scene's first update then builds the map into the GUI.
            instance = this;
            // Brush previews and map images are not all powers of two.
            Texture.setEnforcePotImages(false);
            this.stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
            Gdx.input.setInputProcessor(this.stage);
            this.game = new EditorGame(new EditorPlatform(Gdx.graphics));
            this.game.initialize();
            GameEngine.getTimer().init();
            this.guiRoot = new EditorLayout(this.stage, this.host);
            this.stage.addActor(this.guiRoot);
            this.host.onStart();
        }
        catch (Throwable t)
        {
            handleFatal(t);
        }
    }

    @Override
    public void dispose()
    {
        // The game is disposed before the stage and audio; host disposal comes last and is skipped
        // when no host was created.
        this.game.dispose();
        this.stage.dispose();
        ((OpenALAudio)Gdx.audio).dispose();

        if (this.host != null)
        {
            this.host.dispose();
        }
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void render()
    {
        try
        {
            // The stage changes the GL state the engine set: viewport, projection, texturing.
            this.game.configureOpenGl();
            this.game.updateFrame();
            // The engine leaves the viewport on the map panel; the stage covers the window.
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            this.stage.act(Gdx.graphics.getDeltaTime());
            this.stage.draw();
        }
        catch (Throwable t)
        {
            handleFatal(t);
        }
    }

    /**
     * @see com.badlogic.gdx.ApplicationListener#resize(int, int)
     */
    @Override
    public void resize(final int width, final int height)
    {
        // The stage is acted and drawn once at the new size before the game renderer is rebuilt
        // for it.
        this.stage.setViewport(width, height, true);
        this.stage.act(Gdx.graphics.getDeltaTime());
        this.stage.draw();
        this.game.resetRenderer();
    }

    @Override
    public void resume()
    {
    }

    /**
     * Prepare window to display
     */
    private void createHost()
    {
        // Only Mac gets a plain LWJGL application window, at 1280x720 and resizable; every other
        // system gets the Swing frame host.
        if (isMac)
        {
            LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
            config.resizable = true;
            config.width = 1280;
            config.height = 720;

            this.host = new EditorApplication(this, config);
        }
        else
        {
            this.host = new EditorFrame(this);
        }
    }

    public static void main(final String[] args)
    {
        Log2.init(logFileName);
        new EditorMain().createHost();
    }

    private static void handleFatal(final Throwable t)
    {
        // Log the exception
        Log2.exception(t);

        // Look to see if this was caused by an error in Steam, and if so
        // be very quiet about it
        boolean fromSteam = false;
        // The cause chain is walked to find a SteamException; the loop stops at the end of the
        // chain or at a throwable that is its own cause, so it cannot spin on a self-reference.
        Throwable throwable = t;
        while (throwable != null && throwable != throwable.getCause())
        {
            if (throwable instanceof SteamException)
            {
                fromSteam = true;
                break;
            }

            throwable = throwable.getCause();
        }

        // If not from Steam, report the crash
        if (!fromSteam)
        {
            // A crash report is sent only when no SteamException appears in the chain; the exit
            // below happens either way.
            Daedalus.reportCrash(EditorMain.logFileName, false);
        }

        // Hard exit immediately
        System.exit(0);
    }
}
