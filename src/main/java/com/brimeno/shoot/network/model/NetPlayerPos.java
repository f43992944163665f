/*
 * Plain data for a player's position, speed, orientation, rotation speed and running flag;
 * worldTime is marked transient.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.network.NetClass;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Position and movement state of a player sent over the network.
 * 
 */
public class NetPlayerPos implements NetClass {

    /**
     * Both vectors are nulled, so this object can't be read again until they are reassigned.
     */
    public void dispose() {
	position = null;
	speedVector = null;
    }

    public Vector2f position = new Vector2f();
    public Vector2f speedVector = new Vector2f();

    public float orientation;
    public float rotateSpeed;
    public boolean running;

    public boolean forceUpdate;

    public byte lifeId;

    public transient long worldTime;
}
