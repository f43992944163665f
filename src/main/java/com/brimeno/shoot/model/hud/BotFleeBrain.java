package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.effect.TimedEffect;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.HashMap;
import java.util.Map;

/**
 * Power-up timer HUD.
 *
 * <p>
 * Displays a small icon and a numeric countdown for each active timed effect
 * on the local player (e.g. quad-damage). Each power-up icon is a
 * {@link Sprite} rendered in the HUD front layer.
 * </p>
 */

public final class BotFleeBrain extends Entity {

    private ScreenInfo screen;
    /** HUD font used to draw the remaining-second countdown numbers. */
    private Font font;
    /** One sprite per known power-up type, reused frame-to-frame. */
    private Map<PickableType, Sprite> powerupSprites;
    private Color2 tint;

    // -------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void init() {
        tint = Color2.NORMAL_COLOR.copy();
        screen = GameEngine.getRenderer();
        font = GameEngine.getAssets().getFont("FONT_HUD");

        powerupSprites = new HashMap<PickableType, Sprite>();

        // Sprite sheet frame 10 contains the quad-damage icon
        Sprite sp = new Sprite(GameEngine.getAssetReloader().loadOrCreate("/textures/core/hud/mt_4x4_hudweapons.png", null, null), FowDrawType.BOTH, 10);
        sp.setUniformScale(0.42f);
        sp.setForceVisible(true);
        // The opacity is read once at init, so later changes to the HUD opacity do not reach this
        // sprite.
        sp.setOpacity(world.getAlphaScale());
        LayerManager.getInstance().addMesh(sp, LayerLevel.HUD_FRONT, BlendMode.NORMAL);
        powerupSprites.put(PickableType.QUAD_DAMAGE, sp);
    }

    @Override
    public void dispose() {
        for (Sprite sp : powerupSprites.values()) {
            LayerManager.getInstance().removeMesh(sp);
        }
    }

    // -------------------------------------------------------------------------
    //  State update
    // -------------------------------------------------------------------------

    @Override
    public void updateState(long timeStep, float dt) {
        final float iconHeight = font.getHeight();
        final float stackStep = iconHeight + 0.2f;

        // Hide the sprite; the active items re-enable theirs below
        powerupSprites.get(PickableType.QUAD_DAMAGE).setActive(false);

        Player p = world.getLocalPlayer();
        if (p != null) {
            for (int i = 0; i < p.getItems().size(); i++) {
                TimedEffect timedItem = p.getItems().get(i);
                Sprite sp = powerupSprites.get(timedItem.getPickableType());
                // Stack icons vertically, one row per item
                sp.setPosition(0.75f, screen.getOrthoHeight() - 3.0f - stackStep * i - iconHeight / 2.0f);
                sp.setActive(true);
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Drawing
    // -------------------------------------------------------------------------

    @Override
    public void draw() {
        final float iconHeight = font.getHeight();
        final float stackStep = iconHeight + 0.2f;

        Player p = world.getLocalPlayer();

        if (p != null) {
            for (int i = 0; i < p.getItems().size(); i++) {
                TimedEffect timedItem = p.getItems().get(i);
                // Same row positions as the icons in updateState, so the number lines up beside
                // its icon.
                font.draw(1.5f, screen.getOrthoHeight() - 3.0f - stackStep * i,
                        timedItem.getRemainingSeconds() + "", tint, true);
            }
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /** Attaches the local player and colours the HUD to match their team. */
    @Override
    public void attachPlayer(Player player) {
        super.attachPlayer(player);
        if (player != null) {
            if (player.getTeamId() == 0) {
                setTint(Color2.NORMAL_COLOR);
            } else {
                // Team ids start at 1 for the team colour array; id 0 means no team.
                setTint(TeamDeathmatchType.teamColors[player.getTeamId() - 1]);
            }
        }
    }

    /** Applies a team colour at half opacity × hud-opacity to the countdown numbers. */
    private void setTint(Color2 color) {
        this.tint.set(color);
        // Alpha is half the HUD opacity, e.g. opacity 0.8 gives 0.4.
        this.tint.a = 0.5f * world.getAlphaScale();
    }
}
