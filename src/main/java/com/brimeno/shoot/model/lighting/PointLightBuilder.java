package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.util.Color2;

/**
 * The settings of a point light that a weapon asks for; WeaponSlot makes the PointLight from them.
 * A null texture path keeps the light's default lightmap.
 */
public final class PointLightBuilder {
	
	public String texturePath;
	public float intensity = 1f;
	public Color2 color = new Color2(1f, 1f, 1f, 1f);
	/**
	 * Defaults match PointLight's no-argument constructor: radius 4, intensity 1, white, shadows
	 * and fog of war on.
	 */
	public float outerRadius = 4f;
	public boolean castShadows = true;
	public boolean affectedByFow = true;
	
}
