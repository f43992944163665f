/*
 * One kill-streak entry: the count, the sound file name, the display text and the loaded clip. As
 * the clip's sound callback, it adds the display text in upper case to the game world when
 * playback starts.
 */
package com.brimeno.shoot.model.game.stats;

import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.resources.audio.SoundCallback;

final class KillCombo implements SoundCallback {
	public int comboCount;
	public String shortName;
	public String fileName;
	public Sound voiceClip;

	private StreakTracker owner;

	public KillCombo(StreakTracker owner, int comboCount, String fileName,
			String shortName) {
		this.owner = owner;
		this.comboCount = comboCount;
		this.fileName = fileName;
		this.shortName = shortName;
	}

	@Override
	public final void onStart() {
		owner.game.getWorld().addTextMessage(this.shortName.toUpperCase());
	}
}
