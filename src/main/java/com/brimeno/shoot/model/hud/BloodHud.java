package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;

import static org.lwjgl.opengl.GL11.*;

/**
 * Full-screen blood/damage indicator HUD.
 *
 * <p>
 * Renders two blood-overlay layers that intensify as the player's health drops:
 * <ul>
 * <li>A flash over the top and bottom screen strips that fires on each damage
 * event and fades as {@link #damage} drains.</li>
 * <li>A persistent corner effect whose {@link #displayAmount} rises
 * when health falls below 75 % of {@code maxHealth}. The color
 * switches between a green "safe" tint and a red "danger" tint based
 * on {@link PlayerSettings#blood}.</li>
 * </ul>
 * </p>
 */

public final class BloodHud extends Entity {

    /** Damage event intensity — drains to zero once a hit is processed. */
    private float damage;
    /** Target blood amount computed from player health each frame. */
    private float targetAmount;
    /** Smoothed blood amount actually drawn, lerped toward {@link #targetAmount}. */
    private float displayAmount;

    private Texture2 blackBackTexture;
    private Texture2 bloodTexture;
    private Color2 tint;
    private Color2 safeColor;
    private Color2 dangerColor;

    public BloodHud() {
    }

    // -------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void init() {
        tint = new Color2(0.5f, 0, 0, 1);
        safeColor = Color2.fromHex("406b0d");
        dangerColor = Color2.fromHex("8e0303");

        blackBackTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/black-back.png", null, null);
        bloodTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/health_blood4.png", null, null);
    }

    @Override
    public void dispose() {
    }

    // -------------------------------------------------------------------------
    //  State update
    // -------------------------------------------------------------------------

    /**
     * Advances blood mechanics every {@code dt} seconds.
     * Damage drains and the target blood amount is derived from health percentage.
     * The visible blood amount smoothly lerps toward the target at 5× {@code dt}.
     */
    @Override
    public void updateState(long timeStep, float dt) {
        // Drain damage transient
        if (damage > 0) {
            // At 1.2 per unit of dt, a full flash of 1 drains in about 0.83 units of dt.
            damage -= dt * 1.2f;
            // Alpha rises from 0.7 toward 1 as the flash drains, e.g. damage 0.5 gives 0.85.
            tint.a = 0.7f + (1 - damage) * 0.3f;
        }
        // The overshoot below zero is clamped here and the alpha is reset to fully opaque.
        if (damage < 0) {
            damage = 0;
            tint.a = 1.0f;
        }

        // Compute continuous target from health; below 75 % of max raises it from 0 to 1
        if (world.getLocalPlayer() != null) {
            Player player = world.getLocalPlayer();
            float mi = player.getMaxHealth() * 0.75f;
            // Health is clamped to [0, mi], so full health down to 75% gives 0, and 0 health gives
            // 1; e.g. max 100 and health 30 give 1 - 30/75 = 0.6. A max health of 0 makes mi zero
            // and this a division by zero.
            targetAmount = 1.0f - MathUtil.clamp(player.getHealth(), 0, mi) / mi;
        } else {
            targetAmount = 0;
            // Without a local player the indicator is cleared at once instead of fading out.
            displayAmount = 0;
        }

        // Ease the displayed amount toward the target
        if (targetAmount != displayAmount) {
            // The step factor is clamped to 1 so a large dt lands on the target rather than
            // overshooting it.
            displayAmount += (targetAmount - displayAmount) * MathUtil.clamp(5f * dt, 0, 1);
        }
    }

    /**
     * Called when local player takes a hit. Adds a proportional chunk of damage
     * to the transient flash layer ({@link #damage}), capped at 1.
     */
    public void showDamage(float damageAmount) {
        // Every 20 points of damage add a full flash; the sum is capped at 1.
        this.damage += damageAmount / 20.0f;
        if (damage > 1) {
            damage = 1;
        }
    }

    // -------------------------------------------------------------------------
    //  Drawing
    // -------------------------------------------------------------------------

    @Override
    public void draw() {
        // Shake is turned off so the overlay stays fixed to the screen, then turned back on at the
        // end.
        Camera.getInstance().applyShake(false);
        ScreenInfo screen = GameSession.getRenderer();

        // Layer 1: damage flash over the top and bottom screen strips
        blackBackTexture.bind();
        tint.applyGlColorScaled(damage);
        glBegin(GL_QUADS);
        glTexCoord2d(0.0, 0.0);
        glVertex2f(0.0f, 0.0f);
        glTexCoord2d(1.0, 0.0);
        glVertex2f(screen.getOrthoWidth(), 0.0f);
        // Only the top and bottom 20% of the screen are covered, using the top and bottom quarters
        // of the texture.
        glTexCoord2d(1.0, .25f);
        glVertex2f(screen.getOrthoWidth(), screen.getOrthoHeight() * 0.2f);
        glTexCoord2d(0.0, .25f);
        glVertex2f(0.0f, screen.getOrthoHeight() * 0.2f);

        glTexCoord2d(0.0, .75f);
        glVertex2f(0.0f, screen.getOrthoHeight() * 0.8f);
        glTexCoord2d(1.0, .75f);
        glVertex2f(screen.getOrthoWidth(), screen.getOrthoHeight() * 0.8f);
        glTexCoord2d(1.0, 1.0);
        glVertex2f(screen.getOrthoWidth(), screen.getOrthoHeight());
        glTexCoord2d(0.0, 1.0);
        glVertex2f(0.0f, screen.getOrthoHeight());
        glEnd();

        // Layer 2: persistent blood indicator, scaled to the screen height
        if (displayAmount > 0) {
            bloodTexture.bind();
            Color2 color = GameConfig.getInstance().player.blood ? dangerColor : safeColor;
            color.setAlpha(displayAmount);
            color.applyGlColorScaled(1.0f);
            // Scale relative to a 1080-unit height, so the texture keeps its proportion to the
            // screen height; e.g. ortho height 540 halves it.
            float sx = screen.getOrthoHeight() / 1080.0f;
            glBegin(GL_QUADS);
            // V runs 1 to 0 bottom to top, flipping the texture vertically in this coordinate
            // space.
            glTexCoord2d(0.0, 1.0);
            glVertex2f(0, 0);
            glTexCoord2d(0.0, 0.0);
            glVertex2f(0, bloodTexture.getHeight() * sx);
            glTexCoord2d(1.0, 0.0);
            glVertex2f(bloodTexture.getWidth() * sx, bloodTexture.getHeight() * sx);
            glTexCoord2d(1.0, 1.0);
            glVertex2f(bloodTexture.getWidth() * sx, 0);
            glEnd();
        }

        Camera.getInstance().applyShake(true);
    }

    @Override
    public boolean isActive() {
        return world.getLocalPlayer() != null;
    }
}
