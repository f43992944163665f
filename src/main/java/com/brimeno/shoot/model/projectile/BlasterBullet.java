/*
 * Fires a fast, straight blaster bolt drawn as one burn-blended sprite with a sprite light in a
 * mint colour. initSprite must run before the position, rotation and opacity overrides, which move
 * and fade the sprite and light with the body. setState shows or hides them. On impact the bolt
 * spawns a flame burst in its own colour, turned to the contact normal.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.SpriteLight;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class BlasterBullet extends Projectile {

	private static float spriteWidth = 22.0f;
	private static float spriteHeight = 45f;
	private static final float shrinkFactor = 0.6f;
	private static final float lightRadius = 1.0f;
	/**
	 * Shared by the sprite light and the impact flame.
	 */
	public static final Color2 lightColor = Color2.fromHex("71ffce");
	
	private static final float spriteScale = 1.0f;

	private Sprite sprite;
	private SpriteLight light;
	
    /**
     * Requests the bolt texture and the normalAbovePlayerB particle texture.
     */
    private static void load()
    {
    	GameEngine.getAssetReloader().loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
    	GameEngine.getAssetReloader().loadOrCreate(ParticleType.normalAbovePlayerB.texturePath, null, null);
    }
    
    public BlasterBullet() {
    	setLifeTime(2000);
		setSpeed(22.0f);
		setRange(45f);
		damage = 8.00f;
		
		setFlySound("fx/weaponry/weapons/common/plasma-fly.wav");  
		setExplosionSounds(new String[]{"fx/weaponry/weapons/common/plasma-explosion.wav"});
    }
    
    @Override
	public final DamagerType getDamagerType() {
		return DamagerType.BLASTER;
	}
    
	@Override
	protected final void initSprite() {
		TextureManager textureAssets = GameEngine.getAssetReloader();
		LayerManager mgr = LayerManager.getInstance();

		sprite = new Sprite(textureAssets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 9);
		
		mgr.addMesh(sprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN); 

		// The light starts at brightness 0.6 and size 1.0, and setOpacity scales both from these
		// base values.
		light = new SpriteLight(FowDrawType.VISIBLE_ONLY, lightColor);
		light.setSizeScale(1.0f);
		light.setBrightness(0.6f);
		mgr.addLight(light);
	}

	@Override
	protected final Body createBody() {
		float radius = 0.13f;
		// Uses the factory's radius overload, so no shape has to be created or disposed here.
		Body _body = PhysicsWorld.getInstance().createEntityBody(this, radius, false, 30f);
		return _body;
	}
	
	@Override
	public final void setPosition(float x, float y, boolean sign) {
		super.setPosition(x, y, sign);
	    sprite.setPosition3(position);
	    light.setPosition3(position);
	}
	
	@Override
	public final void setRotation(float val){
		super.setRotation(val);
	    sprite.setRotation(val);
	}
	
	@Override
	public final void setOpacity(float opacity) {
		super.setOpacity(opacity);
	    sprite.setOpacity(opacity);
	    // At opacity 0.5 the sprite and light sizes become 0.5 and the brightness 0.3.
	    sprite.setUniformScale(spriteScale * opacity);   
	    light.setBrightness(0.6f * opacity);
	    light.setSizeScale(spriteScale * opacity);
	}
	
	@Override
	public final void setState(int state) {
		super.setState(state);
		
		// Skips the visuals when initSprite has not yet created them.
		if (sprite == null){
			return;
		}
		
		// States 0 and 3 hide the sprite and the light; all other states show them.
		switch (state){
			case 0:
			case 3:
				sprite.setActive(false);
				light.setActive(false);
				break;
		
			default:
				sprite.setActive(true);
				light.setActive(true);				
		}
		
	}
	
	@Override
	protected final void onImpact(Vector2f normal){
		super.onImpact(normal);
		
		final TorchFlame flame = EntityFactory.getInstance().create(TorchFlame.class);
		flame.setPosition2(position);
		// Turns the flame to the contact normal when there is one, and otherwise to the bolt's own
		// rotation.
		if (normal != null){
			flame.setRotation(normal.angle());
		}
		else {
			flame.setRotation(getRotation2());
		}
		
		// Same call as the big plasma impact, with smaller values (6, 0.8, 3 against 10, 1.2, 5).
		flame.emit(lightColor,  6, 0.8f, 3);
	}
}
