package com.brimeno.shoot.util.gl;

import static org.lwjgl.opengl.GL11.GL_BLEND;
import static org.lwjgl.opengl.GL11.GL_ONE;
import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.glDisable;
import static org.lwjgl.opengl.GL11.glEnable;
import static org.lwjgl.opengl.GL14.glBlendFuncSeparate;

import com.brimeno.shoot.model.enums.BlendMode;

/**
 * Single owner of the global GL blend state (enable + src/dst function),
 * skipping redundant state changes.
 */
public final class Blend {

    /**
     * Cached copies of the last GL state, so repeated calls with the same mode issue no GL calls.
     */
    private static int srcFactor;
    private static int dstFactor;
    private static boolean enabled;

    /** Applies a {@link BlendMode}; {@link BlendMode#OFF} disables blending. */
    public static void apply(BlendMode mode) {
        if (mode == BlendMode.OFF) {
            disable();
        } else {
            applyFactors(mode.getSrcFactor(), mode.getDstFactor());
        }
    }

    /** Standard alpha blending: {@code (SRC_ALPHA, ONE_MINUS_SRC_ALPHA)}. */
    public static void applyDefault() {
        applyFactors(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    }

    /** Enables blending (once) with the given factors, skipping redundant calls. */
    public static void applyFactors(int src, int dst) {
        if (!enabled) {
            glEnable(GL_BLEND);
            enabled = true;
        }
        if (srcFactor != src || dstFactor != dst) {
            // Alpha is always blended ONE, ONE whatever the colour factors are.
            glBlendFuncSeparate(src, dst, GL_ONE, GL_ONE);
            srcFactor = src;
            dstFactor = dst;
        }
    }

    /** Disables blending once; no-op when already disabled. */
    public static void disable() {
        if (enabled) {
            glDisable(GL_BLEND);
            enabled = false;
        }
    }

    /** Forgets the cached factors and disables blending. */
    public static void reset() {
        // -1 matches no real factor, so the next applyFactors always reissues glBlendFuncSeparate.
        srcFactor = -1;
        dstFactor = -1;
        // Forcing the flag makes the real GL state match the cache after a context change.
        enabled = true; // makes disable() issue glDisable
        disable();
    }
}
