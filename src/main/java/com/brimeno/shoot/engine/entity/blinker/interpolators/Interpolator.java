package com.brimeno.shoot.engine.entity.blinker.interpolators;

import com.brimeno.shoot.engine.entity.contract.Updatable;

/**
 * Value interpolator, interface.
 *
 */
public interface Interpolator extends Updatable {

    /**
     * Set range values.
     * @param min Minimum value.
     * @param max Maximum value.
     */
    void setRange(float min, float max);

    /**
     * Set interpolation frequency, in Hz.
     * @param frequency Value in Hz.
     */
    void setFrequency(float frequency);

    /**
     * Seed for implementations that derive values from pseudo-random data; the base class only
     * stores it.
     */
    void setSeed(long seed);

    /**
     * Set interpolation phase, in millisecond.
     * Allows synchronizing different interpolator.
     * @param phase Value in millis.
     */
    void setPhase(int phase);

    /**
     * Values below the threshold are forced to zero before inversion and scaling.
     */
    void setThreshold(float threshold);

    /**
     * When set, the thresholded value v becomes 1 - v before scaling.
     */
    void setInverted(boolean invert);

    /**
     * @return Interpolation frequency, in Hz.
     */
    float getFrequency();

    /**
     * Get average computed over a full period.
     * @return Average value.
     */
    float getAverage();

    /**
     * Maps a time in [0, 1] within one period to a value scaled into the configured range.
     */
    float evaluate(float normalizedTime);

    /**
     * Update state to specified time.
     * @param gameTime Current game time.
     * @param interpolatedTime Interpolated time.
     */
    @Override
    void updateState(long gameTime, float interpolatedTime);

    /**
     * @return Current value.
     */
    float getValue();

}
