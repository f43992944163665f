/*
 * Handles a click on the emitter panel's add button by creating a new emitter for the panel's
 * effect, enabling it, and giving it an editable row.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.engine.particle.ParticleEmitter;

final class AddEmitterClickListener extends ClickListener {

    private EmitterListPanel panel;

    AddEmitterClickListener(final EmitterListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void clicked(
            final InputEvent event,
            final float x,
            final float y) {
        ParticleEmitter emitter = new ParticleEmitter(panel.effect);
        panel.effect.addEmitter(emitter);
        panel.effect.setActive(true);
        emitter.setActive(true);
        // The emitter is added to the effect and activated first. Then addEmitterRow appends a
        // section for it, and refreshRows refills the table and titles rows by position, e.g.
        // EMITTER 3 when two rows already exist.
        panel.addEmitterRow(emitter);
        panel.refreshRows();
    }
}
