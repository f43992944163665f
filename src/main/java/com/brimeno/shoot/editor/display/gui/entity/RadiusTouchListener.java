/*
 * Stamps a CompositeEntity's hit time whenever the radius slider of a DestroyablePanel is pressed.
 * This is added alongside the slider's change listener, which stamps it again on each value
 * change.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class RadiusTouchListener extends ClickListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new click listener for the radius slider.
     *
     * @param target the panel
     */
    RadiusTouchListener(final DestroyablePanel target) {
        this.panel = target;
    }
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
            final int button) {
        ((CompositeEntity) this.panel.entity).recordHitTime();
        // Returns ClickListener's result so the slider's normal press handling is unchanged.
        return super.touchDown(event, x, y, pointer, button);
    }
}
