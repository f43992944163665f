/*
 * Drives each options screen of the running game through its own listeners, checks the live
 * effect, then reads the values back through a second GameConfig built by restartConfig, which
 * shows what was written to disk rather than what the singleton holds. The services, the game and
 * the main menu are started once in @BeforeClass and kept in static fields. Every test shares that
 * one session and the same config file, so each test's changes stay in place for the ones that run
 * after it.
 */
package com.brimeno.shoot.display.gui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.JobTestGame;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.display2.DisplayModeInfo;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.engine.lighting.LightMapSize;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.stubs.services.ServicesStandIn;

/**
 * The options screens of the main menu, each through its own APPLY listener: the value is
 * changed, saved to config.xml and loaded back by a fresh GameConfig, as on the next start; then
 * the rules the screens and the config rest on. The game runs in this JVM under Xvfb, from its own
 * start to the main menu, with user.home in a temporary folder and the web services stand-in.
 */
public class OptionsJobTest {

    private static ServicesStandIn services;
    private static GameSession game;
    private static MainMenu menu;

    /**
     * The order matters: services first, then the game, then frames until the main menu is up. The
     * menu returned here is the one every test opens its screens from.
     */
    @BeforeClass
    public static void startGameToMainMenu() throws IOException {
        services = JobTestGame.startServices("options-job");
        game = JobTestGame.startGame();
        menu = JobTestGame.runToMainMenu(game);
    }

    @AfterClass
    public static void stop() {
        JobTestGame.stop(game, services);
    }

    /** Shows the screen as its menu item does and runs frames until it is the active one. */
    private static MenuScreen open(String screenId) {
        // The returned screen is not yet in the menu's widget tree; only running frames puts it
        // there, hence the wait below.
        MenuScreen screen = menu.showScreen(screenId);
        runFramesUntilActive(screen);
        return screen;
    }

    private static void runFramesUntilActive(MenuScreen screen) {
        // Fails the test, naming the screen, if the limit of 30000 passes before the menu contains
        // the screen's widgets.
        assertTrue(screen.getId() + " is shown", JobTestGame.runFramesUntil(game, 30000, () -> menu.containsWidget(screen)));
    }

    /** The config as the next start reads it: a new GameConfig with its defaults, loaded from the file. */
    private static GameConfig restartConfig() throws Exception {
        // The no-arg constructor is not public, so it is opened reflectively. The new instance
        // starts from its defaults and is separate from GameConfig.getInstance(), so nothing
        // already changed in memory can leak into what load() reads.
        Constructor<GameConfig> constructor = GameConfig.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GameConfig config = constructor.newInstance();
        config.load();
        return config;
    }

    private static File configFile() {
        // The path comes from the singleton; restartConfig loads the same file through it.
        return new File(GameConfig.getInstance().getFilePath());
    }

    @Test
    public void displayScreenAppliesAWindowedModeAndGammaAndKeepsThem() throws Exception {
        OptionsMainScreen options = (OptionsMainScreen) open("OPTIONS_MAIN");
        // Listeners are called directly with no event, as their buttons would call them; the
        // display screen is then taken from the menu.
        new OpenDisplayOptionsListener(options).onAction(null);
        DisplayOptionsScreen display = (DisplayOptionsScreen) menu.getPanel("DISPLAY_OPTIONS", false);
        runFramesUntilActive(display);

        // The first windowed mode the real display offers is used, so the test does not depend on
        // any particular resolution.
        ComboItem[] windowed = DisplayOptionsScreen.resolutionItems(false);
        assertTrue("the real display lists windowed modes", windowed.length > 0);
        DisplayModeInfo chosen = (DisplayModeInfo) windowed[0].value;
        // Fullscreen is switched off through its own listener before a resolution is picked, as on
        // the screen itself.
        display.fullscreenBox.setValue(Boolean.FALSE);
        new ToggleFullscreenListener(display).onAction(null);
        display.resolutionBox.setValue(chosen);
        display.gammaBox.getDropdown().selectByLabel("1.5");
        display.lightDetailsBox.setValue(LightMapSize.HIGH);
        new ApplyDisplayListener(display).onAction(null);

        // The live display must already be windowed at the chosen size before the saved values are
        // checked.
        assertFalse(Display.isFullscreen());
        assertEquals(chosen.getWidth(), Display.getDisplayMode().getWidth());
        assertEquals(chosen.getHeight(), Display.getDisplayMode().getHeight());
        GameConfig next = restartConfig();
        assertFalse(next.display.fullscreen);
        assertEquals(chosen.getWidth(), next.display.winScreenWidth);
        assertEquals(chosen.getHeight(), next.display.winScreenHeight);
        assertEquals(1.5f, next.display.gamma, 0.0001f);
        assertEquals(LightMapSize.HIGH, next.display.lightmapSize);
    }

    @Test
    public void soundScreenSetsTheVolumesAndKeepsThem() throws Exception {
        SoundOptionsScreen sound = (SoundOptionsScreen) open("OPTIONS_SOUND");
        // The global volume applies as soon as its own listener runs, before any return: "50%"
        // gives 0.5 in the resource loader.
        sound.globalVolumeSetting.getDropdown().selectByLabel("50%");
        new GlobalVolumeListener(sound).onAction(null);
        assertEquals(0.5f, GameEngine.getResourceLoader().getGlobalVolume(), 0.0001f);
        sound.musicVolumeSetting.getDropdown().selectByLabel("10%");
        sound.vocalsVolumeSetting.getDropdown().selectByLabel("OFF");
        // Returning applies and saves the other settings. "10%" for music ends as 0.05, both live
        // and in the file, and "OFF" ends as 0. Fx was not touched and keeps its value of 1.
        new ConditionalReturnListener(sound).onAction(null);

        assertEquals(0.05f, GameEngine.getResourceLoader().getMusicVolume(), 0.0001f);
        GameConfig next = restartConfig();
        assertEquals(0.5f, next.sound.globalVolume, 0.0001f);
        assertEquals(0.05f, next.sound.musicVolume, 0.0001f);
        assertEquals(0f, next.sound.vocalVolume, 0.0001f);
        assertEquals(1f, next.sound.fxVolume, 0.0001f);
    }

    @Test
    public void controlsScreenRebindsFireToAKeyForTheGameAndKeepsIt() throws Exception {
        ControlOptionsScreen controls = (ControlOptionsScreen) open("CONTROL_OPTIONS");
        // The binding is written into the selected binding set of the current config, then
        // applied.
        controls.fireBinding.setBinding(new InputBinding(null, InputType.KEYBOARD, Keyboard.KEY_SPACE,
                InputActiveType.POSITIVE), GameConfig.getInstance().selectedBinding);
        new ApplyControlsListener(controls).onAction(null);

        // The in-game handler, looked up by its id, must already use the new key, not only the
        // saved config.
        IngameInputHandler ingame = (IngameInputHandler) GameEngine.getInput().getHandler("INGAME_INPUT_HANDLER");
        assertEquals(InputType.KEYBOARD, ingame.primaryFire.getType());
        assertEquals(Keyboard.KEY_SPACE, ingame.primaryFire.getCode());
        GameConfig next = restartConfig();
        // The binding set keeps its type name, so the space key goes into the keyboard-and-mouse
        // set.
        assertEquals("KEYBOARD_MOUSE", next.selectedBinding.getType());
        assertEquals(InputType.KEYBOARD, next.selectedBinding.primFire.type);
        assertEquals(Keyboard.KEY_SPACE, next.selectedBinding.primFire.value);
    }

    @Test
    public void playerScreenChangesThePseudoThroughTheLoginAndKeepsIt() throws Exception {
        PlayerOptionsScreen player = (PlayerOptionsScreen) open("OPTIONS_PLAYER");
        // The surrounding spaces are trimmed: "  Zorro " is stored as "Zorro".
        player.nameField.setText("  Zorro ");
        new PlayerApplyListener(player).onAction(null);
        // The change goes through the login, whose answer arrives while frames run; the wait
        // result is not asserted here, the next line is.
        JobTestGame.runFramesUntil(game, 30000, () -> "Zorro".equals(GameSession.getLogin().getPseudo()));

        assertEquals("Zorro", GameSession.getLogin().getPseudo());
        GameConfig next = restartConfig();
        assertEquals("Zorro", next.player.pseudo);
    }

    @Test
    public void rules() throws Exception {
        // a name that is refused: shown in an alert, nothing changes
        PlayerOptionsScreen player = (PlayerOptionsScreen) open("OPTIONS_PLAYER");
        // The pseudo from before is kept, so the check can show that neither the login nor the
        // file changed.
        String pseudo = GameSession.getLogin().getPseudo();
        player.nameField.setText("player");
        new PlayerApplyListener(player).onAction(null);
        assertEquals(pseudo, GameSession.getLogin().getPseudo());
        assertEquals(pseudo, restartConfig().player.pseudo);

        // a key already bound to another action: the code neither refuses nor swaps it
        ControlOptionsScreen controls = (ControlOptionsScreen) open("CONTROL_OPTIONS");
        // The key bound to forward is reused for melee; afterwards both actions hold the same key.
        int forwardKey = GameConfig.getInstance().selectedBinding.forward.value;
        controls.meleeBinding.setBinding(new InputBinding(null, InputType.KEYBOARD, forwardKey,
                InputActiveType.POSITIVE), GameConfig.getInstance().selectedBinding);
        new ApplyControlsListener(controls).onAction(null);
        GameConfig next = restartConfig();
        assertEquals(forwardKey, next.selectedBinding.meleeAttack.value);
        assertEquals(forwardKey, next.selectedBinding.forward.value);

        // a missing or unreadable config.xml: defaults, written back
        assertTrue(configFile().delete());
        next = restartConfig();
        assertEquals("Player", next.player.pseudo);
        assertEquals(MouseInputs.MOUSE_BUTTON_1.value, next.selectedBinding.primFire.value);
        assertTrue(configFile().exists());
        FileOutputStream out = new FileOutputStream(configFile());
        // A truncated XML document makes the file unreadable.
        out.write("<config><display><gamma>1.5</gam".getBytes("UTF-8"));
        out.close();
        next = restartConfig();
        // The unreadable file gives the default gamma of 1. The second load, from the file written
        // back, gives 1 again.
        assertEquals(1f, next.display.gamma, 0.0001f);
        assertEquals(1f, restartConfig().display.gamma, 0.0001f);
    }
}
