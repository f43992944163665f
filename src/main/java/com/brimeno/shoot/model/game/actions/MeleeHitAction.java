/*
 * Applies melee damage to a struck player and relays it. Only exclude mode acts on input: it takes
 * the direction from attacker to victim, reports the hit through game.onHit and, if the victim's
 * state is then 2, applies damage, blood, pain and knockback. In multiplayer it then broadcasts a
 * MeleeHit. Receivers apply the same effects in onMessageUnlocked, and onMessage does nothing.
 */
package com.brimeno.shoot.model.game.actions;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.GameMessageHandler;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.weapon.MeleeWeapon;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.player.MeleeHit;
import com.brimeno.shoot.util.math.Vector2f;

public class MeleeHitAction extends GameMessageHandler {

	public MeleeHitAction(Game game) {
		super(game, 48);
		allowStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING});
		excludeStates(new GameStateType[]{GameStateType.GAME_PLAYING});
	}
	
	@Override
	protected final void handleInput(Object... args) {
		// Peers not in exclude mode ignore melee hit input; they only apply hits that arrive as
		// MeleeHit broadcasts.
		if(isExcludeMode() == false)
			return;
		
		final MeleeWeapon melee = (MeleeWeapon) args[0];
		final Player player = (Player) args[1];
		
		// TMP_VECTOR is a shared scratch vector, so its angle must be read here before other code
		// reuses it.
		Vector2f v = Vector2f.TMP_VECTOR;
		v.set(player.getPosition());
		v.sub(melee.getOwner().getPosition(), v);
		final float dir = v.angle();
		
		applyHit(melee, player);
		
		// The state is read after onHit, so whatever onHit changes decides whether the damage
		// effects follow.
		if(player.getState() != 2)
			return;
		
		applyMeleeHit(player, melee.getOwner(), dir);
		if(isMultiplayer() == true)
			sendHit(player, melee.getOwner(), dir);
	}
	
	private void applyHit(MeleeWeapon melee, Player player) {
		game.onHit(melee, player, true);
	}
	
	private void applyMeleeHit(Player player, Player fromPlayer, float direction) {
		// Damage comes from the attacker's controller, the same lookup every receiver does. For
		// example, damage 40 spawns blood with a third argument of 2 (40 / 20).
		final float damage = fromPlayer.getController().getMeleeWeapon().getDamage();
		player.onHealthChanged(damage, fromPlayer);
		player.spawnBlood(direction, damage, damage / 20);
		player.playPainIfFast(damage);
		// The knockback force of 90 along the hit direction is added only on the victim's own
		// client or in exclude mode.
		if(player.getClientId() == NetSettings.getInstance().getClientId() || isExcludeMode()) {
			player.addForce(Vector2f.fromAngle(direction, 90));
		}
	}
	
	//handle incoming messages
	@Override
	protected final void onMessage(AbstractMessage msg) {
		//hit is already applied when handling input
	}
	
	@Override
	protected final void onMessageUnlocked(AbstractMessage msg) {
		final MeleeHit melee = (MeleeHit) msg;
		final Player player = game.getPlayerById(melee.playerId);
		final Player fromPlayer = game.getPlayerById(melee.fromPlayerId);
		if(player != null && fromPlayer != null) {
			applyMeleeHit(player, fromPlayer, melee.direction);
		}
	}
	
	private void sendHit(Player player, Player fromPlayer, float direction) {
		final MeleeHit msg = new MeleeHit();
		msg.playerId = player.getClientId();
		msg.fromPlayerId = fromPlayer.getClientId();
		msg.direction = direction;
		network.getServerController().broadcast(msg, true);
	}
}
