package com.brimeno.shoot.engine.entity.blinker.interpolators;

/**
 * Step interpolator, give low value for half period and turns high for second
 * half.
 *
 */
public final class StepInterpolator extends BaseInterpolator {

    /**
     * Build instance.
     */
    public StepInterpolator() {
        super();
        // The threshold acts as the switch point in time, here halfway through the period.
        setThreshold(0.5f);
    }

    @Override
    public final float evaluate(float normalizedTime) {
        if (inverted) {
            // The threshold is compared to time, not value; applyThreshold is not used here.
            return scale(normalizedTime < threshold ? 1 : 0);
        } else {
            return scale(normalizedTime < threshold ? 0 : 1);
        }
    }

    @Override
    public final float getAverage() {
        // Returns -1 rather than a computed mean; callers must treat this as a marker.
        return -1.0f;
    }

}
