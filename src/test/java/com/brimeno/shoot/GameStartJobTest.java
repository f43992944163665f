package com.brimeno.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.screens.MainScreen;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.GameState;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.Color2;

/**
 * The game starts to its main menu: the session is built, initialized and run as Daedalus does
 * (without its System.exit), under Xvfb, with user.home in a temporary folder and the web services
 * stand-in answering the internet check and the guest login. Once the main menu is shown, the
 * menu's EXIT message ends the loop.
 */
public class GameStartJobTest {

    /**
     * Both flags are volatile because the watcher thread writes them and the test thread reads
     * them after game.start() returns.
     */
    private volatile boolean mainMenuShown;
    private volatile AccountType accountAtMenu;

    @Test(timeout = 120000)
    public void startReachesTheMainMenuAsAGuestAndExitEndsTheLoop() throws Exception {
        File home = Files.createTempDirectory("game-start-job").toFile();
        // user.home is set before the session is built, so the game's config folder lands in the
        // temporary folder, where the check on .shoot/0.1.5/config.xml looks for it.
        System.setProperty("user.home", home.getAbsolutePath());
        ServicesStandIn services = ServicesStandIn.start(0);
        services.setGameProperties();
        try {
            GameSession game = new GameSession(new GameState());
            game.setSimpleDisplay(false);
            game.setLocalOnly(false);
            Thread watcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    watchForTheMainMenu();
                }
            });
            // A daemon watcher that is still polling cannot keep the JVM alive once the test is
            // over.
            watcher.setDaemon(true);
            assertTrue(game.initialize());
            // The watcher is started before game.start(), which runs the loop until the EXIT
            // message arrives. It is started only after initialize() has passed its assertion.
            watcher.start();
            game.start();
            game.dispose();

            assertTrue("the main menu was the active screen", mainMenuShown);
            assertEquals(AccountType.GUEST, accountAtMenu);
            // The menu's status bar fades its lines without changing the shared white, which
            // texts and cursors copy.
            assertEquals(1f, Color2.WHITE.a, 0f);
            assertTrue(new File(home, ".shoot/0.1.5/config.xml").isFile());
        } finally {
            services.stop();
        }
    }

    /** Waits for the main menu's MAIN_SCREEN, then sends what its EXIT item sends. */
    private void watchForTheMainMenu() {
        // The 90 s deadline is shorter than the test's 120 s timeout. If the menu never shows,
        // EXIT is still sent, start() returns, and the assertions below fail instead of the test
        // timing out.
        long deadline = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < deadline) {
            BaseMenu menu = BaseMenu.getCurrent();
            if (menu instanceof MainMenu && menu.containsWidgetOfType(MainScreen.class)) {
                // The account is written before mainMenuShown, so a reader that sees the flag set
                // also sees the account.
                accountAtMenu = GameSession.getLogin().getAccountType();
                mainMenuShown = true;
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        // EXIT is sent whether the menu was found or the deadline passed. Only an interrupt
        // returns without it.
        SceneManager.sendMessage(new SceneMessage(2));
    }
}
