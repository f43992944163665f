package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.brimeno.shoot.engine.entity.MovingEntity;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Object for processing collision information
 * 
 * Passed to the Collidable entities of both fixtures
 */
public final class ContactInfo {

	public Collidable entityA;
	public Collidable entityB;
	private Fixture fixtureA;
	private Fixture fixtureB;
	public Vector2f position;
	public Vector2f normal;
	
	// initialise
	public ContactInfo(Contact contact) {

		// fixtures in this contact
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		
		// cache fixture entities for later access
		this.entityA = (Collidable)fixtureA.getBody().getUserData();
		// A body without user data gives a null entity; process and dispatch skip the null side.
		this.entityB = (Collidable)fixtureB.getBody().getUserData();
		
		// store the body position of a fixture in category 2
		if (fixtureA.getFilterData().categoryBits == 2) {
			this.position = new Vector2f(fixtureA.getBody().getPosition());

			// put the body to sleep on an inelastic hit by a fixture in categories 0x101
			if ((fixtureB.getFilterData().categoryBits & 0x101) != 0
					&& fixtureA.getRestitution() + fixtureB.getRestitution() == 0
			) 
			{
				fixtureA.getBody().setAwake(false);
			}
			
		}
		if (fixtureB.getFilterData().categoryBits == 2) {
			this.position = new Vector2f(fixtureB.getBody().getPosition());
			
			// put the body to sleep on an inelastic hit by a fixture in categories 0x101
			if ((fixtureA.getFilterData().categoryBits & 0x101) != 0
					&& fixtureA.getRestitution() + fixtureB.getRestitution() == 0
			) 
			{
				fixtureB.getBody().setAwake(false);
			}
		}
		
		// velocity of the first moving entity in this contact
		Vector2f velocity;
		if (entityA instanceof MovingEntity) velocity = ((MovingEntity)entityA).getVelocity();
		else if (entityB instanceof MovingEntity) velocity = ((MovingEntity)entityB).getVelocity();
		else velocity = Vector2f.NULL_VECTOR;

		// flip the normal so that it opposes the velocity
		WorldManifold manifold = contact.getWorldManifold();
		this.normal = new Vector2f(manifold.getNormal());
		// A positive dot product means the normal points along the velocity, so it is negated to
		// face against the motion.
		if (Vector2f.dot(normal,velocity) > 0) this.normal.negate();
	}
	
	// process this contact
	public void process() {

		// update handlers of this collision
		if (entityA != null) entityA.onCollision(entityB, this);
		if (entityB != null) entityB.onCollision(entityA, this);
		
	}

}
