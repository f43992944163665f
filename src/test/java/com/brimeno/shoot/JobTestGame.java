package com.brimeno.shoot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.GameState;
import com.brimeno.shoot.stubs.services.ServicesStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The start that the game's job tests share: user.home in a temporary folder, the web services
 * stand-in, and the game's own classes joined as Daedalus joins them, run in this JVM under Xvfb.
 */
public final class JobTestGame {

    private JobTestGame() {
    }

    /**
     * Points user.home at a new temporary folder and starts the web services stand-in, with the
     * game's service URLs pointed at it.
     */
    public static ServicesStandIn startServices(String homePrefix) throws IOException {
        File home = Files.createTempDirectory(homePrefix).toFile();
        // user.home is a property of the whole JVM, so every later test in this JVM uses this
        // folder too. It must be set before the game is built for the game's files to go there.
        System.setProperty("user.home", home.getAbsolutePath());
        ServicesStandIn services = ServicesStandIn.start(0);
        services.setGameProperties();
        return services;
    }

    /** Starts the game as Daedalus does, up to its loop, which the test then runs frame by frame. */
    public static GameSession startGame() {
        GameSession game = new GameSession(new GameState());
        assertTrue(game.initialize());
        // The loop is never entered. The test calls updateFrame itself, so OpenGL and the engine
        // timer are set up here first.
        game.configureOpenGl();
        GameEngine.getTimer().init();
        return game;
    }

    /**
     * Runs frames until the condition holds or the time has passed, and returns whether it holds:
     * what another thread delivers (the services' answers, KryoNet) takes time, not frames.
     */
    public static boolean runFramesUntil(GameSession game, long milliseconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + milliseconds;
        // The condition is checked before each frame, so no frame runs once it holds.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            game.updateFrame();
        }
        // It is checked once more, so a condition met by the last frame counts even after the time
        // has run out.
        return condition.getAsBoolean();
    }

    /** Runs frames until the main menu shows with the login done, and returns the menu. */
    public static MainMenu runToMainMenu(GameSession game) {
        // The result is not checked here. A menu other than MainMenu fails on the cast, and no
        // menu fails on assertNotNull.
        runFramesUntil(game, 30000, () -> BaseMenu.getCurrent() instanceof MainMenu && GameSession.getLogin().isLoggedIn());
        MainMenu menu = (MainMenu) BaseMenu.getCurrent();
        assertNotNull("the main menu is shown", menu);
        return menu;
    }

    /** Ends the game and the stand-in, whichever of them started. */
    public static void stop(GameSession game, ServicesStandIn services) {
        // The null checks let an @AfterClass call this after a @BeforeClass that failed halfway.
        if (game != null) {
            game.dispose();
        }
        if (services != null) {
            services.stop();
        }
    }
}
