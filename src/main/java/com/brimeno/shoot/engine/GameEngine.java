/*
 * Runs the game as one engine object. The constructor publishes itself as the static instance that
 * every static getter and the factory's mode checks read. initialize loads the native libraries,
 * creates each component through the factory, and then initializes them in a dependency order.
 * start hands the frame loop to the display, and updateFrame performs one frame in a fixed
 * sequence. restart rebuilds display-dependent state, and dispose or disposeComponents tears
 * components down. Server mode swaps in headless components and skips all OpenGL and mouse work.
 */
package com.brimeno.shoot.engine;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.a.server.ServerConfig;
import com.brimeno.shoot.engine.a.server.ServerFile;
import com.brimeno.shoot.engine.display.FontRegistry;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.display.WindowManager2;
import com.brimeno.shoot.engine.entity.EntityMessenger;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.engine.input.controllers.BaseInputManager;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.engine.particle.ParticleLevel;
import com.brimeno.shoot.engine.timer.TimerManager;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.font.Font;

import java.io.File;
import java.util.List;

import org.lwjgl.input.Mouse;

import static org.lwjgl.opengl.GL11.*;

/**
 * Core engine: creates the components, runs the main loop and gives static access to them.
 */
public class GameEngine {

    private final static boolean enabled = true;

    /**
     * Opaque white at 60% alpha, used for the on-screen debug lines.
     */
    private final static Color2 textColor = new Color2(1.0F, 1.0F, 1.0F, 0.6F);

    /**
     * Overwritten by each constructor call, so the most recently constructed engine is the one
     * every static getter returns.
     */
    protected static GameEngine instance;

    public static GameEngine getInstance() {
        return instance;
    }

    private EngineFactory factory;

    protected GameConfig settings;

    private ServerFile serverConfig;

    private WindowManager2 display;

    protected BaseInputManager input;

    private SceneManager frameManager;

    private boolean reloadRequested;

    private TimerManager timer;

    protected ScreenInfo renderer;

    private FontRegistry assets;

    protected AudioVolumes resourceLoader;

    private TextureManager assetReloader;

    protected LightingEngine lighting;

    private EntityMessenger entities;

    private boolean serverMode;

    private boolean simpleDisplay;

    private boolean localOnly;

    private String instanceId;

    private boolean stopRequested;

    private boolean disposed;

    private Font debugFont;

    public GameEngine(EngineFactory factory) {
        // Must be set before any factory call, because the factory's server-mode and
        // simple-display checks go through getInstance().
        instance = this;
        this.factory = factory;
    }

    public final void requestReload(boolean deleteSettings) {
        // Only sets the flag that isReloadRequested reports; nothing in this class clears it.
        reloadRequested = true;
    }

    public final boolean isReloadRequested() {
        return reloadRequested;
    }


    /**
     * Must be called before initialize, because createComponents and the factory read serverMode.
     * The instance id later names the ServerFile.
     */
    public final void configureServer(boolean localServer, String instanceId) {
        this.serverMode = true;
        this.instanceId = instanceId;
    }

    public final void setSimpleDisplay(boolean newSimpleDisplay) {
        // Read by the factory's createDisplay, so it only takes effect if set before initialize.
        this.simpleDisplay = newSimpleDisplay;
    }

    public final void setLocalOnly(boolean newLocalOnly) {
        this.localOnly = newLocalOnly;
    }

    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * Returns false in server mode when no config file existed yet, so the caller can stop instead
     * of starting the loop.
     */
    public final boolean initialize() {
        GdxNativesLoader.load();
        createComponents();
        return initEngine();
    }

    protected void createComponents() {

        Log2.info("[Config] game version: " + EngineConstants.gameVersion);
        Log2.info("[Config] net version: " + EngineConstants.netVersion);
        Log2.info("[Config] config version: " + EngineConstants.configVersion);

        // load server config
        if (serverMode) {
            // Only the file object is created here; its contents are read or written later in
            // initEngine.
            serverConfig = new ServerFile(instanceId);
        }

        // factories
        this.input = factory.createInput();
        // The display is created before the renderer because createRenderer wraps it.
        this.display = factory.createDisplay();
        this.settings = GameConfig.getInstance();
        this.resourceLoader = factory.createResourceLoader();
        this.frameManager = factory.createFrameManager();
        this.timer = EngineFactory.createTimer();
        this.renderer = factory.createRenderer(this.display);
        this.lighting = EngineFactory.createLighting();
        this.assets = EngineFactory.createAssets();
        this.entities = EngineFactory.createEntities();
        this.assetReloader = EngineFactory.createAssetReloader();
    }

    protected boolean initEngine() {

        // Stays true unless server mode finds no config file.
        boolean configOk = true;

        // Load game settings
        settings.load();

        if (serverMode) {
            // Load server config
            File configFile = new File(serverConfig.getFilePath());
            // On the first server run, this writes a template and still lists the maps before
            // returning false.
            if (!configFile.exists()) {
                serverConfig.save();
                Log2.console("A server config template has been created here:");
                Log2.console(serverConfig.getFilePath());
                Log2.console("You can now edit it before running the server again.");

                configOk = false;
            } else {
                serverConfig.load();
                Log2.console("Config loaded");
            }

            // Show available maps
            Log2.console("Available maps:");
            // Prints the path and recommended player count of each map in every public level type,
            // so the operator can choose one in the config.
            for (LevelType type : LevelType.values()) {
                if (type.isPublicType()) {
                    List<MapInfo> maps = MapRegistry.getInstance().getMaps(type);

                    Log2.console("");
                    Log2.console("Level type: " + type);
                    for (MapInfo map : maps) {
                        Log2.console(map.getPath() + "   " + map.getRecommendedNbPlayers() + "p");
                    }
                }
            }

            // Returns before settings are applied or any component is initialized, so no window or
            // audio is started.
            if (!configOk) {
                return configOk;
            }
        }

        // Apply settings
        applySettings(this.settings);

        // init scene manager
        frameManager.init();

        // init display
        display.init(settings.display);

        // Runs after the display has been initialized, because the renderer was built around it;
        // configureOpenGl below then relies on its viewport.
        renderer.init();

        // Initialize OpenGL
        configureOpenGl();

        // Initialize audio
        resourceLoader.init();

        // Initialize components
        input.init(true);
        assets.init();
        // Fetched only after the registry is initialized; drawDebugText relies on this font.
        debugFont = assets.getFont("FONT_DEBUG");
        lighting.init(settings.display);
        return configOk;
    }

    /**
     * On a server, this forces the frame rate to the configured update rate, turns off vsync and
     * particles, and silences every on-screen log category. On a client, it builds a ServerFile
     * named "FAKE" holding default ServerConfig values, so getServerConfig returns defaults once
     * initialization has run.
     */
    protected void applySettings(GameConfig settings) {
        if (serverMode) {
            settings.display.vsync = false;
            // Reached only when the config file existed and was loaded, because initEngine returns
            // earlier otherwise.
            settings.display.targetFPS = serverConfig.config.updateRate.getUpdateRate();
            settings.display.particles = ParticleLevel.NONE;
            Log2.osdInfo = false;
            Log2.networkInfo = false;
            Log2.poolsInfo = false;
            Log2.cameraInfo = false;
            Log2.playerInfo = false;
            Log2.timingInfo = false;
            Log2.renderInfo = false;
            Log2.lightingInfo = false;
            Log2.screenInfo = false;
        } else {
            // init a fake config
            this.serverConfig = new ServerFile("FAKE");
            // get the default values
            this.serverConfig.config = new ServerConfig(this.serverConfig);
        }
    }

    /**
     * Lighting is disposed first and initialized again near the end. When the display needs its
     * resources reloaded, textures are released before the display is re-initialized and reloaded
     * afterwards, because they must be recreated on the new display.
     */
    public void restart() {
        lighting.dispose();

        // Records whether textures were released above, so they are reloaded only in that case.
        boolean lightPosReseted = false;

        // restart display
        if (display.requiresResourceReload()) {
            // textures must be reloaded once the display is back
            assetReloader.disposeTextures(false);
            lightPosReseted = true;
        }

        display.init(settings.display);
        // Client-only: drops references to objects released with the old display and grabs the
        // mouse again.
        if(!serverMode) {
            // clear access to deleted references
            EntityDescriptor.reset();
            Texture3.invalidateBinding();
            Mouse.setGrabbed(true);
        }

        // reload the textures disposed above
        if (lightPosReseted) {
            assetReloader.reload();
        }

        renderer.init();

        input.init(true);

        lighting.init(settings.display);

        configureOpenGl();
        // Resets the timer, as prepare does before the first loop.
        timer.init();
    }

    /**
     * Any exception from teardown is printed and swallowed, and the engine is marked disposed
     * either way.
     */
    public void dispose() {
        try {
            disposeComponents(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        disposed = true;
    }

    /**
     * When resetDisplay is true, the scene manager, input and display are disposed but their
     * references are kept for reuse, while audio and lighting are left running. When it is false,
     * everything is disposed, nulled and the engine is marked disposed. The layer manager and
     * textures are disposed in both cases.
     */
    public void disposeComponents(boolean resetDisplay) {
        if (frameManager != null) {
            frameManager.dispose();
            if (!resetDisplay) {
                frameManager = null;
            }
        }
        if (resourceLoader != null && !resetDisplay) {
            resourceLoader.dispose();
            resourceLoader = null;
        }
        if (input != null) {
            input.dispose();
            if (!resetDisplay) {
                input = null;
            }
        }
        if (lighting != null && !resetDisplay) {
            lighting.dispose();
            lighting = null;
        }

        LayerManager.getInstance().dispose();

        if (this.assetReloader != null) {
            // Passes true here, unlike the false used in restart.
            assetReloader.disposeTextures(true);
        }

        if (display != null) {
            display.dispose();
            if (!resetDisplay) {
                display = null;
            }
        }

        if (!resetDisplay) {
            disposed = true;
        }

        // Only after a display reset on a client, so later code does not reach objects released
        // with the old display.
        if(resetDisplay && !serverMode) {
            // clear access to deleted references
            EntityDescriptor.reset();
            Texture3.invalidateBinding();
        }
    }

    /**
     * Sets up OpenGL state and resets the timer immediately before the loop starts.
     */
    private void prepare() {
        configureOpenGl();
        timer.init();
    }

    /**
     * Only sets the flag that isStopRequested reports.
     */
    private void stop() {
        stopRequested = true;
    }

    public final boolean isStopRequested() {
        return stopRequested;
    }

    public final void start() {
        Log2.info("[Engine] starting loop");
        prepare();

        if (serverMode) {
            display.runLoop(this);
        } else {
            display.runLoop(this);
        }

        Log2.info("[Engine] stopping loop");
    }

    /**
     * Performs one frame in order: advance the timer, start the log frame, gather stats, clear the
     * screen, check for close, read input, update entities, update scenes, draw the overlay,
     * throttle, sync, and restart the FPS timer. Input is read before entities and scenes update,
     * so they see this frame's state.
     */
    public final boolean updateFrame() {
        timer.update();

        Log2.newFrame();

        // debug stats
        if (Log2.osdInfo && !serverMode) {
            logFrameStats();
        }

        display.clearScreen();

        // Closing the window does not stop the loop here; it posts a message that the scene
        // manager handles.
        if (display.isCloseRequested()) {
            // shutdown application
            SceneManager.sendMessage(new SceneMessage(2));
        }

        // read the input devices for this frame
        input.updateState(timer.getCurrentTime(), timer.getDelta());

        // update entities
        entities.updateState(timer.getCurrentTime(), timer.getDelta());

        // update scenes
        boolean run = frameManager.update(timer.getCurrentTime(), timer.getDelta());

        // draw debug text
        if (Log2.osdInfo && !serverMode) {
            // Drawn after the scene update so the overlay appears over the frame.
            drawDebugText(Log2.getDebugLines());
        }

        // synchronize
        timer.throttle();
        // The engine's own throttle runs first, then the display's frame-rate sync.
        display.syncFrameRate();

        // prepare for next pass
        timer.restartFpsTimer();
        // Returns the scene manager's result from this frame's update.
        return run;
    }

    /**
     * Does nothing in server mode. On a client, it sets 2D drawing state: textures on, depth,
     * alpha test and fixed lighting off, the renderer's viewport applied, and the modelview matrix
     * left current.
     */
    public final void configureOpenGl() {

        if(!serverMode) {
            glEnable(GL_TEXTURE_2D);
            glHint(GL_PERSPECTIVE_CORRECTION_HINT, GL_NICEST);
            glDisable(GL_DEPTH_TEST);
            glDisable(GL_ALPHA_TEST);
            glDisable(GL_LIGHTING);

            // configure screen
            renderer.applyViewport();

            glMatrixMode(GL_MODELVIEW);
        }
    }

    public final String getInstanceId() {
        return instanceId;
    }

    private void drawDebugText(List debugText) {
        for (int i = 0; i < debugText.size(); i++) {
            debugFont.draw(0, renderer.getOrthoHeight() - ((i + 5) * debugFont.getHeight()), (String) debugText.get(i), textColor, true);
        }
    }

    private void logFrameStats() {
        if (Log2.osdInfo) {
            Log2.print("FPS: " + timer.getFps());
            Log2.print("main thread CPU time instant: " + timer.getLastFrameTime() / 1000000.0f);
            Log2.print("main thread CPU time average: " + timer.getAverageLoopTime() / 1000000.0f);

            onFrameStats();
        }
    }

    /**
     * Subclass hook for extra stats lines; it is called only while osdInfo is on.
     */
    protected void onFrameStats() {
    }

    /**
     * Every static getter dereferences getInstance(), so it fails with a NullPointerException
     * before any engine is constructed. Component getters return null after
     * disposeComponents(false) has run.
     */
    public static AudioVolumes getResourceLoader() {
        return getInstance().resourceLoader;
    }

    public static LightingEngine getLighting() {
        return getInstance().lighting;
    }

    public static WindowManager2 getDisplay() {
        return getInstance().display;
    }

    public static BaseInputManager getInput() {
        return getInstance().input;
    }

    public static FontRegistry getAssets() {
        return getInstance().assets;
    }

    public static SceneManager getFrameManager() {
        return getInstance().frameManager;
    }

    public static TimerManager getTimer() {
        return getInstance().timer;
    }

    public static EntityMessenger getEntities() {
        return getInstance().entities;
    }

    public static TextureManager getAssetReloader() {
        return getInstance().assetReloader;
    }

    public static ScreenInfo getRenderer() {
        return getInstance().renderer;
    }

    public static ServerFile getServerConfig() {
        return getInstance().serverConfig;
    }

    /**
     * Read by the factory during createComponents, so configureServer must be called before
     * initialize.
     */
    public static boolean isServerMode() {
        return getInstance().serverMode;
    }

    public static boolean isSimpleDisplay() {
        return getInstance().simpleDisplay;
    }

    public static boolean isLocalOnly() {
        return getInstance().localOnly;
    }
}
