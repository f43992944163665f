/*
 * Called by AudioManager right after a queued sound starts playing.
 */
package com.brimeno.shoot.resources.audio;

public interface SoundCallback {
	public void onStart();
}
