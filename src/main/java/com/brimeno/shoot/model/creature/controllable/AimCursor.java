/*
 * Draws the cursor texture only while active. It pushes the modelview matrix, loads identity,
 * translates to position and scales, draws frame 0, and pops, leaving other drawing's transform
 * untouched.
 */
package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.CursorSprite;

import org.lwjgl.opengl.GL11;

/**
 * Displays cursor on screen
 */
public final class AimCursor extends CursorSprite {
	private float opacity;

	public AimCursor() {
		this.texture = GameEngine.getAssetReloader().loadTextureInGroup("/textures/core/aim-cursor.png", "GLOBAL");
		opacity = 1f;
	}

	public final void setOpacity(final float opacity) {
		this.opacity = opacity;
	}

	@Override
	public final void draw() {
		if (active) {
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
			GL11.glPushMatrix();
			GL11.glLoadIdentity();
			GL11.glTranslatef(position.x, position.y, 0);
			GL11.glScalef(scale, scale, 1);
			// Alpha is 0.7 times the settable opacity, so opacity 1 draws at 0.7 and opacity 0.5
			// at 0.35.
			GL11.glColor4f(1f, 1f, 1f, 0.7f * opacity);

			// Draw texture
			EntityDescriptor.applyDefaultBlend();
			texture.bind();
			texture.getFrame(0).drawAt(0, 0, 1);
			GL11.glPopMatrix();
		}
	}
}
