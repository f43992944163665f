/*
 * Timed pickup effect. While it runs, it sets the player's speed multiplier to the stored bonus of
 * 4 and shows a tinted light sprite over the player. onStart creates and registers the sprite, so
 * onStart must run before updateState, which moves the sprite to the player's position and
 * rotation each frame. onEnd sets the multiplier back to 1 and deactivates the sprite.
 */
package com.brimeno.shoot.model.creature.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;

public final class QuadDamageEffect extends TimedEffect {
	private Sprite light;
	private float bonusMultiplier;

	public QuadDamageEffect(Player player) {
		super(player);
		this.bonusMultiplier = 4f;
	}

	@Override
	public final void updateState(long frameTime, float alpha) {
		super.updateState(frameTime, alpha);
		light.setPosition3(player.getPosition());
		light.setRotation(player.getRotation2());
	}

	private float getBonusMultiplier() {
		return bonusMultiplier;
	}

	private void setBonusMultiplier(float bonusMultiplier) {
		this.bonusMultiplier = bonusMultiplier;
	}

	@Override
	public final PickableType getPickableType() {
		return PickableType.QUAD_DAMAGE;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The multiplier goes to the damage of the player's shots, reset to 1 in onEnd.
		player.setSpeedMultiplier(bonusMultiplier);

		TextureManager textureManager = GameEngine.getAssetReloader();
		light = new Sprite(
				textureManager.loadOrCreate(
						"/textures/player/player-quad-light.png", null, null),
				FowDrawType.VISIBLE_ONLY);

		LayerManager.getInstance().addMesh(light, LayerLevel.ABOVE_PLAYER_LIGHT,
				BlendMode.BURN);

		// The light is drawn at 0.8 opacity in the layer above the player light, with burn
		// blending, and only where the fog-of-war mode VISIBLE_ONLY allows.
		light.setOpacity(0.8f);
		light.setActive(true);

		// Team 0 gets a fixed hex colour. Other teams index teamColors by id minus one, so team 1
		// uses entry 0.
		if (player.getTeamId() == 0) {
			light.setColors(Color2.fromHex("95ddff"));
		} else {
			light.setColors(TeamDeathmatchType.teamColors[player.getTeamId() - 1]);
		}
	}

	@Override
	public final void onEnd() {
		super.onEnd();
		player.setSpeedMultiplier(1f);
		// The sprite is deactivated and its layer entry refreshed with the same level and blend,
		// not removed.
		light.setActive(false);
		LayerManager.getInstance().updateMesh(light,
				LayerLevel.ABOVE_PLAYER_LIGHT, BlendMode.BURN);
	}

}
