/*
 * Builds a rail projectile's visuals: a core sprite, a beam sprite and an eight-vertex light mesh
 * on the light layer, plus a particle trail created in the constructor. onSpawn stores the spawn
 * position, and setPosition stretches both the beam and the light mesh back to it, so their length
 * equals the distance flown since spawn. setRotation, setOpacity and setState apply the same
 * change to all three sprites, updateState steps the particles, and aimAt stops the particles and
 * spawns a TorchFlame in particleColor. initSprite must run before onSpawn, since onSpawn calls
 * setOpacity on the sprites.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.effect.EntityParticleSystem;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Vector2f;

public class RailBullet extends Projectile {

	/**
	 * The static launchAngle (270) is passed to setSpeed and launchSpeed (80) to setRange in the
	 * constructor.
	 */
	private static float launchAngle = 270f;
	private static float launchSpeed = 80f;

	/**
	 * Colour of the beam sprite and the light mesh, parsed once.
	 */
	public static final Color2 beamColor = Utils.parseHexColor("0fef32");
	private static final float glowScale = 0.7f;
	private static final float lightIntensity = 0.8f;

	/**
	 * Parsed from the same hex string as beamColor into a separate instance, used for the particle
	 * trail and the TorchFlame.
	 */
	private static final Color2 particleColor = Utils.parseHexColor("0fef32");

	private Sprite plasmaSprite;
	private Sprite laserSprite;
	private Sprite lightSprite;
	private ParticleSystem particleSystem;
	/**
	 * Spawn position set in onSpawn; the beam and light mesh are measured from it.
	 */
	private Vector2f lastPosition;

	public static void load() {
		TextureManager assets = GameEngine.getAssetReloader();
		assets.loadOrCreate("/textures/laser.png", null, null);
	}

	public RailBullet() {
		super();
		this.setLifeTime(1000);
		this.setSpeed(launchAngle);
		this.setRange(launchSpeed);
		this.setExplosionSounds("fx/weaponry/weapons/common/plasma-explosion.wav");
		this.lastPosition = new Vector2f();
		this.fow = 3.5f;

		// Particles exist from construction, before onSpawn restarts them.
		this.createParticles();
	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.RAIL;
	}

	private void createParticles() {
		this.particleSystem = new EntityParticleSystem(this);

		ParticleEmitter emitter = new ParticleEmitter(particleSystem, ParticleType.burnOverLightAlias);
		emitter.setLifeTime(830);
		emitter.setLifeTimeVar(250);
		emitter.setOpacity(0, 1);
		emitter.setZoom(0.1f, 0.7f);
		emitter.setColor(particleColor);
		emitter.setSpeedRange(0.3f, 0.3f);
		emitter.setEmitRate(120);
		emitter.setNbPerEmit(2);
		particleSystem.addEmitter(emitter);
	}

	@Override
	protected final Body createBody() {
		// Physics
		PhysicsWorld world = PhysicsWorld.getInstance();
		// Passes scale 0.04 and 22 to the physics world; the plasma bullet passes 0.09 and 10.
		final float entityScale = 0.04f;
		return world.createEntityBody(this, entityScale, false, 22);
	}

	@Override
	protected final void initSprite() {

		final TextureManager assets = GameEngine.getAssetReloader();
		final LayerManager layerManager = LayerManager.getInstance();

		// --------------------------------
		// Bullet (top)
		this.plasmaSprite = new Sprite(assets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null), FowDrawType.VISIBLE_ONLY, 8);
		layerManager.addMesh(this.plasmaSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.NORMAL);

		// --------------------------------
		// Laser

		this.laserSprite = new Sprite(assets.loadOrCreate("/textures/laser.png", null, null), FowDrawType.VISIBLE_ONLY);
		// Front edge 0.144 wide at y 0.15; vertices 0 and 3 are the tail set in setPosition, and
		// their zero alpha makes the beam fade toward the back.
		this.laserSprite.setVertex(1, -0.072f, 0.15f);
		this.laserSprite.setVertex(2, 0.072f, 0.15f);
		this.laserSprite.setColors(RailBullet.beamColor);
		this.laserSprite.setColorAlpha(0, 0.0f);
		this.laserSprite.setColorAlpha(3, 0.0f);

		layerManager.addMesh(this.laserSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.NORMAL);

		// --------------------------------
		// Light source on the light layer
		final int lightSides = 8;
		int i = 0;
		// Six triangles forming three stacked quads: vertices 0 to 3 the front cap, 2 to 5 the
		// middle band, 4 to 7 the tail cap.
		final int[] ninePatchIndices = { i + 0, i + 1, i + 2, i + 2, i + 1, i + 3, i + 2, i + 3, i + 4, i + 4, i + 3, i + 5, i + 4, i + 5, i + 6, i + 6, i + 5, i + 7 };
		// Eight vertices, drawn through ninePatchIndices.
		this.lightSprite = new Sprite(assets.loadOrCreate("/textures/core/light/lightmap-point2-512.png", null, null), FowDrawType.VISIBLE_ONLY, 0, lightSides, ninePatchIndices);
		i = 0;
		final float width = 0.7f;
		// Front cap: vertices 0 and 1 at y 0.7, vertices 2 and 3 at the bullet's origin; vertices
		// 4 to 7 are placed in setPosition.
		this.lightSprite.setVertex(i + 0, -width, width);
		this.lightSprite.setVertex(i + 1, width, width);
		this.lightSprite.setVertex(i + 2, -width, 0);
		this.lightSprite.setVertex(i + 3, width, 0);

		// The caps map the top and bottom halves of the lightmap; vertices 2 to 5 all sample v
		// 0.5, so the stretched middle band repeats one texture row however long it gets.
		this.lightSprite.setTexCoord(i + 0, 0, 0);
		this.lightSprite.setTexCoord(i + 1, 1, 0);
		this.lightSprite.setTexCoord(i + 2, 0, 0.5f);
		this.lightSprite.setTexCoord(i + 3, 1, 0.5f);
		this.lightSprite.setTexCoord(i + 4, 0, 0.5f);
		this.lightSprite.setTexCoord(i + 5, 1, 0.5f);
		this.lightSprite.setTexCoord(i + 6, 0, 1);
		this.lightSprite.setTexCoord(i + 7, 1, 1);

		// base color of the light
		this.lightSprite.setColors(RailBullet.beamColor);
		// darken the trailing vertices
		float bwf = 0.1f;
		// inner takes 0.1 of each RGB channel and keeps alpha, e.g. a channel of 0.9 becomes 0.09.
		Color2 inner = RailBullet.beamColor.copy();
		inner.r*= bwf;
		inner.g*= bwf;
		inner.b*= bwf;
		// The four trailing vertices get the dimmed colour, so light runs from full at the head to
		// a tenth along the band and tail cap.
		lightSprite.setColor(i + 4, inner);
		lightSprite.setColor(i + 5, inner);
		lightSprite.setColor(i + 6, inner);
		lightSprite.setColor(i + 7, inner);

		layerManager.addMesh(this.lightSprite, LayerLevel.LIGHT, BlendMode.LIGHT);
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		// Sprites start fully visible before the spawn point is stored for the trail lengths.
		this.setOpacity(1);
		this.lastPosition.set(this.position);

		// Unlike the plasma bullet, the particle seed is random on each spawn.
		this.particleSystem.restartWithRandomSeed(GameEngine.getTimer().getCurrentTime());
	}

	@Override
	protected final void aimAt(Vector2f mousePosInWorld) {
		super.aimAt(mousePosInWorld);

		// Particles stop at aim time, before the TorchFlame is spawned.
		particleSystem.stop();

		TorchFlame flame = null;
		flame = (TorchFlame) EntityFactory.getInstance().create(TorchFlame.class);
		flame.setPosition2(this.position);
		if(mousePosInWorld != null) {
			flame.setRotation(mousePosInWorld.angle());
		} else {
			flame.setRotation(getRotation2());
		}

		flame.emit(particleColor, 6, 1.0f, 5f);
	}

	@Override
	public void updateState(long now, float dt) {
		super.updateState(now, dt);

		// The particle system advances with the entity's time and dt after the base update.
		this.particleSystem.updateState(now, dt);
	}

	@Override
	public final void setPosition(float dt, float ratio, boolean adjustCamera) {
		super.setPosition(dt, ratio, adjustCamera);

		this.plasmaSprite.setPosition(dt, ratio);

		this.laserSprite.setPosition3(this.position);

		// Distance since spawn, e.g. 1.2 after flying 1.2 units straight from the spawn point.
		float moveX = this.position.distance(this.lastPosition);

		// Beam tail vertices sit at y -moveX, 0.09 wide against the 0.144 front edge.
		this.laserSprite.setVertex(0, -0.045f, -moveX);
		this.laserSprite.setVertex(3, 0.045f, -moveX);

		this.lightSprite.setPosition3(this.position);

		// stretch the trailing light vertices along the travelled distance
		float width = 0.7f;
		int i = 4;
		this.lightSprite.setVertex(i + 0, -width, -moveX);
		this.lightSprite.setVertex(i + 1, width, -moveX);
		this.lightSprite.setVertex(i + 2, -width, -moveX - width);
		this.lightSprite.setVertex(i + 3, width, -moveX - width);
	}

	@Override
	public final void setRotation(float timeAlive) {
		super.setRotation(timeAlive);

		this.plasmaSprite.setRotation(timeAlive);
		this.laserSprite.setRotation(timeAlive);
		this.lightSprite.setRotation(timeAlive);
	}

	@Override
	public final void setOpacity(float alpha) {
		super.setOpacity(alpha);

		this.plasmaSprite.setOpacity(alpha);
		this.laserSprite.setOpacity(alpha);
		// The light mesh is dimmed through colour scale rather than opacity: alpha 1 gives 0.8,
		// alpha 0.5 gives 0.4.
		this.lightSprite.setColorScale(alpha * lightIntensity);
	}

	@Override
	public final void setState(int state) {
		super.setState(state);
		// States 0 and 3 hide all three sprites; every other state shows them.
		switch (state) {
			case 0:
			case 3:
				this.laserSprite.setActive(false);
				this.lightSprite.setActive(false);
				this.plasmaSprite.setActive(false);
				break;
			default:
				this.plasmaSprite.setActive(true);
				this.laserSprite.setActive(true);
				this.lightSprite.setActive(true);
				break;
		}
	}
}
