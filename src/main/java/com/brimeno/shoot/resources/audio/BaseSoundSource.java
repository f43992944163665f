package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.util.math.Vector2f;

import paulscode.sound.SoundSystem;

/**
 * Sound source played through the paulscode sound system
 */
public class BaseSoundSource implements Sound {

	// sound system providing source
	protected SoundSystem soundSystem;
	// manager from which this source was acquired
	protected AudioVolumes manager;
	// alias of the source
	protected String sourceName;
	// source index
	protected int sourceIndex;
	// source volume
	protected float volume;

	// when set, the volume is not scaled by the effects volume
	private boolean fixedVolume;
	private boolean looping;
	private Vector2f position;
	// switch for skipping the in-range check on play
	private boolean forcePlay;
	protected float distOrRoll;

	/**
	 * Starts at full volume and a zero position. The sound system is fetched once here and kept
	 * for the life of the source.
	 */
	protected BaseSoundSource(AudioVolumes m, String soundName) {
		manager = m;
		soundSystem = m.getSoundSystem();
		sourceName = soundName;
		position = new Vector2f();
		volume = 1f;
	}

	@Override
	public final void setRelative(boolean toggle) {
		// ignore 'toggle' and just set to:
		fixedVolume = true;
	}

	@Override
	public final boolean isRelative() {
		return fixedVolume;
	}

	@Override
	public final void setLooping(boolean toggle) {
		looping = toggle;
	}

	@Override
	public final boolean isLooping() {
		return looping;
	}

	@Override
	public final void setStreamed(boolean toggle) {
		// Here the flag decides whether play() skips the manager's range check.
		forcePlay = toggle;
	}

	@Override
	public final void setPosition(float x, float y, float z) {
		// The 2D position keeps x and z. y goes only to the sound system.
		position.set(x, z);
		soundSystem.setPosition(sourceName, x, y, z);
	}

	@Override
	public final Vector2f getPosition() {
		return position;
	}

	@Override
	public final void setAttenuation(int modelId) {
		soundSystem.setAttenuation(sourceName, modelId);
	}

	@Override
	public void setVolume(float vol) {
		soundSystem.setVolume(sourceName, vol
				* ((fixedVolume) ? 1f : manager.getFxVolume()));
		// The unscaled value is kept so play() can reapply it against the current effects volume.
		volume = vol;
	}

	@Override
	public final void setPitch(float f) {
		soundSystem.setPitch(sourceName, f);
	}

	@Override
	public final void fadeOut(String componentId, long componentEndTime) {
		soundSystem.fadeOut(sourceName, null, 1000l);
	}

	@Override
	public final boolean playing() {
		return soundSystem.playing(sourceName);
	}

	@Override
	public void play() {
		// play only when forced or when the manager reports the source in range
		if (forcePlay || manager.isWithinRange(this)) {
			// Reapplying the stored volume on each play picks up any change to the effects volume
			// since it was last set.
			setVolume(volume);
			soundSystem.play(sourceName);
		}
	}

	@Override
	public final void stop() {
		soundSystem.stop(sourceName);
	}

	@Override
	public final void rewind() {
		soundSystem.rewind(sourceName);
	}

	@Override
	public final void dispose() {
		// A second call still stops a playing source, but the null manager below makes it return
		// before removing the source again.
		if (playing()) {
			stop();
		}

		// early exit from any changes if the source has already been properly
		// removed
		if (manager == null) {
			return;
		}

		manager.removeSource(sourceName);

		// Nulling the manager is what the check above uses to tell that the source was already
		// removed.
		manager = null;
		position = null;
	}

	@Override
	public final void setDistOrRoll(float opts) {
		distOrRoll = opts;
	}
}
