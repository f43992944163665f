/*
 * Shows a CompositeEntity in its destroyed state only while the preview button of a
 * DestroyablePanel is held. Press sets the destroyed flag and release clears it. Both overrides
 * pass on to ClickListener so its pressed tracking stays intact.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class PreviewHoldListener extends ClickListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new click listener for the preview button.
     *
     * @param target the panel
     */
    PreviewHoldListener(final DestroyablePanel target) {
        this.panel = target;
    }
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
            final int button) {
        ((CompositeEntity) this.panel.entity).setDestroyed(true);
        // ClickListener returns true for an accepted press, and only then does the matching
        // touchUp arrive to clear the flag.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer,
            final int button) {
        ((CompositeEntity) this.panel.entity).setDestroyed(false);
        super.touchUp(event, x, y, pointer, button);
    }
}
