/*
 * Entity filter for the link panel's entity picker. Because accepts uses instanceof, subclasses of
 * PointLight and ParticleSystemEntity are accepted too.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.model.EntityFilter;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.particles.ParticleSystemEntity;

final class LinkTargetFilter implements EntityFilter {

	private LinkItemPanel panel;

	LinkTargetFilter(LinkItemPanel linkItemPanel) {
		
	}

	// Only point lights and particle systems can be linked.
	@Override
	public final boolean accepts(Entity e) {
		// A null entity fails both instanceof checks and is rejected.
		if ((!(e instanceof PointLight))
				&& (!(e instanceof ParticleSystemEntity))) {
			return false;
		}
		return true;
	}
}
