package com.brimeno.shoot.engine.particle;

/**
 * Each value divides emitter rates and maximum counts, so larger values emit fewer particles; zero
 * disables non-level-independent emitters instead of dividing.
 */
public enum ParticleLevel
{
    /**
     * No particles at all
     */
    NONE(0),

    /**
     * Low level
     */
    LOW(10),

    /**
     * Medium level
     */
    MEDIUM(3),

    /**
     * High level
     */
    HIGH(2),

    /**
     * Extreme - twice higher quality
     */
    EXTREME(1);

    private int value;

    private ParticleLevel( int value )
    {
        this.value = value;
    }

    /**
     * Get the value to be applied on emitted particles for this particle level.
     *
     * @return quality level
     */
    public final int getValue()
    {
        return value;
    }
}
