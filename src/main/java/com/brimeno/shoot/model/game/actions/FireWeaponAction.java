/*
 * Turns a fire request into bullets and keeps the shooter and other peers in agreement about them.
 * Offline, handleInput shoots locally and counts the shots. In exclude mode, handleInput builds a
 * FireWeapon and passes it straight to onMessage. Otherwise it shoots locally with a fresh seed,
 * then sends the locally allocated bullet ids with the seed and a world time. onMessage re-runs
 * the shot with latency, answers the sender with a BulletIdUpdate pairing its local ids with the
 * new ones, and broadcasts the shot. onMessageUnlocked replays a broadcast shot with the ids it
 * carries.
 */
package com.brimeno.shoot.model.game.actions;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.GameMessageHandler;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.player.BulletIdUpdate;
import com.brimeno.shoot.network.messages.player.FireWeapon;

import java.util.Random;

public class FireWeaponAction extends GameMessageHandler {
	
	/**
	 * A single generator supplies every seed, with a new value drawn for each shot.
	 */
	private Random random;

	public FireWeaponAction(Game game) {
		super(game, 50);
		allowStates(new GameStateType[]{GameStateType.GAME_BEFORE, GameStateType.GAME_PLAYING});
		excludeStates(new GameStateType[]{GameStateType.GAME_PLAYING});
		random = new Random();
	}
	
	//handle INPUT
	@Override
	protected final void handleInput(Object... args) {
		// The arguments are a Player, an Integer weapon index and a Float angle offset added to
		// getRotation2; other types throw ClassCastException.
		final Player player = (Player) args[0];
		final int index = (Integer) args[1];
		final float angle = (Float) args[2];
		final long seed;
		
		if(isMultiplayer()) {
			// No bullets are made here: onMessage does the check, spawn, stats and broadcast
			// in-process, as if the message had arrived.
			if(isExcludeMode()) {
				//update bullets remotely, send fire orientation
				final FireWeapon msg = new FireWeapon(player);
				msg.orientation = player.getRotation2() + angle;
				msg.seed = random.nextLong();
				msg.worldTime = GameEngine.getTimer().getClock().getTime();
				msg.weaponIndex = index;
				onMessage(msg);
			} else {
				seed = random.nextLong();
				long[] bulletIds = shootBullets(player, index, seed, angle);
				// Null means canFire refused the shot, and an empty array is not sent either; in
				// both cases nothing is counted.
				if(bulletIds != null && bulletIds.length > 0) {
					//update bullets locally and send bulletId to server
					final FireWeapon msg = new FireWeapon(player);
					msg.orientation = player.getRotation2() + angle;
					msg.localBulletIds = bulletIds;
					msg.seed = seed;
					msg.worldTime = GameEngine.getTimer().getClock().getTime();
					msg.weaponIndex = index;
					network.getClientController().send(msg);
					
					multiplayerGame.sendGameMessage();
					GameSession.getLogin().getAchievements().recordShots(player, bulletIds.length);
				}
			}
		} else {
			long[] bulletIds = shootBullets(player, index, random.nextLong(), angle);
			//no bullet ids when the weapon could not fire
			if(bulletIds != null) {
				// Offline, the shot count goes straight into local stats; in multiplayer onMessage
				// does this instead.
				game.getStats().addShoots(player, bulletIds.length);
				GameSession.getLogin().getAchievements().recordShots(player, bulletIds.length);
			}
		}
	}
	
	//handle OUTGOING
	private void fireLocal(Player player, int weaponIndex, float angle) {
		//update bullets remotely, send fire orientation
		final FireWeapon msg = new FireWeapon(player);
		msg.orientation = player.getRotation2() + angle;
		msg.seed = random.nextLong();
		msg.worldTime = GameEngine.getTimer().getClock().getTime();
		msg.weaponIndex = weaponIndex;
		onMessage(msg);
	}
	
	/**
	 * Follows the same steps as the non-exclude multiplayer branch of handleInput: a shot is made
	 * locally first and only a successful one is sent.
	 */
	private void fireWithBullets(Player player, int weaponIndex, float angle) {
		//update bullets locally, send fire orientation and bullet ids
		final long seed = random.nextLong();
		long[] bulletIds = shootBullets(player, weaponIndex, seed, angle);
		if(bulletIds != null && bulletIds.length > 0) {
			final FireWeapon msg = new FireWeapon(player);
			msg.orientation = player.getRotation2() + angle;
			msg.localBulletIds = bulletIds;
			msg.seed = seed;
			msg.worldTime = GameEngine.getTimer().getClock().getTime();
			msg.weaponIndex = weaponIndex;
			network.getClientController().send(msg);
			
			multiplayerGame.sendGameMessage();
			GameSession.getLogin().getAchievements().recordShots(player, bulletIds.length);
		}
	}
	
	/**
	 * Shoots with a fresh seed and adds the returned bullet count to both game stats and
	 * achievements.
	 */
	private void fireAndCount(Player player, int weaponIndex, float angle) {
		long[] bulletIds = shootBullets(player, weaponIndex, random.nextLong(), angle);
		game.getStats().addShoots(player, bulletIds.length);
		GameSession.getLogin().getAchievements().recordShots(player, bulletIds.length);
	}
	
	//handle INCOMING
	@Override
	protected final void onMessage(AbstractMessage msg) {
		final FireWeapon fire = (FireWeapon) msg;
		final Player player = multiplayerGame.getPlayerById(fire.playerClientId);
		// A shot from an unknown or removed player is dropped before ammo, stats or messages are
		// touched.
		if(multiplayerGame.containsPlayer(player) == false)
			return;
		
		// The same latency goes to canFire, findNearbyEntities and consumeAmmo so all three agree
		// on the shot's timing.
		final float latencyS = latencySeconds(fire.worldTime);
		// The shot counts as focused only when the shooter is this game's local player.
		boolean focused = player == game.getLocalPlayer();
		boolean canFire = player.getController().canFire(fire.weaponIndex, latencyS, false, focused);
		if(canFire == true) {
			// The ids passed here are null, so the returned array, not the sender's ids, is what
			// gets counted, mapped and broadcast.
			long[] bulletIds = player.findNearbyEntities(fire.playerPosition,
					fire.orientation, fire.weaponIndex, null, latencyS, fire.seed);
			player.getController().consumeAmmo(fire.weaponIndex, latencyS);
			game.getStats().addShoots(player, bulletIds.length);
			GameSession.getLogin().getAchievements().recordShots(player, bulletIds.length);
			
			// Only the path that already spawned bullets on the sender fills localBulletIds, so
			// only that sender gets a BulletIdUpdate pairing its ids with these.
			if(fire.localBulletIds != null) {
				final BulletIdUpdate bulletIdMsg = new BulletIdUpdate();
				bulletIdMsg.serverBulletIds = bulletIds;
				bulletIdMsg.localbulletIds = fire.localBulletIds;
				bulletIdMsg.dstClientId = fire.srcClientId;
				network.getServerController().send(bulletIdMsg);
			}
			
			final FireWeapon msgNew = new FireWeapon(player);
			msgNew.bulletIds = bulletIds;
			msgNew.orientation = fire.orientation;
			msgNew.worldTime = fire.worldTime;
			msgNew.seed = fire.seed;
			msgNew.playerClientId = fire.playerClientId;
			msgNew.playerPosition = fire.playerPosition;
			msgNew.weaponIndex = fire.weaponIndex;
			network.getServerController().broadcast(msgNew, true, fire.srcClientId);
		}
	}
	
	private static float latencySeconds(long msgWorldTime) {
		final long nowTime = GameEngine.getTimer().getClock().getTime();
		// The clock difference is divided by 1e6 and clamped at zero. For example, now 5,000,000
		// and a message time of 3,500,000 give 1.5, while a message stamped ahead of the clock
		// gives 0.
		return Math.max((float)((nowTime - msgWorldTime) / 1e6),0);
	}
	
	@Override
	protected final void onMessageUnlocked(AbstractMessage msg) {
		final FireWeapon fire = (FireWeapon) msg;
		final Player player = multiplayerGame.getPlayerById(fire.playerClientId);
		// Only a null check is done here and canFire is not asked again; onMessage checked canFire
		// before broadcasting.
		if(player == null)
			return;
		
		final float latencyS = latencySeconds(fire.worldTime);
		player.findNearbyEntities(fire.playerPosition, fire.orientation,
				fire.weaponIndex, fire.bulletIds, latencyS, fire.seed);
	}
	
	private static long[] shootBullets(Player player, int weaponIndex, long seed, float angle) {
		long[] bulletIds = null;
		// Local shots use zero latency and count as focused.
		boolean canFire = player.getController().canFire(weaponIndex, 0, false, true);
		if(canFire == true){
			// One id is allocated per bullet of the current weapon, then handed to
			// findNearbyEntities with the shooter's own position and aim.
			bulletIds = BulletUtil.allocateBulletIds(
					player.getController().getCurrentWeapon().getBulletCount());
			player.findNearbyEntities(player.getPosition(),
					player.getRotation2() + angle, weaponIndex,
					bulletIds, 0, seed);
			// Ammo is consumed after the bullets spawn, and only when canFire allowed the shot.
			player.getController().consumeAmmo(weaponIndex, 0);
		}
		// This stays null when the weapon cannot fire, which callers test for.
		return bulletIds;
	}
}
