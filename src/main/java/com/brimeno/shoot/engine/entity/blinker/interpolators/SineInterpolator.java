/*
 * Maps one period onto a full sine cycle and shifts it from -1..1 into 0..1 before thresholding
 * and scaling, so progress 0 gives 0.5 and 0.25 gives 1.
 */
package com.brimeno.shoot.engine.entity.blinker.interpolators;

import com.brimeno.shoot.util.math.MathUtil;

/**
 * Smooth interpolator based on a sinus wave.
 *
 */
public final class SineInterpolator extends BaseInterpolator {

    /**
     * Build instance.
     */
    public SineInterpolator() {
        super();
    }

    @Override
    public final float evaluate(float normalizedTime) {
        return scale(applyThreshold((MathUtil.sin(normalizedTime * 6.2831855f) + 1.0f) * 0.5f));
    }

}
