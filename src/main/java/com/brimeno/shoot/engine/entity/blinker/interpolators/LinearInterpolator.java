package com.brimeno.shoot.engine.entity.blinker.interpolators;

/**
 * Linear interpolator, gives values from 0 to 1.
 *
 */
public final class LinearInterpolator extends BaseInterpolator {

    @Override
    public final float evaluate(float normalizedTime) {
        // Rises from 0 to 1 over one period.
        return scale(applyThreshold(normalizedTime));
    }

}
