/*
 * Builds the engine's components for GameEngine. The instance methods pick headless
 * implementations whenever GameEngine reports server mode, and the static methods always construct
 * the same type. Because GameEngine.isServerMode and isSimpleDisplay read through
 * GameEngine.getInstance(), these methods only work once a GameEngine has been constructed and its
 * mode flags set. GameEngine.createComponents calls them in that state. Subclasses must supply the
 * scene manager.
 */
package com.brimeno.shoot.engine;

import com.brimeno.shoot.engine.display.DefaultFontRegistry;
import com.brimeno.shoot.engine.display.FontRegistry;
import com.brimeno.shoot.engine.display.NullGameWindow;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.display.SwtWindowManager;
import com.brimeno.shoot.engine.display.WindowManager;
import com.brimeno.shoot.engine.display.WindowManager2;
import com.brimeno.shoot.engine.entity.EntityMessenger;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.input.controllers.BaseInputManager;
import com.brimeno.shoot.engine.input.controllers.LwjglInputManager;
import com.brimeno.shoot.engine.input.controllers.NullInputManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.engine.timer.TimerManager;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.audio.HeadlessResourceLoader;

import java.awt.GraphicsEnvironment;

public abstract class EngineFactory {

    /**
     * Evaluated once, when the class loads, by substring-matching the os.name system property.
     */
    private static boolean isLinux = System.getProperty("os.name").contains("Linux");

    /**
     * The only abstract member, so each concrete factory decides which scene manager the engine
     * runs.
     */
    public abstract SceneManager createFrameManager();

    public BaseInputManager createInput() {
        if (GameEngine.isServerMode()) {
            return new NullInputManager();
        } else {
            return new LwjglInputManager();
        }
    }

    /**
     * The first matching rule wins: server mode gives a window that does nothing, then simple
     * display or a multi-screen Linux host gives the SWT window, and everything else gets
     * WindowManager. For example, a desktop Linux client with two monitors and simple display off
     * gets SwtWindowManager.
     */
    public WindowManager2 createDisplay() {
        if (GameEngine.isServerMode()) {
            return new NullGameWindow();
        } else if (GameEngine.isSimpleDisplay() || (isLinux && GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 1)) {
            return new SwtWindowManager();
        } else {
            return new WindowManager();
        }
    }

    public static TimerManager createTimer() {
        return new TimerManager();
    }

    public static FontRegistry createAssets() {
        return new DefaultFontRegistry();
    }

    /**
     * The renderer wraps an existing display, so this must be called after createDisplay;
     * GameEngine passes in the display it just created.
     */
    public ScreenInfo createRenderer(WindowManager2 display) {
        return new ScreenInfo(display);
    }

    public static EntityMessenger createEntities() {
        return new EntityMessenger();
    }

    public static TextureManager createAssetReloader() {
        return new TextureManager();
    }

    /**
     * Server mode gets HeadlessResourceLoader, which is returned where an AudioVolumes is
     * expected, so callers need not check the mode.
     */
    public AudioVolumes createResourceLoader() {
        if (GameEngine.isServerMode()) {
            return new HeadlessResourceLoader();
        } else {
            return new AudioVolumes();
        }
    }

    public static LightingEngine createLighting() {
        return new LightingEngine();
    }
}
