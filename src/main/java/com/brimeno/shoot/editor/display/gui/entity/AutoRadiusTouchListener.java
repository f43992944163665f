package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

/**
 * Records a hit time when the auto radius checkbox is pressed.
 */
final class AutoRadiusTouchListener extends ClickListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new click listener for the auto radius checkbox.
     *
     * @param target the panel
     */
    AutoRadiusTouchListener(final DestroyablePanel target) {
        this.panel = target;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
            final int button) {
        ((CompositeEntity) this.panel.entity).recordHitTime();
        // Super keeps normal click handling, so the checkbox still toggles.
        return super.touchDown(event, x, y, pointer, button);
    }

}
