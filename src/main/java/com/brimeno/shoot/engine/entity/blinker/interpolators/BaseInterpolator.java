/*
 * Turns the engine clock into a repeating 0..1 position within one period and stores the
 * subclass's evaluate result for that position as the current value. The frequency sets the
 * period, and the phase shifts the clock in milliseconds. Subclasses shape the raw 0..1 output
 * with applyThreshold and then map it with scale. getValue changes only when updateState runs,
 * while getAverage calls evaluate directly and leaves the stored value untouched.
 */
package com.brimeno.shoot.engine.entity.blinker.interpolators;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.level.GameTimer;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * Common base class for interpolator implementations.
 *
 */
public abstract class BaseInterpolator implements Interpolator {

    private float value;

    protected long seed;

    private int phase;
    
    private float min;
    private float max;
    private float progress;

    private float frequency;
    /**
     * Period in nanoseconds, derived from the frequency.
     */
    private long period;
    
    protected float threshold;

    protected boolean inverted;
    
    private GameTimer timer;

    /**
     * Build instance.
     */
    public BaseInterpolator() {
        threshold = 0.0f;
        progress = 0.0f;
        min = 0.0f;
        max = 1.0f;
        frequency = 1.0f;
        // Nanoseconds per cycle: 1 Hz gives 1,000,000,000 and 2 Hz gives 500,000,000.
        period = (long) (1e9f / frequency);
        phase = 0;
        value = 0.0f;
        timer = GameEngine.getTimer().getClock();
    }

    @Override
    public final void setInverted(boolean invert) {
        inverted = invert;
    }

    @Override
    public final void setThreshold(float xThreshold) {
        threshold = xThreshold;
    }

    @Override
    public final void setPhase(int millis) {
        phase = millis;
    }

    @Override
    public void setSeed(long xSeed) {
        seed = xSeed;
    }

    private long getSeed() {
        return seed;
    }

    @Override
    public final void setRange(float minValue, float maxValue) {
        min = minValue;
        max = maxValue;
    }

    @Override
    public final void setFrequency(float xFrequency) {
        frequency = xFrequency;
        period = (long) (1e9f / frequency);
    }

    @Override
    public final float getFrequency() {
        return frequency;
    }

    @Override
    public void updateState(long gameTime, float interpolatedTime) {
        // The phase is converted to nanoseconds and added before the modulo; with a 500,000,000
        // period and a shifted time of 1,250,000,000, the remainder 250,000,000 gives progress
        // 0.5.
        progress = (float) ((double) ((timer.getTime() + phase * 1000000l) % period) / (double) period);
        // Java's remainder keeps the sign of the dividend, so a negative shifted time is wrapped
        // back into the same cycle.
        if (progress < 0) {
            progress += 1.0f;
        }
        progress = MathUtil.clamp(progress, 0.0f, 1.0f);
        value = evaluate(progress);
    }

    protected final float scale(float value) {
        return min + (value * (max - min));
    }

    /**
     * Values below the threshold drop to 0 before inversion; with threshold 0.3, 0.2 becomes 0, or
     * 1 when inverted.
     */
    protected final float applyThreshold(float value) {
        float xValue = value < threshold ? 0 : value;
        return inverted ? (1 - xValue) : xValue;
    }

    @Override
    public final float getValue() {
        return value;
    }

    @Override
    public float getAverage() {
        float accu = 0.0f;
        int steps = 50;
        for (int i = 0; i < steps; i++) {
            accu += evaluate(i / (float) steps);
        }
        return accu / (float) steps;
    }

}
