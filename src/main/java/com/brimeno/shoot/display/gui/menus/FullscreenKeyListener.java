/*
 * Toggles fullscreen for a MainMenu when F11 is pressed, or when Return is pressed while left Alt
 * is held.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.display.gui.options.DisplayOptionsScreen;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.util.Log2;
import org.lwjgl.input.Keyboard;

final class FullscreenKeyListener extends KeyListener {
    private MainMenu screen;

    FullscreenKeyListener(MainMenu screen) {
        this.screen = screen;
    }

    @Override
    public final void onKey(KeyEvent event) {
        if (event.keyCode == Keyboard.KEY_F11 ||
            (Keyboard.isKeyDown(Keyboard.KEY_LMENU) && event.keyCode == Keyboard.KEY_RETURN)) {
            // The flag is flipped and saved before applyDisplaySettings runs, so the settings
            // applied to the menu already contain the new value; the menu's input state is cleared
            // afterwards.
            Log2.flush();
            GameConfig.getInstance().display.fullscreen = !GameConfig.getInstance().display.fullscreen;
            GameConfig.getInstance().save();

            DisplayOptionsScreen.applyDisplaySettings(this.screen, true);
            this.screen.clearInputState();
        }
    }
}
