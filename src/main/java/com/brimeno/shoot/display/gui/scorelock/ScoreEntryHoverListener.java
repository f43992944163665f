/*
 * ScoreEntryPanel registers this as its focus listener. For entries with a map, onPress sets the
 * panel's shared opacity to 1.0, copies it into the background alpha and beeps. updateState then
 * fades it back to 0.2.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class ScoreEntryHoverListener extends MouseListener {
    private ScoreEntryPanel panel;

    ScoreEntryHoverListener(ScoreEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
        if (this.panel.score.hasMap()) {
            this.panel.opacity = 1.0f;
            this.panel.getBackgroundColor().a = this.panel.opacity;
            this.panel.screen.beep();
        }
    }
}
