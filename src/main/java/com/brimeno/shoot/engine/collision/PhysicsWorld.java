package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.particle.Particle;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.BlockerCollideType;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.ConvexPart;

import java.util.ArrayList;
import java.util.List;

public final class PhysicsWorld 
implements Updatable
{

	// diagnostics - step count per frame
	public static int stepCount = 0;
	public static int rayCastCount = 0;
	
	// instance
	private static PhysicsWorld instance;

	// world
	private World world;

	// storage of contacts
	private List pendingContacts = new ArrayList();
	
	// particle system
	private List particles;
	
	// stack-allocated ray filter
	private CategoryRayCallback rayFilter = new CategoryRayCallback(257);
	
	// stack-allocated player filter
	private PlayerHitCallback playerRayFilter = new PlayerHitCallback();
	
	// preallocated ray tracing temps
	private Vector2f tmpStart = new Vector2f();
	private Vector2f tmpEnd = new Vector2f();
	private Vector2f tmpDir = new Vector2f();

	// hide constructor
	private PhysicsWorld() {
		
		// particles
		particles = new ArrayList();
		
	}


	// singleton
	public static PhysicsWorld getInstance() {
		if (instance == null) instance = new PhysicsWorld();
		return instance;
	}


	// initialise
	public void init() {
		
		// Any earlier world is disposed first, so its bodies are gone and BodyConfig bodies from
		// it must not be reused.
		dispose();
		
		// create new world, with sleep enabled
		world = new World(new Vector2f(0,0),true);
		
		// setup contact listener and collision filter
		CollisionFilter filter = new CollisionFilter();
		// Contacts go to the dispatcher, and the same filter decides both engine collision and
		// which contacts are queued.
		world.setContactListener(new ContactDispatcher(this,filter));
		world.setContactFilter(filter);

		// clear particles
		particles.clear();
		
	}


	// add particle
	private void addParticle(Particle particle) {
		particles.add(particle);
	}

	// getter
	private List getParticles() {
		return particles;
	}


	// dispose the world
	public void dispose() {
		if (world != null) {
			world.dispose();
			world = null;
		}
	}

	// get the actual world
	public World getWorld() {
		return world;
	}


	// destroy body
	public void destroyBody(Body body) {
		if (world != null) world.destroyBody(body);
	}


	// update state of physics world - performs two half steps for long timesteps
	public void updateState(long currentFrameTime,float lastFrame) {

		// Contacts are cleared before stepping, so only contacts begun during this update are
		// dispatched.
		pendingContacts.clear();
		
		// Frames longer than 0.02 s are split into two equal steps; for example 0.05 s becomes two
		// steps of 0.025 s.
		if (lastFrame > 0.02f) {
			// Each step uses 4 velocity and 2 position iterations.
			world.step(lastFrame/2f, 4, 2);
			world.step(lastFrame/2f, 4, 2);
		} else {
			world.step(lastFrame, 4, 2);
		}
		
		// process all collisions in world
		dispatchContacts();
		
		// clear forces
		world.clearForces();
		
	}
	

	// cast a ray, skipping rays whose end points are equal
	public void castRay(RayCastCallback callback, Vector2 p1, Vector2 p2) {
		// Equal end points give a zero-length ray, so the cast is skipped while the counter still
		// goes up.
		if (!(p1.equals(p2))) {
			world.rayCast(callback, p1, p2);
		}
		PhysicsWorld.rayCastCount++;
	}


	
	// check if ray cast obstructed and return fraction remaining to obstruction
	private float raycastFraction(Vector2f source, Vector2f target, int category) {
		rayFilter.reset(category);
		castRay(rayFilter,source,target);
		return rayFilter.hasHit() ? rayFilter.getFraction() : 1f;		
	}


	// creature has line of sight
	public boolean hasLineOfSight(Entity source, Vector2f target, int category) {
		// This always uses mask 257 and ignores the category argument.
		rayFilter.reset(257);
		castRay(rayFilter,source.getPosition(),target);
		return (!rayFilter.hasHit());		
	}


	// creature canSee another
	public boolean canSee(Player c1, Player c2) {
		playerRayFilter.reset(c1,c2);
		castRay(playerRayFilter,c1.getPosition(),c2.getPosition());
		return (!playerRayFilter.hasHit());
	}


	// check clear path ray
	public boolean isClear(Vector2f c1, Vector2f c2, int category) {
		rayFilter.reset(category);
		castRay(rayFilter,c1,c2);
		return !rayFilter.hasHit();		
	}

	// check that the centre line and both side lines, offset by radius, are clear
	public boolean canSweep(Vector2f c1, Vector2f c2, float radius, int category) {

		// The category argument is ignored and all three rays use mask 385.
		if (isClear(c1,c2,385)) {
			Vector2f dir = tmpDir;
			// dir becomes the unit direction scaled to radius, and its perpendicular (-y, x)
			// offsets the side rays; for example dir (2,0) offsets the start by (0,2).
			c2.sub(c1,dir).normalise().scale(radius);
			tmpStart.set(c1);
			tmpStart.x -= dir.y;
			tmpStart.y += dir.x;
			tmpEnd.set(c2);
			tmpEnd.x -= dir.y;
			tmpEnd.y += dir.x;
			if (isClear(tmpStart,tmpEnd,385)) {
				tmpStart.set(c1);
				tmpStart.x += dir.y;
				tmpStart.y -= dir.x;
				tmpEnd.set(c2);
				tmpEnd.x += dir.y;
				tmpEnd.y -= dir.x;
				return isClear(tmpStart,tmpEnd,385);
			}
		}
		return false;
	}


	// add a contact definition
	public void addContact(ContactInfo contactInfo) {
		pendingContacts.add( contactInfo );
	}

	// dispatch all contacts to entities involved
	private void dispatchContacts() {
		// The loop is by index over the list cleared at the start of each update; collision
		// handlers run after the step.
		for (int i = 0; i<pendingContacts.size(); i++) {
			ContactInfo c = (ContactInfo)pendingContacts.get(i);
			if (c.entityA != null) c.entityA.onCollision(c.entityB,c);
			if (c.entityB != null) c.entityB.onCollision(c.entityA,c);
		}
	}
	

	private static void reserved() {
	}

	// create a static polygon 
	private Body createStaticPolygon(Vector2f[] vertices, float density, float friction, float restitution) {

		// shape
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);
		
		return createBody(shape,BodyType.StaticBody,density,friction,0f,restitution);
	}

	// create a dynamic polygon body
	private Body createDynamicPolygon(Vector2f[] vertices, float density, float friction, float angularDamping, float restitution) {

		// shape
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);

		return createBody(shape, BodyType.DynamicBody, density, friction, angularDamping, restitution);
	}

	// body of a circle
	private Body createCircle(float radius, float density, float friction, float angularDamping, float restitution) {
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		return createBody(shape, BodyType.DynamicBody, density, friction, angularDamping, restitution);
	}


	// add a polygon - don't set position until ready to add to physicsworld
	private void attachFixture(Body body, Shape shape, float density, float friction, float restitution) {
		body.createFixture(makeFixtureDef(shape, density, friction, restitution));
	}


	// create a body - don't set position until ready to add to physicsworld
	private Body createBody(Shape shape, BodyType bodyType, float density, float friction, float linearDamping, float restitution) {

		// fixturedef
		FixtureDef fixtureDef = makeFixtureDef(shape, density, friction, restitution);

		// bodydef
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = true;
		bodyDef.linearDamping = linearDamping;
		bodyDef.type = bodyType;

		// bodydef
		Body body = world.createBody(bodyDef);

		// set body
		body.createFixture(fixtureDef);

		// return
		return body;
	}

	// make fixture definition
	private static FixtureDef makeFixtureDef(Shape shape, float density, float friction, float restitution) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		return fixtureDef;
	}

	// create an body/fixturedef for an entity - don't set position until ready to add to physicsworld
	public Body createEntityBody(Projectile projectile, float radius, boolean isCircle, float density) {

		// shape
		Shape shape;
		if (isCircle == true) 
		{
			// circle
			CircleShape circleShape = new CircleShape();
			circleShape.setRadius(radius);
			shape = circleShape;
		}
		else 
		{
			// polygon
			PolygonShape polyShape = new PolygonShape();
			polyShape.setAsBox(radius, radius);
			shape = polyShape;
		}

		Body body = createEntityBody(projectile,shape,isCircle,density);
		shape.dispose();
		return body;
	}
	
	// create an body/fixture def
	public Body createEntityBody(Projectile projectile, Shape shape, boolean isCircle, float density) {
		return createEntityBodyWithDensity(projectile, shape, isCircle, false, density);
	}

	// create an body/fixturedef - don't set position until ready to add to physicsworld
	public Body createEntityBodyWithDensity(Projectile projectile, Shape shape, boolean projectileBody, boolean impulseBody, float density) {

		// fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		// Projectile bodies get no friction and full bounce; impulse bodies get 0.5 friction and
		// 0.01 restitution; the rest get 10 friction and no bounce.
		fixtureDef.friction = projectileBody ? 0f : (impulseBody ? 0.5f : 10f);
		fixtureDef.restitution = projectileBody ? 1f : (impulseBody ? 0.01f : 0f);
		
		// collision category and mask
		fixtureDef.filter.categoryBits = 2;
		fixtureDef.filter.maskBits = 261;

		// bodydef
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = true;
		bodyDef.linearDamping = 0f;
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.fixedRotation = (projectileBody || impulseBody);
		// Bullet mode turns on continuous collision, so fast bodies do not tunnel through thin
		// static shapes.
		bodyDef.bullet = true;

		// bodydef
		Body body = world.createBody(bodyDef);
		body.setUserData(projectile);

		// set body
		body.createFixture(fixtureDef);
		
		// return
		return body;
	}

	public static Body createMirroredPolygon(Vector2f[] vertices, boolean isMirrored){
		Vector2f[] fixed;
		if (isMirrored){
			// When mirrored, the vertex order is reversed, so the winding stays valid for the
			// polygon.
			fixed = new Vector2f[vertices.length];
			for (int i = 0, j = vertices.length-1; i < vertices.length; i++, j--)
				fixed[i] = vertices[j];
		}else{
			fixed = vertices;
		}
		// shape
		PolygonShape polyShape = new PolygonShape();
		polyShape.set(fixed);

		// fixture def
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polyShape;
		fixtureDef.density = 10f;
		fixtureDef.friction = 0.1f;
		fixtureDef.restitution = 0f;
		fixtureDef.filter.categoryBits = 1;
		// Category 1 with mask 126, which covers bits 2 through 64.
		fixtureDef.filter.maskBits = 126;

		// bodydef
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = true;
		bodyDef.linearDamping = 0f;
		bodyDef.type = BodyType.StaticBody;
		bodyDef.fixedRotation = true;

		// bodydef
		Body body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);

		// set body
		body.createFixture(fixtureDef);

		// return
		return body;
	}

	public static Body createBlockerBody(LightBlocker blocker) {

		// A blocker that cannot collide gets no body, so callers must handle null.
		if (!blocker.isCollidable())
			return null;
		
		// bodydef
		BodyDef bodyDef = new BodyDef();
		bodyDef.active = true;
		bodyDef.linearDamping = 0f;
		bodyDef.type = BodyType.StaticBody;
		bodyDef.fixedRotation = true;

		// bodydef
		Body body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);

		ConvexPart[] parts = blocker.getShape().getConvexParts();
		Vector2f[] fixed;
		// Each convex part becomes its own fixture on one static body, taking its vertices in
		// world coordinates.
		for (int i = 0; i < parts.length; i++){

			fixed = parts[i].getWorldVertices();

			// shape
			PolygonShape polyShape = new PolygonShape();
			polyShape.set(fixed);

			// fixture def
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = polyShape;
			fixtureDef.density = 10f;
			fixtureDef.friction = 0.1f;
			fixtureDef.restitution = 0f;

			if (blocker.getCollideType() == BlockerCollideType.PLAYER){
				// Player-only blockers in category 128 collide only with category 4.
				fixtureDef.filter.categoryBits = 128;
				fixtureDef.filter.maskBits = 4;
			}else{
				// Other blockers use category 256 with mask 254, covering bits 2 through 128.
				fixtureDef.filter.categoryBits = 256;
				fixtureDef.filter.maskBits = 254;
			}
			
			// set body
			body.createFixture(fixtureDef);
		}

		// return
		return body;
	}

}
