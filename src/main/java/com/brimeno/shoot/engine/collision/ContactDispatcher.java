package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public final class ContactDispatcher 
implements ContactListener 
{
	// world over which to filter
	private PhysicsWorld world;
	
	// contact filter
	private CollisionFilter filter;
	
	public ContactDispatcher(PhysicsWorld world, CollisionFilter filter) {
		// store parent for adding handler
		this.world = world;
		
		// store parent collision filter
		this.filter = filter;
	}

	public void beginContact(Contact contact) {
		
		// ensure that two objects are touching
		if (contact.isTouching() && filter.shouldCollide(contact.getFixtureA(), contact.getFixtureB())) {
			ContactInfo contactInfo = new ContactInfo(contact);
			world.addContact(contactInfo);
		}
		
	}


	/**
	 * Contact ends, and solver callbacks, are not used; only contact begins produce events.
	 */
	public void endContact(Contact contact) {

	}

	public void postSolve(Contact contact,ContactImpulse impulse) {

	}

	public void preSolve(Contact contact, Manifold oldManifold) {

	}

}
