package com.brimeno.shoot.resources.audio;

/**
 * Scales by the vocals volume instead of the effects volume, whatever the relative flag is set to.
 */
public final class ScaledSoundSource extends BaseSoundSource {

	protected ScaledSoundSource(AudioVolumes m, String soundName) {
		super(m, soundName);
	}

	// scale the volume with the vocals volume
	@Override
	public final void setVolume(float vol) {
		float scaled = vol * manager.getVocalsVolume();
		soundSystem.setVolume(sourceName, scaled);
		volume = vol;
	}

	@Override
	public final void play() {
		// set the scaled volume before the base class plays the source
		setVolume(volume);
		// super.play() calls setVolume again when in range, and that call dispatches to the
		// override above, so vocals scaling still applies.
		super.play();
	}
}
