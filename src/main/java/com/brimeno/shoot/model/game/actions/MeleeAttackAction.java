/*
 * Runs a melee swing and passes it on to other peers. handleInput checks canAttack for the player,
 * ends the attack, and in multiplayer either broadcasts it (exclude mode) or sends a MeleeAttack.
 * onMessage checks canAttack again before ending the attack and rebroadcasting. onMessageUnlocked
 * ends the attack for the named player without any check.
 */
package com.brimeno.shoot.model.game.actions;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.GameMessageHandler;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.player.MeleeAttack;

public class MeleeAttackAction extends GameMessageHandler {

	public MeleeAttackAction(Game game) {
		super(game, 49);
		allowStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING});
		excludeStates(new GameStateType[]{GameStateType.GAME_PLAYING});
	}
	
	@Override
	protected final void handleInput(Object... args) {
		final Player player = (Player) args[0];
		// Local input passes true to canAttack, while the network re-check in onMessage passes
		// false.
		if(canMelee(player, true) == false)
			return;
		
		// The swing is ended locally before any message goes out; offline this is the whole
		// action.
		endMelee(player);
		if(isMultiplayer()) {
			if(isExcludeMode()) {
				broadcastMeleeAttack(player);//broadcast melee attack
			} else {
				sendMeleeAttack(player);
			}
		}
	}
	
	//handle incoming messages
	@Override
	protected final void onMessage(AbstractMessage msg) {
		final MeleeAttack melee = (MeleeAttack) msg;
		final Player player = game.getPlayerById(melee.playerId);
		// The incoming request is validated against the server's own view of the player before it
		// is rebroadcast.
		if(canMelee(player, false) == false)
			return;
		
		endMelee(player);
		broadcastMeleeAttack(player);
	}
	
	@Override
	protected final void onMessageUnlocked(AbstractMessage msg) {
		final MeleeAttack melee = (MeleeAttack) msg;
		final Player player = game.getPlayerById(melee.playerId);
		if(player != null)
			endMelee(player);
	}
	
	private void sendMeleeAttack(Player player) {
		final MeleeAttack msg = new MeleeAttack();
		msg.playerId = player.getClientId();
		network.getClientController().send(msg);
	}
	
	private void broadcastMeleeAttack(Player player) {
		final MeleeAttack msg = new MeleeAttack();
		msg.playerId = player.getClientId();
		// The attacker's id is passed to broadcast as well as carried in the message.
		network.getServerController().broadcast(msg, true, msg.playerId);
	}
	
	private static void endMelee(Player player) {
		player.getController().endAttack();
	}
	
	private static boolean canMelee(Player player, boolean playSound) {
		// A null player short-circuits to false, so callers never reach getController on null.
		return player != null && player.getController().canAttack(playSound);
	}
}
