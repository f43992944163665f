/*
 * Stores a particle's position, size, orientation and active flag, with public accessors only for
 * position and the active flag; the position vector is created once and then changed in place.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.util.math.Vector2f;

/**
 * Basic particle data
 */
public class Particle
{
    protected Vector2f position;
    private float orientation;
    protected float size;
    private boolean active;

	public Particle()
    {
        // Allocated here so that setPosition and copyPosition can write into it directly;
        // getPosition returns this same instance, so a caller that changes the returned vector
        // moves the particle.
        this.position = new Vector2f();
    }

    public void spawn(Vector2f position, Vector2f emitVelocity, float size)
    {
    }

    private void copyPosition( Vector2f position )
    {
        this.position.set( position.x, position.y );
    }

    public final void setPosition( float x, float y )
    {
        position.set( x, y );
    }

    /**
     * Particle position
     *
     * @return position
     */
    public final Vector2f getPosition()
    {
        return position;
    }

    private void setSize( float size )
    {
        this.size = size;
    }

    private float getSize()
    {
        return size;
    }

    private void setOrientation( float orientation )
    {
        this.orientation = orientation;
    }

    private float getOrientation()
    {
        return orientation;
    }

    public final boolean isActive()
    {
        return active;
    }

    /**
     * Set particle state
     *
     * @param active boolean
     */
    private void setActive( boolean active )
    {
        this.active = active;
    }
}
