package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorView;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;

/**
 * Handles input for the editor canvas.
 * <p>
 * The input controller is associated with a specific {@link
 * EditorPanel} (the actor) and keeps references to the renderer,
 * camera, editor model, and editor view.
 */
public class InputController {
    /**
     * Each constant holds the number in its own name. They are static but not final, so any code
     * in the class can reassign them.
     */
    private static short CODE_2 = 2;
    private static short CODE_3 = 3;
    private static short CODE_4 = 4;
    private static short CODE_5 = 5;
    private static short CODE_6 = 6;
    private static short CODE_7 = 7;
    private static short CODE_8 = 8;
    private static short CODE_9 = 9;
    private static short CODE_10 = 10;
    private static short CODE_11 = 11;
    private static short CODE_12 = 12;
    private static short CODE_13 = 13;
    private static short CODE_14 = 14;
    private static short CODE_20 = 20;
    private static short CODE_48 = 48;
    private static short CODE_49 = 49;
    private static short CODE_50 = 50;
    private static short CODE_51 = 51;
    private static short CODE_52 = 52;
    private static short CODE_53 = 53;
    private static short CODE_54 = 54;
    private static short CODE_55 = 55;
    private static short CODE_56 = 56;
    private static short CODE_57 = 57;
    private static short CODE_58 = 58;
    private static short CODE_59 = 59;
    private static short CODE_60 = 60;
    private static short CODE_61 = 61;
    private static short CODE_62 = 62;
    private static short CODE_63 = 63;
    private static short CODE_64 = 64;
    private static short CODE_65 = 65;
    private static short CODE_66 = 66;
    private static short CODE_67 = 67;
    private static short CODE_68 = 68;
    private static short CODE_69 = 69;
    private static short CODE_70 = 70;
    private static short CODE_80 = 80;
    private static short CODE_81 = 81;
    private static short CODE_82 = 82;
    private static short CODE_150 = 150;
    private static short CODE_151 = 151;
    private static short CODE_152 = 152;
    private static short CODE_153 = 153;
    private static short CODE_154 = 154;
    private static short CODE_155 = 155;
    private static short CODE_156 = 156;
    private static short CODE_157 = 157;
    private static short CODE_158 = 158;
    private static short CODE_159 = 159;

    /**
     * Reference to the owning editor panel.
     */
    EditorPanel actor;

    /**
     * Renderer reference from the game engine.
     */
    ScreenInfo config;

    /**
     * Reference to the camera model.
     */
    Camera model;

    /**
     * Reference to the editor model.
     */
    EditorController editorModel;

    /**
     * Reference to the editor view.
     */
    EditorView state;


    /**
     * Whether input is enabled
     */
    boolean enabled;

    /**
     * The input listener attached to the editor panel.
     */
    private CanvasInputListener listener;

    /**
     * Constructs the input controller.
     *
     * @param actor the editor panel (stage actor) to which this
     *              controller is attached
     */
    public InputController(EditorPanel actor) {
        // These references are read from the singletons once, at construction. If a singleton
        // instance is replaced later, this controller does not see it.
        this.actor = actor;
        this.config = GameEngine.getRenderer();
        this.model = Camera.getInstance();
        this.editorModel = EditorController.getInstance();
        this.state = EditorView.getInstance();
    }


    /**
     * Begins tracking the input events on the {@link EditorPanel} {@link
     * InputController#actor}.
     */
    public final void installListener() {
        // Install the callback listener
        this.listener = new CanvasInputListener(this);
        // Attach listener
        this.actor.addListener(this.listener);
    }

    /**
     * Queries whether Space is currently held.
     *
     * @return {@code true} if Space is pressed
     */
    public static boolean isSpacePressed() {
        // This polls the current keyboard state instead of reacting to an event, so it only
        // reflects whether Space is down at the moment of the call.
        return Gdx.input.isKeyPressed(Input.Keys.SPACE);
    }
    /**
     * Forces the canvas listener to leave its hover state.
     */
    public final void forceExit() {
        // Force the listener to exit (if it was hovered)
        this.listener.exit(null, -1F, -1F, 0,
                null);
    }

    /**
     * Queries whether the editor panel is currently hovered.
     *
     * @return {@code true} if active
     */
    public final boolean isActive() {
        // This needs installListener() to have run first; before that the listener is still null.
        return this.listener.isHovered();
    }
    /**
     * Checks whether input processing is enabled.
     *
     * @return {@code true} if enabled
     */
    private boolean isEnabled() {
        // This is false unless something sets it, because a new boolean field starts as false.
        return this.enabled;
    }

    /**
     * This constructor leaves the panel, renderer, camera, model and view references null and
     * input disabled.
     */
    public InputController() {
    }

}
