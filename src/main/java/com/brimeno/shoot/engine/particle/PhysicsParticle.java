/*
 * A particle backed by a Box2D dynamic body with one circular fixture; while the body is active,
 * each update copies its position and angle onto the sprite. Subclasses supply the radius and may
 * allow collisions; by default any collision deactivates the particle. start refreshes the
 * collision mask from solid and the current velocity and recreates the fixture, so setSolid and
 * setVelocity must be called first. dispose destroys the body, and no other method may be called
 * after it.
 */
package com.brimeno.shoot.engine.particle;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Vector2f;

public abstract class PhysicsParticle extends ParticleEntity
		implements Collidable {

	protected Body body;
	private FixtureDef fixtureDef;
	protected boolean solid;
	private float radius;

	public PhysicsParticle() {
		super();

		// The body starts inactive. getRadius and getMaskBits are called during construction,
		// before subclass field initializers run, and solid is still false, so the mask is 0.
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = false;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;
		body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);
		fixtureDef = new FixtureDef();
		fixtureDef.density = 5f;
		fixtureDef.filter.categoryBits = 32;
		fixtureDef.filter.maskBits = getMaskBits();
		// With the default canCollideWith, friction is 10 and restitution 0; a subclass that
		// answers true for null gets a frictionless, fully bouncing fixture.
		fixtureDef.friction = canCollideWith(null) ? 0f : 10f;
		fixtureDef.restitution = canCollideWith(null) ? 1f : 0f;
		float radius = getRadius();
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(radius);
		this.radius = radius;
		fixtureDef.shape = circleShape;
		body.createFixture(fixtureDef);
	}

	private void initBody() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = false;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;
		body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);
		fixtureDef = new FixtureDef();
		fixtureDef.density = 5f;
		fixtureDef.filter.categoryBits = 32;
		fixtureDef.filter.maskBits = getMaskBits();
		fixtureDef.friction = canCollideWith(null) ? 0f : 10f;
		fixtureDef.restitution = canCollideWith(null) ? 1f : 0f;
		float radius = getRadius();
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(radius);
		this.radius = radius;
		fixtureDef.shape = circleShape;
		body.createFixture(fixtureDef);
	}

	protected final float scaleFromTexture(Texture2 texture, float bleedCorrect) {
		float size = 1.0f;
		if (image != null)
			size = image.getUniformScale();
		// Radius is half the texture width times the sprite scale over 64, minus bleedCorrect,
		// floored at 0.05. Width 64 at scale 1 gives 0.5, and minus 0.1 gives 0.4.
		size *= 0.015625f;
		float texSize = (texture.getSize().x * size) * 0.5f;
		float result = Math.max(0.05f, texSize - bleedCorrect);
		if (result == 0f)
			result = 0.001f;
		return result;
	}

	abstract protected float getRadius();

	@Override
	public void start() {
		super.start();
		// super.start activates the body through setActive; a body with no velocity is switched
		// off again, so a still particle never collides or takes its position from the body.
		if (body.getLinearVelocity().len() > 0) {
			body.getFixtureList().get(0).getFilterData().maskBits = getMaskBits();
			fixtureDef.filter.maskBits = getMaskBits();
		}
		else {
			body.setActive(false);
		}
		// Recreating the fixture from fixtureDef is what applies the updated mask to the body.
		rebuildFixture(true);
	}

	private void updateFilter() {
		if (body.getLinearVelocity().len() > 0) {
			body.getFixtureList().get(0).getFilterData().maskBits = getMaskBits();
			fixtureDef.filter.maskBits = getMaskBits();
		}
		else {
			body.setActive(false);
		}
		rebuildFixture(true);
	}

	protected short getMaskBits() {
		return (short) (solid ? 1 : 0);
	}

	private void rebuildFixture(boolean force) {
		float radius = getRadius();
		// Only the first fixture is replaced. A changed radius, for example after a rescale,
		// rebuilds the fixture on the next update.
		if (force || this.radius != radius) {
			Fixture fixture = body.getFixtureList().get(0);
			body.destroyFixture(fixture);
			fixtureDef.shape.setRadius(radius);
			this.radius = radius;
			body.createFixture(fixtureDef);
			body.setAwake(true);
		}
	}

	@Override
	public final void setPosition2(Vector2f aPosition) {
		super.setPosition2(aPosition);
		// Keeps the body on the sprite so the physics continues from the new spot.
		body.setTransform(getPosition(), image.getRotation());
	}

	@Override
	public final void setSolid(boolean solid) {
		this.solid = solid;
	}

	@Override
	public final void setLinearDamping(float linearDamping) {
		body.setLinearDamping(linearDamping);
	}

	@Override
	public final void setVelocity(Vector2f speedVector) {
		body.setLinearVelocity(speedVector);
	}

	@Override
	public final void setActive(boolean value) {
		super.setActive(value);
		body.setActive(value);
	}

	@Override
	public void dispose() {
		if (body != null) {
			PhysicsWorld.getInstance().destroyBody(body);
			body = null;
			radius = -1f;
		}
	}

	@Override
	public final boolean isCollidable() {
		return isActive();
	}

	@Override
	public boolean canCollideWith(Collidable collidable) {
		return false;
	}

	@Override
	public final void onCollision(Collidable with, ContactInfo contactInfo) {
		// The base canCollideWith always answers false, so any contact ends the particle.
		if (!canCollideWith(with)) {
			setActive(false);
		}
	}

	@Override
	public void updateState(long currentTime, float deltaTime) {
		// The base update runs first and may deactivate an expired particle, which also stops the
		// body sync below.
		super.updateState(currentTime, deltaTime);
		if (body.isActive()) {
			image.setPosition(body.getPosition().x, body.getPosition().y);
			image.setRotation(body.getAngle());
			rebuildFixture(false);
		}
	}
}
