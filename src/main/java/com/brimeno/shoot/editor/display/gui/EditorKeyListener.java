package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Handles keystrokes delivered to the editor layout.
 * <p>
 * Translates key presses into editor model changes and toolbar actions so
 * that tools and actions can be triggered from the keyboard.
 */
final class EditorKeyListener extends InputListener {

    /**
     * The owning editor layout whose state and toolbar are updated.
     */
    private EditorLayout editor;

    /**
     * Constructs a new key listener bound to the given layout.
     *
     * @param layout the owning layout
     */
    EditorKeyListener(EditorLayout layout) {
        // The layout's editorModel field is package-private, which gives this listener access to
        // it.
        this.editor = layout;
    }


    /**
     * Maps a key press to the corresponding action.
     *
     * @param event   the input event
     * @param keycode the libgdx key code that was pressed
     * @return the result of the superclass handler
     */
    @Override
    public final boolean keyDown(InputEvent event, int keycode) {
        // Check whether the modifier key is held
        boolean snap = Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY);
        // Act
        switch (keycode) {
            // F1 and F2 only switch the mode on or off. They check the current state first, so
            // pressing either one again does nothing.
            case 244: // F1
                // Turn the mode on
                if (!this.editor.editorModel.isDefaultState()) {
                    this.editor.editorModel.toggleMode();
                }
                break;
            case 245: // F2
                // Turn the mode off
                if (this.editor.editorModel.isDefaultState()) {
                    this.editor.editorModel.toggleMode();
                }
                break;
            // Unlike F1 and F2, each key from F3 to F9 flips its flag every time it is pressed.
            case 246: // F3
                // Toggle snap to grid
                this.editor.editorModel.setSnapToGrid(!this.editor.editorModel.isSnapToGrid());
                break;
            case 247: // F4
                // Toggle game running
                this.editor.editorModel.setGameRunning(!this.editor.editorModel.isGameRunning());
                break;
            case 248: // F5
                // Toggle preview
                this.editor.editorModel.setPreviewEnabled(!this.editor.editorModel.isPreviewEnabled());
                break;
            case 249: // F6
                // Toggle grid
                this.editor.editorModel.setShowGrid(!this.editor.editorModel.isShowGrid());
                break;
            case 250: // F7
                // Toggle collision
                this.editor.editorModel.setShowCollision(!this.editor.editorModel.isShowCollision());
                break;
            case 251: // F8
                // Toggle lights
                this.editor.editorModel.setShowLights(!this.editor.editorModel.isShowLights());
                break;
            case 252: // F9
                // Toggle labels
                this.editor.editorModel.setShowLabels(!this.editor.editorModel.isShowLabels());
                break;
            // The tool keys from E to H work whether or not the modifier key is held.
            case Input.Keys.E:
                // Select tool 0
                this.editor.editorModel.selectTool(0);
                break;
            case Input.Keys.R:
                // Select tool 1
                this.editor.editorModel.selectTool(1);
                break;
            case Input.Keys.T:
                // Select tool 2
                this.editor.editorModel.selectTool(2);
                break;
            case Input.Keys.Y:
                // Select tool 3
                this.editor.editorModel.selectTool(3);
                break;
            case Input.Keys.D:
                // Select tool 4
                this.editor.editorModel.selectTool(4);
                break;
            case Input.Keys.F:
                // Select tool 5
                this.editor.editorModel.selectTool(5);
                break;
           case Input.Keys.G:
                // Select tool 6
                this.editor.editorModel.selectTool(6);
                break;
           case Input.Keys.H:
                // Select tool 7
                this.editor.editorModel.selectTool(7);
                break;
           // Tab cycles forwards, or backwards when MODIFIER_KEY is held; with left Shift held it
           // does nothing.
           case Input.Keys.TAB:
                // Cycle tools unless left shift is held
                if (!Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                    // Modifier cycles backwards
                    if (snap) {
                    this.editor.editorModel.selectPreviousTool();
                     } else {
                    this.editor.editorModel.selectNextTool();
                     }
                 }
                break;
            // C deletes the selected entity without needing the modifier key.
            case Input.Keys.C:
                // Delete selection
                this.editor.editorModel.removeSelectedEntity();
                break;
            // S and N act only together with MODIFIER_KEY (Alt on Mac, Control elsewhere). A plain
            // S or N press is ignored.
            case Input.Keys.S:
                // Save map
                if (snap) EditorLayout.toolbar.saveMap(false);
                break;
            // No break is needed because this is the last case.
            case Input.Keys.N: {
                // New file
                if (snap) EditorLayout.toolbar.onNewFile();
            }
        }
        // Propagate event
        return super.keyDown(event, keycode);
    }
}
