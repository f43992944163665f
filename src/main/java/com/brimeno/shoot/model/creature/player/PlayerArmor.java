/*
 * Tracks a player's armor points and shows them as two counter-rotating sprites with matching
 * point lights, whose opacity and light intensity scale with armor divided by maxArmor. setArmor
 * and applyDamage change the value and refresh the visuals. Visuals only take effect after
 * initSprites, since updateState, setPosition and updateVisuals skip all work while the first
 * sprite is null. dispose removes the sprites from the layer manager and the lights from lighting.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.texture.Texture2;

public final class PlayerArmor implements Updatable {
	private static final float UNIT_SCALE = 1f;
	
	private float armor;
	/**
	 * Within this class it is read only as the divisor when scaling visuals; setArmor does not
	 * clamp armor to it.
	 */
	private float maxArmor = 100f;
	private Sprite armorSpriteA;
	private Sprite armorSpriteB;
	private PointLight armorLightA;
	private PointLight armorLightB;
	
	public PlayerArmor() {
		this.armor = 0f;
	}
	
	public final float getArmor() {
		return armor;
	}
	
	public final void setArmor(float armor) {
		this.armor = armor;
		
		updateVisuals();
	}
	
	private void setMaxArmor(float maxArmor) {
		this.maxArmor = maxArmor;
	}
	
	public final float getMaxArmor() {
		return maxArmor;
	}

	/**
	 * Armor absorbs damage first and the overflow is returned for health. Example: armor 30,
	 * damage 50 leaves armor 0 and returns 20; armor 80, damage 50 leaves armor 30 and returns 0;
	 * equal values leave 0 and return 0.
	 */
	public final float applyDamage(float damage) {
		float damageRest = 0f;
		float _armor = 0;
		if(this.armor >= damage) {
			_armor = this.armor - damage;
		}
		else {
			damageRest = damage - this.armor;
		}
		
		this.setArmor(_armor);
		
		return damageRest;
	}
	
	public final void initSprites() {
		// Both sprites load the same texture path and both lights share identical settings; they
		// differ only by rotation direction in updateState.
		Texture2 armorTex = GameEngine.getAssetReloader().loadOrCreate("/textures/player/player1_armor.png", null, null);
		this.armorSpriteA = new Sprite(armorTex, FowDrawType.VISIBLE_ONLY, 0);
		LayerManager.getInstance().addMesh(this.armorSpriteA, LayerLevel.OVER_LIGHT, BlendMode.BURN);
		
		armorTex = GameEngine.getAssetReloader().loadOrCreate("/textures/player/player1_armor.png", null, null);
		this.armorSpriteB = new Sprite(armorTex, FowDrawType.VISIBLE_ONLY, 0);
		LayerManager.getInstance().addMesh(this.armorSpriteB, LayerLevel.OVER_LIGHT, BlendMode.BURN);
		
		this.armorLightA = new PointLight();
		this.armorLightA.setAffectedByFow(true);
		this.armorLightA.loadTexture("/textures/player/armor-light.png");
		// Outer radius is UNIT_SCALE plus 0.1, so 1.1.
		this.armorLightA.setOuterRadius(UNIT_SCALE + 0.1f);
		this.armorLightA.setCastShadows(false);
		GameEngine.getLighting().addLight(this.armorLightA);
		
		this.armorLightB = new PointLight();
		this.armorLightB.setAffectedByFow(true);
		this.armorLightB.loadTexture("/textures/player/armor-light.png");
		this.armorLightB.setOuterRadius(UNIT_SCALE + 0.1f);
		this.armorLightB.setCastShadows(false);
		GameEngine.getLighting().addLight(this.armorLightB);
		
		// Syncs visibility with any armor value set before the sprites existed.
		updateVisuals();
	}
	
	@Override
	public final void updateState(long ms, float deltaTime) {
		// Only armorSpriteA is checked, because the other sprite and both lights are created
		// alongside it in initSprites.
		if(this.armorSpriteA != null) {
			// Sprite A turns forward and sprite B backward by 0.5 per unit of deltaTime, and each
			// light copies its sprite's rotation.
			this.armorSpriteA.setPostRotation(this.armorSpriteA.getPostRotation() + deltaTime * 0.5f);
			this.armorLightA.setRotation(this.armorSpriteA.getPostRotation());
			
			this.armorSpriteB.setPostRotation(this.armorSpriteB.getPostRotation() - deltaTime * 0.5f);
			this.armorLightB.setRotation(this.armorSpriteB.getPostRotation());
		}
	}
	
	public final void setPosition(float x, float y) {
		if(this.armorSpriteA != null) {
			this.armorSpriteA.setPosition(x, y);
			this.armorSpriteB.setPosition(x, y);
			this.armorLightA.setPosition(x, y);
			this.armorLightB.setPosition(x, y);
		}
	}
	
	public final void dispose() {
		if(this.armorSpriteA != null) {
			LayerManager.getInstance().removeMesh(this.armorSpriteA);
			GameEngine.getLighting().removeLight(this.armorLightA);
		}
		if(this.armorSpriteB != null) {
			LayerManager.getInstance().removeMesh(this.armorSpriteB);
			GameEngine.getLighting().removeLight(this.armorLightB);
		}
	}
	
	private void updateVisuals() {
		if(this.armorSpriteA != null) {
			if(this.armor > 0) {
				// Example: armor 50 of max 100 gives sprite opacity 0.325 and light intensity
				// 0.25; full armor reaches 0.65 and 0.5.
				float intensity = (this.armor / this.maxArmor) * 0.65f;
				float lightIntensity = (this.armor / this.maxArmor) * 0.5f;
				this.armorSpriteA.setActive(true);
				this.armorSpriteA.setOpacity(intensity);
				this.armorSpriteB.setActive(true);
				this.armorSpriteB.setOpacity(intensity);
				this.armorLightA.setActive(true);
				this.armorLightA.setIntensity(lightIntensity);
				this.armorLightB.setActive(true);
				this.armorLightB.setIntensity(lightIntensity);
			}
			else {
				// Zero or negative armor hides all four items instead of drawing them at zero
				// opacity.
				this.armorSpriteA.setActive(false);
				this.armorSpriteB.setActive(false);
				this.armorLightA.setActive(false);
				this.armorLightB.setActive(false);
			}
		}
	}
}
