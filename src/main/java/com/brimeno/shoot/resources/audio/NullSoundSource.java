/*
 * Silent Sound used by HeadlessResourceLoader. It keeps the ground-plane position and the looping
 * flag so callers can read them back, accepts and drops volume, pitch, attenuation and playback
 * calls, and reports that it is never playing. dispose unregisters it from its owner by name.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.util.math.Vector2f;

public final class NullSoundSource
    implements Sound
{

    private Vector2f position;
    private boolean  looping;
    private boolean  relative;
    private AudioVolumes  audio;
    private String   name;

    protected NullSoundSource(AudioVolumes audio, String name) {
        this.position = new Vector2f();
        this.looping = false;
        this.relative = false;
        this.audio = audio;
        this.name = name;
    }

    @Override
    public final void setPosition(float x, float height, float z)
    {
        // Stores x and z as the vector's two components and drops the height.
        this.position.set(x, z);
    }

    @Override
    public final void setVolume(float volume)
    { }

    @Override
    public final void setPitch(float pitch)
    { }

    @Override
    public final void setAttenuation(int attenuation)
    { }

    @Override
    public final void fadeOut(String str, long fadeOutTime)
    { }

    @Override
    public final boolean playing()
    {
        // Always false, so SoundEffect.pickSourceIndex keeps its first random pick and MusicPlayer
        // never fades this source.
        return false;
    }

    @Override
    public final void play()
    {
    }

    @Override
    public final void stop()
    { }

    @Override
    public final void rewind()
    {
    }

    @Override
    public final void setRelative(boolean relative)
    {
        this.relative = true;
    }

    @Override
    public final boolean isRelative()
    {
        return this.relative;
    }

    @Override
    public final void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    @Override
    public final boolean isLooping()
    {
        return this.looping;
    }

    @Override
    public final void setStreamed(boolean streamed)
    { }

    @Override
    public final Vector2f getPosition() {
        return this.position;
    }

    /**
     * Unregisters through the owner and then nulls its fields, so a second call skips
     * removeSource, and getPosition returns null afterwards.
     */
    @Override
    public final void dispose() {

        if (audio != null) {
            this.audio.removeSource(name);
        }

        name = null;
        audio = null;
        position = null;
    }

    @Override
    public final void setDistOrRoll(float distOrRoll) { }

}
