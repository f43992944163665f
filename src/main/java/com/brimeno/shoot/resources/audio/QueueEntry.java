/*
 * One queued request for AudioManager: replacement id, sound, start delay in milliseconds and
 * optional start callback.
 */
package com.brimeno.shoot.resources.audio;

final class QueueEntry {

	private AudioManager owner;
	public int id;
	public Sound sound;
	public int delay;
	public SoundCallback callback;

	public QueueEntry(AudioManager owner, int id, Sound sound, int delay, SoundCallback callback) {
		this.id = id;
		this.sound = sound;
		this.delay = delay;
		this.callback = callback;
	}
}
