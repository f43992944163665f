package com.brimeno.shoot.engine.entity.blinker.interpolators;

/**
 * Reverse linear interpolator, gives values from 1 to 0.
 *
 */
public final class ReverseInterpolator extends BaseInterpolator {

    @Override
    public final float evaluate(float normalizedTime) {
        // Goes from 1 at the start of the period to 0 at its end.
        return scale(applyThreshold(1.0f - normalizedTime));
    }

}
