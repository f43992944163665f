package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * A light without shadows, drawn as a sprite of the point lightmap in the LIGHT layer (see
 * LayerManager.addLight): its colour is scaled by the intensity and added to the scene, and the
 * fog-of-war draw type decides where it shows.
 */
public class FowPointLight extends Sprite {
	
	/**
	 * Half the size of the lightmap quad at scale 1, in world units.
	 */
	private float baseRadius;
	
	public FowPointLight(FowDrawType drawType, Color2 color) {
		super(loadLightmap(), drawType);
		// Read before any scaling, so it is the size at scale 1 that setRadius divides by.
		baseRadius = getRadius();
		setColors(color);
	}
	
	private static Texture2 loadLightmap() {
		return GameEngine.getAssetReloader().loadOrCreate(PointLight.DEFAULT_TEXTURE, null, null);
	}
	
	/**
	 * Scales the sprite so that the light reaches the given radius.
	 */
	public final void setRadius(float radius) {
		// With a base radius of 2, a radius of 6 gives scale 3.
		setUniformScale(radius / baseRadius);
	}
	
	/**
	 * The intensity scales the colour that the light adds.
	 */
	public final void setIntensity(float intensity) {
		setColorScale(intensity);
	}
	
	public final float getIntensity() {
		// Reads back the colour scale that setIntensity, setAlpha and SpriteLight.setBrightness
		// set.
		return colorScale;
	}
	
	/**
	 * Fading a light is lowering its intensity: the light blend ignores the alpha channel.
	 */
	public final void setAlpha(float alpha) {
		setIntensity(alpha);
	}
	
	public final void setColor(Color2 color) {
		setColors(color);
	}
	
	public final void setPosition(Vector2f position) {
		setPosition3(position);
	}
	
	public final void setCenter(Vector2f center) {
		setPosition3(center);
	}
	
}
