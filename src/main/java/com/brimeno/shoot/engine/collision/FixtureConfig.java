/*
 * Extends a Box2D fixture definition with a deep copy and a handle on the fixture it creates. copy
 * duplicates density, filter fields, friction, sensor flag, restitution and shape. attach creates
 * the fixture on a body and remembers it, and detach and getFixture act on that remembered
 * fixture.
 */
package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.brimeno.shoot.util.math.Vector2f;

public final class FixtureConfig 
extends FixtureDef 
{
	// fixture
	private Fixture fixture;

	// returns a copy of this fixture
	public FixtureConfig copy() {
		// The copy has no fixture of its own until it is attached.
		FixtureConfig result = new FixtureConfig();
		
		// properties
		result.density = this.density;
		// Filter fields are copied one by one into the copy's own filter object instead of sharing
		// this one.
		result.filter.categoryBits = this.filter.categoryBits;
		result.filter.groupIndex = this.filter.groupIndex;
		result.filter.maskBits = this.filter.maskBits;
		result.friction = this.friction;
		result.isSensor = this.isSensor;
		result.restitution = this.restitution;
		// Shapes other than polygon or circle come back null.
		result.shape = copyShape(this.shape);

		// return
		return result;
	}


	private static Shape copyShape(Shape shape){
		if (shape instanceof PolygonShape){
			Shape result;
			PolygonShape poly = (PolygonShape)shape;
			PolygonShape polyresult = new PolygonShape();
			// The polygon is rebuilt from freshly read vertices, keeping the radius.
			polyresult.set(FixtureConfig.getVertices(poly));
			polyresult.setRadius(shape.getRadius());
			
			result = polyresult;

			return result;
		} else if (shape instanceof CircleShape) {
			Shape result;
			CircleShape circle = (CircleShape)shape;
			CircleShape circleresult = new CircleShape();
			circleresult.setRadius(circle.getRadius());
			circleresult.setPosition(new Vector2(circle.getPosition()));

			result = circleresult;
			
			return result;
		}
		return null;
	}

	// attach
	public Fixture attach(Body body) {
		// Each call creates a new fixture and overwrites the stored reference, so only the latest
		// one is tracked.
		fixture = body.createFixture(this);
		return fixture;
	}

	// detach
	public void detach(Body body) {
		// Does nothing before attach; the stored reference is kept afterwards.
		if (fixture != null) body.destroyFixture(fixture);
	}

	// get fixture
	public Fixture getFixture() {
		return fixture;
	}

	// get array of polygon vertices in vector2 format
	public static Vector2[] getVertices(PolygonShape shape) {

		// copy each vertex into a new Vector2f
		Vector2f[] vertices = new Vector2f[shape.getVertexCount()];
		// Each vertex is read by index into a new vector, so the returned array shares nothing
		// with the shape.
		for (int i = 0; i < vertices.length; i++) {
			Vector2f next = new Vector2f();
			shape.getVertex(i,next);
			vertices[i] = next;
		}
		return vertices;
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
}
