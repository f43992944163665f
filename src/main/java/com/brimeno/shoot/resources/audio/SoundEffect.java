/*
 * Plays one effect from a pool of Sound sources, one per file name, created through the engine's
 * resource loader. play and playAt pick a random source that is not playing, trying up to five
 * times. They randomize the source's pitch and volume only when a variance is set, and restart the
 * source. Volume, pitch, position and the omni flag are pushed to every source in the pool when
 * set.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Random;

import paulscode.sound.SoundSystemConfig;

public final class SoundEffect
{

    private Sound[]   sources;
    private String id;
    private float  volume;
    private float  volumeVariance;
    private float  pitch;
    private float  pitchVariance;
    private Random random;
    /**
     * When true, the sources sit at height 1000 with no attenuation; setOmni keeps positions and
     * attenuation in step with this flag.
     */
    private boolean omni;
    private int  attenuation;

    /**
     * Through the constructor chain this gives volume 1, pitch 1, attenuation 1 and roll-off 0.5:
     * the two private constructors pass these values on to the public six-argument one.
     */
    public SoundEffect(String id, String[] sourceNames)
    {
        this(id, sourceNames, 1, 0.5f);
    }

    private SoundEffect(String id, String[] sourceNames, int attenuation,
            float rollOff)
    {
        this(id, sourceNames, 1f, 1, 0.5f);
    }

    private SoundEffect(String id, String[] sourceNames, float volume,
            int attenuation,
            float rollOff)
    {
        this(id, sourceNames, 1f, 1f, attenuation, rollOff);
    }

    public SoundEffect(String id, String[] sourceNames, float volume,
            float pitch, int attenuation,
            float rollOff)
    {
        this.id = id;
        this.volume = volume;
        this.volumeVariance = 0;
        this.pitch = pitch;
        this.pitchVariance = 0;
        this.attenuation = attenuation;
        this.random = new Random();
        createSources(sourceNames, attenuation, rollOff);
        applyVolume();
        applyPitch();
    }

    /**
     * Disposes each pooled source; a NullSoundSource also removes itself from the manager's map
     * then.
     */
    public final void dispose()
    {
        Sound source;

        for (int i = 0; i < this.sources.length; i++) {
            source = this.sources[i];
            source.dispose();
        }
    }

    private boolean isOmni() { return this.omni; }

    /**
     * Returns the volume used, which is the base volume unless volumeVariance adds to it.
     */
    public final float play()
    {
        return playSource(pickSourceIndex());
    }

    public final float playAt(Vector2f position)
    {
        int i = pickSourceIndex();

        Sound source = this.sources[i];
        source.setPosition(position.x, 0, position.y);

        return playSource(i);
    }

    /**
     * Variance only adds upward: with volume 0.8, volumeVariance 0.4 and nextFloat 0.5 the source
     * plays at 1.0. With no variance the source keeps the volume and pitch it last got, including
     * a random one from an earlier play. A source that is still playing is stopped first, so play
     * restarts it.
     */
    private float playSource(int i) {
        Sound source = this.sources[i];

        if (pitchVariance > 0)
        {
            float pitchVal = pitch + (random.nextFloat() * pitchVariance);
            source.setPitch(pitchVal);
        }

        float volVal = volume;

        if (volumeVariance > 0) {
            volVal += (this.random.nextFloat() * this.volumeVariance);
            source.setVolume(volVal);
        }

        if (source.playing()) {
            source.stop();
        }

        source.play();

        return volVal;
    }

    private float computeVolume() { float volVal = this.volume;

        if (volumeVariance > 0) {
            volVal += (this.random.nextFloat() * this.volumeVariance);
        }

        return volVal;
    }

    /**
     * Makes one draw plus up to four retries while the pick is playing. If all five land on
     * playing sources, the last pick is returned and playSource cuts it off. An empty pool makes
     * nextInt throw IllegalArgumentException.
     */
    private int pickSourceIndex()
    {
        int i = this.random.nextInt(this.sources.length);
        int o = 0;
        while ((o < 4) && (this.sources[i].playing())) {
            i = this.random.nextInt(this.sources.length);

            ++o;
        }

        return i;
    }

    /**
     * Each file gets its own non-looping, non-priority source named id plus ":" plus a random int.
     * The roll-off reaches the manager as distOrRoll.
     */
    private void createSources(String[] sourceNames, int attenuation, float volumeScalar)
    {
        this.sources = new Sound[sourceNames.length];

        for (int i = 0; i < sourceNames.length; i++) {
            String uniqueIdentifier = this.id + ":" + this.random.nextInt();
            this.sources[i] = GameEngine.getResourceLoader().
                    newSource(false, uniqueIdentifier, sourceNames[i], false, 0.0F,
                    0.0F, 0.0F, attenuation, volumeScalar);
        }
    }

    /**
     * Moves all sources to one point; the vector's y is world z, and the height follows the omni
     * flag.
     */
    public final void setPosition(Vector2f position)
    {
        for (int i = 0; i < this.sources.length; i++) {
            Sound source = this.sources[i];
            source.setPosition(position.x, this.omni ? 1000 : 0, position.y);
        }
    }

    public final void markLocal()
    {
        setOmni(true);
    }

    /**
     * Runs only on a change. Each source keeps its x and z; when omni it gets height 1000 and no
     * attenuation, otherwise height 0 and the stored attenuation.
     */
    public final void setOmni(boolean omni)
    {
        if (this.omni != omni) {
            this.omni = omni;

            for (int i = 0; i < this.sources.length; i++) {
                Sound source = this.sources[i];
                Vector2f position = source.getPosition();
                source.setPosition(position.x, omni ? 1000 : 0, position.y);

                source.setAttenuation(omni ? SoundSystemConfig.ATTENUATION_NONE : this.attenuation);
            }
        }
    }

    private void applyVolume() {
        for (int i = 0; i < this.sources.length; i++) {
            Sound source = this.sources[i];
            source.setVolume(this.volume);
        }
    }

    private void applyPitch() {
        for (int i = 0; i < this.sources.length; i++) {
            Sound source = this.sources[i];
            source.setPitch(this.pitch);
        }
    }

    private float getVolume() { return this.volume; }

    /**
     * Stores the base volume and applies it to all sources at once, while setVolumeVariance only
     * affects later plays.
     */
    public final void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private float getVolumeVariance() { return this.volumeVariance; }

    public final void setVolumeVariance(float volumeVariance) { this.volumeVariance = volumeVariance; }

    private float getPitch() { return this.pitch; }

    public final void setPitch(float pitch) {
        this.pitch = pitch;
        applyPitch();
    }

    private float getPitchVariance() { return this.pitchVariance; }

    public final void setPitchVariance(float pitchVariance) { this.pitchVariance = pitchVariance; }

}
