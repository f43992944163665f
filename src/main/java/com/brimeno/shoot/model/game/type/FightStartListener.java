package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.resources.audio.SoundCallback;

/**
 * Shows the "FIGHT!" banner once the fight sound has finished playing.
 */
final class FightStartListener implements SoundCallback {
	
	private GameTypeController controller;
	
	FightStartListener(GameTypeController controller) {
		this.controller = controller;
	}

	@Override
	public void onSoundFinished() {
		controller.game.getWorld().showBanner("FIGHT!");
	}

}
