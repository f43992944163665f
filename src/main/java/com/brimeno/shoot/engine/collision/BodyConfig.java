package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Input config for creating a body - based on a bodydef or another body
 */
public final class BodyConfig 
extends BodyDef
implements Updatable
{
	// body
	private Body body;
	
	// fixtures
	private List fixtures;
	
	// sprite
	private Sprite owner;
	
	// state
	private boolean dirty = false;
	
	// ctor
	public BodyConfig() 
	{
		super();
		fixtures = new ArrayList();
	}

	// copy config
	public BodyConfig copy() {
		BodyConfig copy = new BodyConfig();
		
		// bodydef
		copy.active = this.active;
		copy.allowSleep = this.allowSleep;
		copy.angle = this.angle;
		copy.angularDamping = this.angularDamping;
		copy.angularVelocity = this.angularVelocity;
		copy.awake = this.awake;
		copy.bullet = this.bullet;
		copy.fixedRotation = this.fixedRotation;
		copy.linearDamping = this.linearDamping;
		// Vectors are copied with set rather than assigned, so the copy never shares a mutable
		// vector with this config.
		copy.linearVelocity.set(this.linearVelocity);
		copy.position.set(this.position);
		copy.type = this.type;
		
		// fixtures
		for (Iterator i = this.fixtures.iterator(); i.hasNext();) {
			FixtureConfig fixture = (FixtureConfig)i.next();
			copy.fixtures.add(fixture.copy());
		}
		
		// return
		return copy;
	}
	
	// create a body
	public Body build() {
		
		// create a new body from this bodydef
		body = PhysicsWorld.getInstance().getWorld().createBody(this);
		
		// process fixtures
		for (Iterator i = fixtures.iterator(); i.hasNext();) {
			FixtureConfig config = (FixtureConfig)i.next();
			config.attach(body);
		}
		
		// return the body
		return body;
	}


	// destroy all fixtures
	public void destroyFixtures() {
		// Fixtures are destroyed on the body only once it has been built; the list is cleared in
		// either case.
		if (body != null) {
			for (Iterator i = fixtures.iterator(); i.hasNext();) {
				FixtureConfig config = (FixtureConfig)i.next();
				body.destroyFixture(config.getFixture());
			}
		}
		fixtures.clear();
	}

	// add a fixture
	public void addFixture(FixtureConfig fixture) {
		fixtures.add(fixture);
	}
	// get body
	private Body getBody() {
		return body;
	}

	public void setPosition(Vector2f newPosition) {
		setTransform(newPosition, angle);
	}

	// set the angle, keeping the position
	public void setAngle(float angle) {
		setTransform(position, angle);
	}

	// set the translation and rotation
	public void setTransform(Vector2 translation, float angle) {
		// The def fields are updated as well as the live body, so a later build or copy starts
		// from the new transform.
		position.set(translation);
		this.angle = angle;
		if (body != null) body.setTransform(translation, angle);
		dirty = true;
	}

	// set whether active
	public void setActive(boolean active) {
		this.active = active;
		// Before build only the def field changes, and the value is used when the body is created.
		if (body != null) body.setActive(active);
	}


	// remove the body from the world
	public void dispose() {
		if (body != null) {
			// The body reference is cleared after destruction, so later setters only change the def fields.
			PhysicsWorld.getInstance().destroyBody(body);
			body = null;
		}
		fixtures.clear();
	}

	// update state
	public void updateState(long lastFrameTime, float speedFactor) {
		// This reads the body, so it must only run after build, or it throws on a null body.
		if (dirty || (body.isAwake() && (this.type == BodyType.DynamicBody || this.type == BodyType.KinematicBody))) {
			dirty = false;
		}	
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
}
