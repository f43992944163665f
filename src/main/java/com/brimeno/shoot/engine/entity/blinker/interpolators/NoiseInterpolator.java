/*
 * Fills a seeded table of random floats whose last entry repeats the first, and evaluate linearly
 * blends the two neighbouring entries at the current position.
 */
package com.brimeno.shoot.engine.entity.blinker.interpolators;

import java.util.Random;

/**
 * Noise interpolator, linear interpolation between random values.
 *
 */
public final class NoiseInterpolator extends BaseInterpolator {

    /**
     * Number of generated values.
     */
    private static final int POINT_COUNT = 100;

    /**
     * List of noise values.
     */
    private float[] noiseTable;

    /**
     * Build instance.
     */
    public NoiseInterpolator() {
        noiseTable = new float[POINT_COUNT + 1];
        setSeed(1L);
    }

    @Override
    public final void setSeed(long xSeed) {
        // Regenerates only when the seed changes; the field starts at 0, so the constructor's seed
        // of 1 always fills the table.
        if (xSeed != seed) {
            super.setSeed(xSeed);
            Random rnd = new Random(xSeed);
            for (int i = 0; i < POINT_COUNT; i++) {
                noiseTable[i] = rnd.nextFloat();
            }
            noiseTable[POINT_COUNT] = noiseTable[0];
        }
    }

    @Override
    public final float evaluate(float normalizedTime) {
        // Time 0.5 gives position 49.5, which blends entries 49 and 50 equally.
        float pos = normalizedTime * (POINT_COUNT - 1);
        float u = pos - (int) pos;
        return scale(applyThreshold(noiseTable[(int) pos] * (1 - u) + noiseTable[(int) pos + 1] * u));
    }

}
