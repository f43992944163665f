package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.util.Color2;

/**
 * A sprite light sized by a scale factor of the lightmap sprite rather than by a world radius,
 * with a brightness in place of an intensity.
 */
public final class SpriteLight extends FowPointLight {
	
	public SpriteLight(FowDrawType drawType, Color2 color) {
		super(drawType, color);
	}
	
	public final void setSizeScale(float scale) {
		// Sets the scale directly, where setRadius divides by the base radius; 2 doubles the
		// lightmap's size.
		setUniformScale(scale);
	}
	
	public final void setBrightness(float brightness) {
		setIntensity(brightness);
	}
	
}
