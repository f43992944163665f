/*
 * Palette descriptor for particle systems: it binds MirrorParticleEntity to the particles brush,
 * attaches a ResourcePalette over /editor/brushes/particles and edits through a ParticlesBrushTool
 * built from itself.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.model.entity.MirrorParticleEntity;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;

public class ParticlesBrush extends EntityDescriptor
{
	public ParticlesBrush()
	{
		super("particles", "brush-particles", MirrorParticleEntity.class);
		setLabel("Pickable system entity");
		attachPalette(new ResourcePalette("/editor/brushes/particles"));
		setHandler(new ParticlesBrushTool(this));
	}
}
