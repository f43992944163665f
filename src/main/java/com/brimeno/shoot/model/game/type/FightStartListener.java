package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.resources.audio.SoundCallback;

/**
 * Shows the "FIGHT!" banner when the fight sound starts playing.
 */
final class FightStartListener implements SoundCallback {
	
	private GameTypeController controller;
	
	FightStartListener(GameTypeController controller) {
		this.controller = controller;
	}

	@Override
	public void onStart() {
		controller.game.getWorld().showBanner("FIGHT!");
	}

}
