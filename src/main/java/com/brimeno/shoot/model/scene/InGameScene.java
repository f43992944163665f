/*
 * Runs live play: each frame updates the game, the chat HUD and a fade overlay, then handles
 * input, and it draws them in the same order. Leaving messages are not acted on at once. Their id
 * is stored in pendingId and the fade runs in direction 1, and InGameChoiceListener performs the
 * switch when the fade ends. While pendingId is nonzero, further messages and input are ignored.
 * Exit disposes the HUD and then destroys or resets the game according to the listener's flags.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.gl.FadeEffect;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.model.state.Scene;

/**
 * InGameScene instance
 */
public final class InGameScene extends Scene {

    private Game                        game;
    private ChatScreen                  hud;

    private FadeEffect                  timeline;

    private IngameInputHandler          inputHandler;
    private MenuInputHandler            menuInput;

    /**
     * Id of the scene waiting on the fade. A value of 0 means no transition is pending.
     */
    protected int                       pendingId;
    boolean                             quitRequested;
    boolean                             exitRequested;

    public InGameScene(String id) {
        super(id, 201);
    }

    public final ChatScreen getHud() {
        return hud;
    }

    @Override
    public final void init() {
        inputHandler = (IngameInputHandler) GameEngine.getInput().getHandler("INGAME_INPUT_HANDLER");
        menuInput = (MenuInputHandler) GameEngine.getInput().getHandler("MENU_INPUT_HANDLER");
        this.quitRequested = false;
        this.exitRequested = false;

        game = Game.current;
        hud = new ChatScreen(game);
        hud.init();

        game.onStateChanged(GameStateType.GAME_BEFORE);

        // The fade starts in direction 0 at init. The listener reacts only to direction 1, so this
        // opening fade never switches scenes.
        timeline = new FadeEffect(1f, 15);
        timeline.startFade(0, true);
        timeline.addListener(new InGameChoiceListener(this));
    }

    @Override
    public final void enter() {
        inputHandler.refreshAll(false);

        // BaseMenu.current is shared with other scenes, such as MenuScene, that set their own
        // menu, so the chat HUD is restored on every enter.
        BaseMenu.current = hud;
        hud.getMainPanel();
        // The escape press that closed the pause menu may still be held: it is not read again.
        menuInput.escape.markTriggered();
        // Clearing pendingId re-enables message and input handling after an earlier transition.
        pendingId = 0;
        GameEngine.getTimer().resetLoopStats();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        game.updateState(timeNanos, tpf);
        hud.updateState(timeNanos, tpf);
        timeline.updateState(timeNanos, tpf);

        handleInput();
    }

    @Override
    protected final void draw() {
        game.draw();
        hud.draw();
        timeline.draw();
    }

    @Override
    protected final void onMessage(SceneMessage message) {
        if (pendingId == 0) {
            switch(message.id) {
                case 2:
                case 101:
                case 107:
                case 111:
                case 112:
                    pendingId = message.id;
                    timeline.start(1);
                    break;
                default:
                    // Ids other than the five leaving ones switch immediately, without a fade.
                    switchTo(message.id);
                    break;
            }
        }
    }

    @Override
    public final boolean handleMessage(EntityMessage message) {
        return hud.handleMessage(message);
    }

    @Override
    public final void exit() {
        hud.dispose();

        if (quitRequested) {
            Game.destroyInstance();
        } else if (exitRequested) {
            Game.resetInstance();
        }
    }

    private void handleInput( ) {
        if (pendingId == 0) {
            ControllablePlayer player = game.getLocalPlayer();

            // return to menu
            if (menuInput.escape.isPendingTrigger()) {
                // After the switch to scene 106, menu input is cleared. Escape is reset and then
                // given the value 1 by hand, so the press is not read again as a fresh trigger.
                switchTo(106);
                menuInput.resetAll();
                menuInput.escape.reset();
                menuInput.escape.setValue(1);
            }

            // toggle osd
            inputHandler.toggleDebugOsd();

            // chat
            if (player != null && inputHandler.chat.isPendingTrigger()) {
                // Chat opens only when the main panel is not already active, and only then is the
                // chat trigger consumed.
                if (!hud.isMainPanelActive()) {
                    hud.showScreen("INGAME_CHAT");
                    inputHandler.chat.reset();
                }
            }

            // Any input events left over are discarded after each frame's handling.
            GameEngine.getInput().drainEvents();
        }
    }
}
