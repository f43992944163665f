/*
 * A menu shown over the running game. Enter pauses the current game, makes its IngameScreen the
 * active menu and starts the option fade. Each frame still updates and draws the game and
 * InGameScene's chat HUD beneath the menu. Leaving messages start the back fade and store their
 * id, and MenuBackListener switches when it ends. Message 108 reverses the option fade, and
 * MenuOptionListener switches afterwards. Pause unpauses the game. Exit disposes the menu and
 * destroys or resets the game.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.menus.IngameScreen;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.gl.FadeEffect;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.model.state.Scene;

/**
 * MenuScene instance
 */
public final class MenuScene extends Scene {

    private Game                        game;
    private MenuInputHandler            menuInput;

    /**
     * Kept so the in-game HUD goes on updating, drawing and receiving entity messages while the
     * menu is shown.
     */
    private InGameScene                 inGameScene;
    private IngameScreen                menuHud;

    private FadeEffect                  optionTimeline;
    private FadeEffect                  backTimeline;

    int                                 pendingId;
    boolean                             quitRequested;
    boolean                             exitRequested;

    public MenuScene(String id, InGameScene inGame) {
        super(id, 201);
        this.inGameScene = inGame;
    }

    @Override
    public final void init() {
        menuInput = (MenuInputHandler) GameEngine.getInput().getHandler("MENU_INPUT_HANDLER");
        this.quitRequested = false;

        menuHud = new IngameScreen();
        menuHud.init();

        optionTimeline = new FadeEffect(0.85f, 80);
        optionTimeline.addListener(new MenuOptionListener(this));

        backTimeline = new FadeEffect(1f);
        backTimeline.addListener(new MenuBackListener(this));
    }

    @Override
    public final void enter() {
        game = Game.current;
        optionTimeline.start(1);

        BaseMenu.current = menuHud;
        menuHud.getMainPanel();

        game.setPaused(true);
        pendingId = 0;
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        updateMenuInput();

        game.updateState(timeNanos, tpf);
        menuHud.updateState(timeNanos, tpf);
        inGameScene.getHud().updateState(timeNanos, tpf);
        optionTimeline.updateState(timeNanos, tpf);
        backTimeline.updateState(timeNanos, tpf);
    }

    @Override
    protected final void draw() {
        // Draw order places the game, then the in-game HUD, the option fade and the menu, with the
        // back fade on top covering all of them.
        game.draw();
        inGameScene.getHud().draw();
        optionTimeline.draw();
        menuHud.draw();
        backTimeline.draw();
    }

    private void updateMenuInput( ) {
        menuInput.toggleDebugOsd();
    }

    @Override
    public final void pause() {
        game.setPaused(false);
        menuHud.getPanel(null, true);
    }

    @Override
    public final void exit() {
        menuHud.dispose();

        if (quitRequested) {
            Game.destroyInstance();
        } else if (exitRequested) {
            Game.resetInstance();
        }
    }

    @Override
    protected final void onMessage(SceneMessage message) {
        // While a transition is pending, every message is ignored, including 108, until enter
        // resets pendingId.
        if (pendingId == 0) {
            switch(message.id) {
                case 2:
                case 101:
                case 107:
                case 111:
                case 112:
                    backTimeline.startFade(1, true);
                    pendingId = message.id;
                    break;
                case 108:
                    optionTimeline.start(0);
                    menuInput.escape.reset();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final boolean handleMessage(EntityMessage message) {
        menuHud.handleMessage(message);
        inGameScene.getHud().handleMessage(message);
        // Both HUDs see every message, but only the base class's result is returned.
        return super.handleMessage(message);
    }
}
