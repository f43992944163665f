/*
 * Represents a door entity made of four sprites, two per side, plus one static physics body and
 * four segment bodies, all of which follow the door's position and angle. The constructor sets up
 * the sprites and bodies. addToMap registers the door with a MapChangeListener and places the
 * sprite nodes, onAddedToMap then builds the bodies, and removeFromMap unregisters the door and
 * disposes everything. Rotation is kept in quarter turns, and rotatedSize swaps width and height
 * on odd turns so that position snapping uses the rotated footprint. All four sprites share one
 * texture path, read from the first side-B sprite.
 */
package com.brimeno.shoot.model.map;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.brimeno.shoot.engine.collision.BodyConfig;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.util.math.Point2;

public final class MapDoor extends Entity {
	/**
	 * The unrotated footprint, 4 by 1. rotatedSize starts as a copy of it.
	 */
	private Point2 size = new Point2(4, 1);
	
	private BodyConfig[] segments;
	private BodyConfig body;
    
    private AnimatedSprite[] sideA, sideB;
	
	/**
	 * Kept in range by setRotation(int), which wraps the value with a modulo of 4.
	 */
	private int rotation = 0; // 0 - 3
    private Point2 rotatedSize = new Point2(size);
	private float speed = 0.75f;
	private boolean active;
	
	public MapDoor() {
		segments = new BodyConfig[4];
		for (int i = 0; i < segments.length; i++) {
			segments[i] = new BodyConfig();
		}
		body = new BodyConfig();
		body.type = BodyDef.BodyType.StaticBody;
        // Gives one eighth of the width: 4 * 0.5 / 4 = 0.5. The two sprites of each side therefore
        // sit 0.5 either side of the door centre.
        float halfx = (float) size.x * 0.5f / 4f;
		
        sideA = new AnimatedSprite[2];
        for (int i = 0; i < sideA.length; i++) {
            sideA[i] = new AnimatedSprite();
            // Side A uses texture indices 2 and 3, and side B below uses indices 0 and 1.
            sideA[i].textureIndices[0] = i + 2;
            if (i == 0) {
                sideA[i].offset.set(halfx, 0);
            }
            else {
                sideA[i].offset.set(-halfx, 0);
            }
        }
        sideB = new AnimatedSprite[2];
        for (int i = 0; i < sideB.length; i++) {
            sideB[i] = new AnimatedSprite();
            sideB[i].textureIndices[0] = i;
            if (i == 0) {
                sideB[i].offset.set(halfx, 0);
            }
            else {
                sideB[i].offset.set(-halfx, 0);
            }
        }
	}
	
	@Override
	public final EntityType getEntityType() {
		return EntityType.DOOR;
	}
	
	private MapDoor copyDoor() {
		// Relies on the base copy returning a MapDoor. The copy's sprites then all take this
		// door's texture path from sideB[0].
		MapDoor c = (MapDoor) super.copyEntity();
		c.size.copyFrom(size);
        c.rotatedSize.copyFrom(rotatedSize);
		c.active = active;
		c.rotation = rotation;
		c.speed = speed;
        String texture = sideB[0].texturePath;
		for (AnimatedSprite s : c.sideA) {
            s.texturePath = texture;
            s.notifyChanged();
        }
        for (AnimatedSprite s : c.sideB) {
            s.texturePath = texture;
            s.notifyChanged();
        }
		return c;
	}
	
	@SuppressWarnings("unused")
	private void copyFrom(MapDoor d, boolean flag) {
		this.size.copyFrom(d.size);
        this.rotatedSize.copyFrom(d.rotatedSize);
		this.active = d.active;
		this.rotation = d.rotation;
		this.speed = d.speed;
        String texture = d.sideB[0].texturePath;
        for (AnimatedSprite s : sideA) {
            s.texturePath = texture;
            s.notifyChanged();
        }
        for (AnimatedSprite s : sideB) {
            s.texturePath = texture;
            s.notifyChanged();
        }
	}
	
	private void resetBodies() {
		// Builds the main body and each segment from its config. onAddedToMap calls this only
		// after the transforms are placed.
		body.build();
		for (BodyConfig c : segments) {
			c.build();
		}
	}
	
	private void updateTransforms() {
        for (AnimatedSprite sprite : sideA) {
            sprite.ensureNode();
            sprite.getNode().setPosition3(position);
            // 1.5707964 is pi/2 as a float, so each quarter turn adds 90 degrees.
            sprite.getNode().setRotation(rotation * 1.5707964f);
        }
        for (AnimatedSprite sprite : sideB) {
            sprite.ensureNode();
            sprite.getNode().setPosition3(position);
            sprite.getNode().setRotation(rotation * 1.5707964f);
        }
	}
	
	private boolean hasBody() {
		// Treats the first side-A sprite's node as the sign that nodes exist. ensureNode in
		// updateTransforms creates these nodes.
		return (sideA[0].getNode() != null);
	}
	
	@Override
	public final void addToMap(MapChangeListener map) {
		super.addToMap(map);
        map.addDoor(this);
        // Sprite nodes are positioned only after the door is registered with the listener.
        updateTransforms();
	}
	
	@Override
	public final void onAddedToMap(GameMap map) {
		super.onAddedToMap(map);
		updateTransforms();
		resetBodies();
	}
	
	@Override
	public final void removeFromMap(MapChangeListener map) {
		map.removeDoor(this);
		dispose();
	}
	
	@Override
	public final void dispose() {
        for (AnimatedSprite sprite : sideA) {
            sprite.dispose();
        }
        for (AnimatedSprite sprite : sideB) {
            sprite.dispose();
        }
        body.dispose();
		for (BodyConfig c : segments) {
			c.dispose();
		}
	}
    
    private String getSideName() {
        return sideB[0].texturePath;
    }
    
    private void setSideName(String name) {
        for (AnimatedSprite sprite : sideA) {
            sprite.texturePath = name;
            sprite.notifyChanged();
        }
        for (AnimatedSprite sprite : sideB) {
            sprite.texturePath = name;
            sprite.notifyChanged();
        }
    }
    
    private void setRotation(int r) {
        // Adding 4 before the modulo maps -1 to 3, and r = 5 gives 1.
        this.rotation = (r + 4) % 4;
        if (rotation % 2 == 0) {
            this.rotatedSize.set(size.x, size.y);
        }
        else {
            this.rotatedSize.set(size.y, size.x);
        }
        
        // Passes the raw r, not the wrapped rotation, converted at pi/2 per turn; for example, r =
        // 1 gives about 1.5708.
        setRotation(r * 1.5707964f);
    }
    
    private int getRotation() {
        return rotation;
    }
    
    @Override
    public final void setRotation(float a) {
        for (AnimatedSprite sprite : sideA) {
            sprite.updateScale(a);
        }
        for (AnimatedSprite sprite : sideB) {
            sprite.updateScale(a);
        }
        body.setAngle(a);
        for (int i = 0; i < segments.length; i++) {
            segments[i].setAngle(a);
        }
    }
	
	// snaps to the half-unit grid, centring odd-sized doors on a cell
	@Override
	public final void setPosition(float x, float y) {
		// Example: x = 3.7 gives floor(7.4) * 0.5 = 3.5, and a width of 4 is even, so no offset is
		// added. With a depth of 1, y = 2.2 gives 2.0 + 0.25 = 2.25.
		x = (float) Math.floor(x / 0.5f) * 0.5f;
		if (rotatedSize.x % 2 == 1) x += 0.25f;
		y = (float) Math.floor(y / 0.5f) * 0.5f;
		if (rotatedSize.y % 2 == 1) y += 0.25f;
		super.setPosition(x, y);
        for (AnimatedSprite sprite : sideA) {
            sprite.setPosition(x, y);
        }
        for (AnimatedSprite sprite : sideB) {
            sprite.setPosition(x, y);
        }
		body.setPosition(position);
		for (int i = 0; i < segments.length; i++) {
			segments[i].setPosition(this.position);
		}
	}
	
	private void setActive(boolean active) {
		// Stores the flag and passes it on to every sprite; the bodies are left as they are.
		this.active = active;
        for (AnimatedSprite d : sideA) {
            d.setActive(active);
        }
        for (AnimatedSprite d : sideB) {
            d.setActive(active);
        }
	}
	
	@Override
	public final Entity copyEntity() {
		// copyEntity and clone both go through copyDoor.
		return copyDoor();
	}
	
	@Override
	public final Object clone() {
		return copyDoor();
	}
}
