package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.stats.StreakTracker;
import com.brimeno.shoot.resources.audio.Sound;

/**
 * Bridges a game type's stats with streak announcements, end-of-game detection and the fight
 * sound. initialize must run before registerKill, handleMessage or playFightSound, since
 * streakTracker and fightSound start out null.
 */
public class GameTypeController {

	private BaseGameType session;
	protected Game game;
	
	private StreakTracker streakTracker;
	private Sound fightSound;
	
	public GameTypeController(BaseGameType session, Game game) {
		this.session = session;
		this.game = game;
	}
	
	public final void recordHit(Entity other) {
		if(other instanceof Player) {
			session.stats.onHit((Player) other);
		}
	}
	
	public final void addScore(Player player, int amount) {
		session.stats.addScore(player, amount);
	}
	
	/**
	 * The victim's death is always recorded first. Returns the killer's stats only when the killer
	 * is a Player, otherwise null.
	 */
	public final PlayerStats registerKill(Player player, Entity other) {
		
		// now register the death
		session.stats.onDeath(player);
		
		if(other instanceof Player) {
			
			// A player killing itself counts as a suicide rather than a kill, and the streak check
			// still runs for it.
			if(player != other) {
				session.stats.onKill((Player)other, player);
			} else {
				// means it was a suicide
				session.stats.removeFrag(player);
			}
			
			// The killer may have reached a new streak.
			announceStreak((Player) other);
			
			return session.stats.getStats((Player) other);
		}
		
		return null;
	}
	
	/**
	 * A player is never treated as a teammate of itself, and non-player entities are never
	 * teammates.
	 */
	public final boolean isSameTeam(Player player, Entity other) {
		if(other instanceof Player && player != other) {
			return !GameStats.isEnemy((Player) other, player);
		}
		return false;
	}

	private void announceStreak(Player player) {
		int playerId = player.getClientId();
		PlayerStats playerData = session.stats.getStats(player);
		
		// We don't want to announce if the frags didn't pass the last announced number
		if(playerData.currentStreak <= playerData.lastStreak) {
			return;
		}
		
		int phraseIndex = streakTracker.getComboSoundId(playerData.currentStreak);
		// Either it's already been awarded for this kill stretch. Or no number was passed.
		if(phraseIndex <= 0) {
			return;
		}
		
		// it's a streak.
		EntityMessage msg = GameEngine.getEntities().createMessage(0L, EntityRegistry.ANNOUNCE_MESSAGE, (short) 20,
			playerId, phraseIndex, true);
		msg.noDouble = true;
		
		// Delivered 1300 ms later, with noDouble set on the message.
		GameEngine.getEntities().sendMessage(msg, 1300);
	}
	
	/**
	 * Creates the streak tracker and loads the fight sound.
	 */
	public final void initialize() {
		streakTracker = new StreakTracker(session, game);
		streakTracker.init();
		
		fightSound = GameEngine.getResourceLoader().loadSound("GAME_FIGHT", "female/fight.wav");
	}
	
	/**
	 * Releases the streak tracker and the fight sound.
	 */
	public final void dispose() {
		// Null checks let dispose run safely before initialize or run twice.
		if(streakTracker != null) {
			streakTracker.dispose();
			streakTracker = null;
		}
		if(fightSound != null) {
			fightSound.dispose();
			fightSound = null;
		}
	}
	
	/**
	 * Moves the game to GAME_FINISHED each time it is called while the session reports game over.
	 */
	public final boolean checkFinished() {
		if(session.isGameOver()) {
			game.onStateChanged(GameStateType.GAME_FINISHED);
			return true;
		}
		return false;
	}
	
	public final void handleMessage(EntityMessage msg) {
		streakTracker.onKillMessage(msg);
	}
	
	public final void playFightSound() {
		session.audioManager.play(-1, fightSound, 0, new FightStartListener(this));
	}
}
