/*
 * Maps kill-streak counts 2 to 17 to KillCombo entries and reacts to kill messages. The
 * constructor builds the table; init loads each voice clip and dispose releases them, so clips
 * exist only between those calls. For a kill message the tracker records a kill bonus, plays the
 * clip when the game is in GAME_PLAYING and the killer is the level's active player, and posts a
 * "pseudo: text" line to the session world.
 */
package com.brimeno.shoot.model.game.stats;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.resources.audio.AudioManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StreakTracker {

	private Map combos;
	/**
	 * Package-visible so that KillCombo can reach the world when its clip starts.
	 */
	Game game;

	private BaseGameType gameState;
	private AudioManager soundPlayer;

	public StreakTracker(BaseGameType gameState, Game game) {
		this.gameState = gameState;
		this.game = game;

		this.soundPlayer = GameSession.getResourceLoader().getAudioManager();

		this.combos = new HashMap();
		addCombo(2, "kill-combo-2.wav", "Double kill!");
		addCombo(3, "kill-combo-3.wav", "Triple kill!");
		addCombo(4, "kill-combo-4.wav", "Ultra kill!");
		addCombo(5, "kill-combo-5.wav", "Rampage!");
		addCombo(6, "kill-combo-6.wav", "Killing spree!");
		addCombo(7, "kill-combo-7.wav", "Dominating!");
		addCombo(8, "kill-combo-8.wav", "Mega kill!");
		addCombo(9, "kill-combo-9.wav", "Unstoppable!");
		addCombo(10, "kill-combo-10.wav", "Wicked sick!");
		addCombo(11, "kill-combo-11.wav", "Monster kill!");
		addCombo(12, "kill-combo-12.wav", "Godlike!");
		addCombo(13, "kill-combo-13.wav", "Holy shit!");
		addCombo(14, "kill-combo-14.wav", "Killing machine!");
		addCombo(15, "kill-combo-15.wav", "Serial killer!");
		addCombo(16, "kill-combo-16.wav", "Butchery!");
		addCombo(17, "kill-combo-17.wav", "Murder party!");
	}

	private void addCombo(int value, String snd, String txt) {
		KillCombo combo = new KillCombo(this, value, snd, txt);
		// Keyed by the boxed count; the int lookups elsewhere box to equal Integer keys.
		this.combos.put(value, combo);
	}

	public final void init() {
		AudioVolumes resourceLoader = GameEngine.getResourceLoader();

		for (Iterator iter = this.combos.values().iterator(); iter.hasNext();) {
			KillCombo combo = (KillCombo) iter.next();
			// Loaded under the id VOCAL_ plus the file name, from the male folder; dispose and
			// onKillMessage skip any combo whose clip is null.
			combo.voiceClip = resourceLoader.loadSound("VOCAL_"
					+ combo.fileName, "male/" + combo.fileName);
		}
	}

	public final void dispose() {
		for (Iterator iter = this.combos.values().iterator(); iter.hasNext();) {
			KillCombo combo = (KillCombo) iter.next();
			if (combo.voiceClip != null) {
				combo.voiceClip.dispose();
				combo.voiceClip = null;
			}
		}
	}

	/**
	 * Returns the count itself for a known combo, so 5 gives 5, and 0 for counts outside 2 to 17.
	 */
	public final int getComboSoundId(int combo) {
		KillCombo killCombo = (KillCombo) this.combos.get(combo);

		if (killCombo != null) {
			return killCombo.comboCount;
		} else {
			return 0;
		}
	}

	public final void onKillMessage(EntityMessage msg) {
		// extraInfo holds the killer's client id and extraInfo2 holds the streak count, both as
		// Integer.
		int uid = ((Integer) msg.extraInfo).intValue();
		int combo = ((Integer) msg.extraInfo2).intValue();

		Player player = this.game.getPlayerById(uid);

		KillCombo killCombo = (KillCombo) this.combos.get(combo);
		// Counts without an entry, such as 1 or 18, earn no bonus.
		if (killCombo != null) {
			GameSession.getLogin().getAchievements()
					.addKillBonus(player, killCombo.comboCount);
		}

		Player activePlayer;

		// The clip plays only for the local active player during GAME_PLAYING; with no active
		// player, the id compared is 0. The combo is passed as the callback, so its text shows
		// when playback starts.
		if (this.gameState.getGameState() == GameStateType.GAME_PLAYING
				&& uid == ((activePlayer = this.game.getLevel()
						.getActivePlayer()) == null ? 0 : activePlayer
						.getClientId()) && killCombo != null
				&& killCombo.voiceClip != null) {
			this.soundPlayer.play(
					101, killCombo.voiceClip,
					killCombo);
		}

		// Null, and nothing is posted, when the killer is unknown or the count has no combo.
		String msgCombo = buildComboMessage(combo, uid);

		if (msgCombo != null) {
			GameSession.getWorld().addMessage(msgCombo);
		}
	}

	/**
	 * Example: a killer with pseudo P and count 3 gives "P: Triple kill!".
	 */
	private String buildComboMessage(int combo, int uid) {
		String msg = null;

		Player killer = this.game.getPlayerById(uid);

		if (killer != null) {
			msg = killer.getPseudo();

			KillCombo killCombo = (KillCombo) this.combos.get(Integer
					.valueOf(combo));

			if (killCombo != null) {
				msg += ": " + killCombo.shortName;
			} else {
				msg = null;
			}
		}

		return msg;
	}

}
