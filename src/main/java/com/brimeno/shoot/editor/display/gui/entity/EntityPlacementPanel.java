package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.emitter.EmitterListPanel;
import com.brimeno.shoot.model.particles.ParticleSystemEntity;

/**
 * Properties panel of a particle system entity: the base fields, then one section per emitter of
 * its particle system.
 */
public final class EntityPlacementPanel extends EntityPropertiesPanel {

	@Override protected final void buildProperties() {
		// The base fields are added first, so they sit above the emitter sections.
		super.buildProperties();

		emitterList = new EmitterListPanel(this);
		add(emitterList);
		row();
	}

	@Override public final void refreshValues() {
		// emitterList exists only after buildProperties, so refreshValues must not run before it.
		super.refreshValues();
		// The entity must be a ParticleSystemEntity.
		emitterList.setEffect(((ParticleSystemEntity)entity).getParticleSystem());
	}

	/**
	 * Called by the emitter sections after each edit: the system is restarted so the map shows the
	 * changed emitters, and the change is pushed.
	 */
	public final void refresh() {
		((ParticleSystemEntity)entity).start();
		// The restart comes before the push, so the map already shows the edited emitters.
		pushChanges();
	}

	private EmitterListPanel emitterList;

}
