/*
 * Plays one looping source whose play and stop requests take effect on the next updateState. play
 * and playAt only mark the effect queued and stop only marks it stopping, so the tick makes the
 * actual library calls. State runs from idle to queued to playing to stopping and back to idle. A
 * stop while queued cancels back to idle, and a play while stopping queues the effect again.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Random;

public final class SoundEffect2
    implements Updatable
{

    /**
     * State codes for the request machine; play and stop set them, and updateState acts only on
     * queued and stopping.
     */
    private static int STATE_IDLE     = 0;
    private static int STATE_QUEUED   = 1;
    private static int STATE_STOPPING = 2;
    private static int STATE_PLAYING  = 3;

    private int    state;
    private String source;
    private String id;

    private float  volume;
    private float  volumeVariance;
    private float  pitch;
    private float  pitchVariance;

    private Random random;

    private Sound sound;

    /**
     * The source is created looping, so once started it keeps playing until a stop is requested.
     * Pitch starts at 1 and both variances at 0.
     */
    public SoundEffect2(String id, String soundFile, float volume, float maxRange, int attenuation, float rollOff)
    {
        this.volume = volume;
        this.volumeVariance = 0;

        this.state = STATE_IDLE;

        this.pitch = 1.0f;
        this.pitchVariance = 0;

        this.random = new Random();

        this.id = id;
        // The name is id plus ":" plus a random int, which is the key used in the manager's source
        // map.
        source = this.id + ":" + random.nextInt();
        sound = GameEngine.getResourceLoader().newSource(false, source, soundFile, true, 0, 0, 0, attenuation, rollOff);

        applyVolume();
        applyPitch();
    }

    public final void dispose()
    {
      sound.dispose();
    }

    @Override
    public final void updateState(long now, float dt) {

        if (state == STATE_QUEUED) {
            startPlayback();
        } else if (state == STATE_STOPPING) {
            doStop();
        }
    }

    public final void play() {
        // Ignored while queued or playing, so repeated calls before the next tick start the sound
        // once.
        if ((state == STATE_IDLE) || (state == STATE_STOPPING)) {
            state = STATE_QUEUED;
        }
    }

    /**
     * The position is applied at once even if the play request is ignored, so this can move an
     * effect that is already playing.
     */
    public final void playAt(Vector2f position) {
      setPosition(position);

      if ((this.state == STATE_IDLE) || (this.state == STATE_STOPPING)) {
          this.state = STATE_QUEUED;
      }
    }

    /**
     * Stopping an idle or already stopping effect changes nothing.
     */
    public final void stop() {
        if (state == STATE_PLAYING) {
            state = STATE_STOPPING;
        } else if (state == STATE_QUEUED) {
            state = STATE_IDLE;
        }
    }

    /**
     * Applies a random upward pitch and volume when variances are set, restarts the source if it
     * is still playing, then marks the effect playing.
     */
    private void startPlayback() {

        if (pitchVariance > 0)
        {
            float pitchVal = pitch + (random.nextFloat() * pitchVariance);
            this.sound.setPitch(pitchVal);
        }

        if (volumeVariance > 0)
        {
            float volVal = volume + (random.nextFloat() * volumeVariance);
            this.sound.setVolume(volVal);
        }

        if (this.sound.playing()) {
            this.sound.stop();
        }

        this.sound.play();

        this.state = STATE_PLAYING;
    }

    /**
     * Stops only if the source reports that it is playing, then returns to idle whatever state the
     * source is in.
     */
    private void doStop() {
        if (this.sound.playing()) {
            this.sound.stop();
        }

        this.state = STATE_IDLE;
    }

    private void applyVolume() {
        this.sound.setVolume(this.volume);
    }

    private void applyPitch() {
        this.sound.setPitch(this.pitch);
    }

    private void recreateSource(String filePath, int attenuation, float volumeScalar)
    {
        this.source = (this.id + ":" + this.random.nextInt());

        this.sound = GameEngine.getResourceLoader().newSource(false, this.source, filePath, true, 0, 0, 0, attenuation, volumeScalar);
    }

    public final void setPosition(Vector2f position)
    {
        this.sound.setPosition(position.x, 0, position.y);
    }

    private void hide() {
        this.sound.setPosition(0, 1000, 0);
    }

    private float getVolume() { return this.volume; }

    private void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private float getVolumeVariance() { return this.volumeVariance; }

    private void setVolumeVariance(float volumeVariance) { this.volumeVariance = volumeVariance; }

    private float getPitch() { return this.pitch; }

    private void setPitch(float pitch) {
        this.pitch = pitch;
        applyPitch();
    }

    private float getPitchVariance() { return this.pitchVariance; }

    private void setPitchVariance(float pitchVariance) { this.pitchVariance = pitchVariance; }

}
