/*
 * A fixed point-light setup for a flashlight: its own light-map texture, a height of 1.42, the
 * global colour turned off and blockers left unlit.
 */
package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class Flashlight extends PointLight {
	
	private static final float CONE_ANGLE = 1.0471976f;
	
	public Flashlight(Vector2f position) {
		super(position, 5f, false, 0.5f, Color2.DEFAULT.copy(), 0.2f, true);
		texturePath = "/textures/core/lightmap-flashlight.png";
		disableGlobalColor(true);
		setIlluminateBlockers(false);
		setHeight(1.42f);
	}
	
	@Override
	public final float getEffectiveRange() {
		// For example, a range of 8 gives 6.
		return range * 0.75f;
	}
	
	public static float getConeAngle() {
		return CONE_ANGLE;
	}
	
}
