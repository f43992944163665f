/*
 * Wraps a paulscode SoundSystem: init configures its libraries and codecs once, builds it, loads
 * the music track list and applies the configured volumes. Each source method creates a Sound
 * wrapper through the overridable createSource or createVocalSource factory. It stores the wrapper
 * in the sources map under the identifier it also gives the library, then asks the library to load
 * the file found by ResourceLoader. Methods that touch soundSystem need init to have run first.
 * Music calls go to a MusicPlayer built in the constructor, and each updateState tick goes to an
 * AudioManager.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.HashMap;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecJOgg;
import paulscode.sound.codecs.CodecWav;
import paulscode.sound.libraries.LibraryJavaSound;
import paulscode.sound.libraries.LibraryLWJGLOpenAL;

public class AudioVolumes implements Updatable
{

    private static float    maxRange = 15f;

    /**
     * Squared audible radius used by isWithinRange; it stays 0 until initRange runs, and while it
     * is 0 the strict test there rejects every source.
     */
    private float    rangeSquared;
    /**
     * Listener on the ground plane: its x is world x and its y holds world z, as written by
     * setListenerPosition.
     */
    private Vector2f listenerPosition;
    private SoundSystem     soundSystem;
    /**
     * Wrappers keyed by the identifier also given to the sound library, so removeSource can drop
     * both with one name; a put with an existing key replaces the old wrapper.
     */
    protected HashMap       sources;

    private float    masterVolume;
    private float    effectsVolume;
    private float    musicVolume;
    private float    vocalsVolume;

    private MusicPlayer   music;
    private AudioManager  updater;

    public AudioVolumes()
    {
        this.sources = new HashMap();
        this.listenerPosition = new Vector2f();
        // The player is built here but fills its track list only when init calls music.init.
        this.music = new MusicPlayer(this);
        this.updater = new AudioManager();
    }

    public final AudioManager getAudioManager()
    {
        return updater;
    }

    public void rebuildPlaylist()
    {
        music.shuffleQueue();
    }

    public void playMenuMusic()
    {
        music.playMenu();
    }

    public void playNextTrack() {
        music.playNext();
    }

    public void stopMusic()
    {
        music.stopMusic();
    }

    public void init()
    {
        Log2.info("[SoundSystem] init start ...");

        // The guard makes init run once; a second call only writes the two log lines.
        if (this.soundSystem == null)
        {
            SoundSystemConfig.setLogger(new SoundLogger(this));

            SoundSystemConfig.setSoundFilesPackage("sound/");

            try {
                // Libraries are registered in this order, OpenAL before JavaSound.
                SoundSystemConfig.addLibrary(LibraryLWJGLOpenAL.class);
                SoundSystemConfig.addLibrary(LibraryJavaSound.class);

                SoundSystemConfig.setCodec("wav", CodecWav.class);
                SoundSystemConfig.setCodec("ogg", CodecJOgg.class);

            } catch (SoundSystemException e) {
                // A failed registration is only printed, and the SoundSystem below is still built.
                e.printStackTrace();
            }

            this.soundSystem = new SoundSystem();

            this.music.init();

            // setGlobalVolume needs the SoundSystem built above. Effects and vocals volumes are
            // only stored here, and no source is changed.
            this.setGlobalVolume(GameConfig.getInstance().sound.globalVolume);
            this.setMusicVolume(GameConfig.getInstance().sound.musicVolume);
            this.effectsVolume = GameConfig.getInstance().sound.fxVolume;
            this.vocalsVolume = GameConfig.getInstance().sound.vocalVolume;
        }

        Log2.info("[SoundSystem] init end ...");
    }

    /**
     * Unlike the effects and vocals setters, this one reaches the library at once through its
     * master volume.
     */
    public final void setGlobalVolume(float newVol) {
        this.masterVolume = newVol;
        this.soundSystem.setMasterVolume(this.masterVolume);
    }

    public final float getGlobalVolume() { return this.masterVolume; }

    /**
     * The level is only stored; nothing in this class applies it to existing sources.
     */
    public final void setFxVolume(float newVol) { this.effectsVolume = newVol; }

    public final float getFxVolume() { return this.effectsVolume; }

    public final void setVocalsVolume(float newVol) { this.vocalsVolume = newVol; }

    public final float getVocalsVolume() { return this.vocalsVolume; }

    /**
     * A level of 0 disables music and any positive level enables it. Because
     * MusicPlayer.setEnabled acts only on a change, going from 0 to 0.5 restarts the current track
     * or starts the next one, while going from 0.5 to 0.8 only changes the in-game source volume.
     */
    public final void setMusicVolume(float newVol) {
        this.musicVolume = newVol;
        this.music.setVolume(this.musicVolume);
        this.music.setEnabled(newVol > 0f);
    }

    public final float getMusicVolume() { return this.musicVolume; }

    // the range is fixed at 15 units, stored squared
    public final void initRange(float range) { this.rangeSquared = 225f; }

    /**
     * Compares squared distances, so no square root is needed. The test is strict: with the 225
     * bound a squared distance of 200 is in range and exactly 225 is not. Only the source's
     * ground-plane position is compared.
     */
    public final boolean isWithinRange(BaseSoundSource source)
    {
        float dist = source.getPosition().distanceSquared(this.listenerPosition);

        if (dist < this.rangeSquared) {
            return true;
        }

        return false;
    }

    /**
     * Clears the wrapper map without disposing the wrappers, empties the music lists and shuts the
     * library down. It then blocks the caller for 200 ms and ignores any interruption.
     */
    public final void dispose()
    {
        this.sources.clear();
        this.music.dispose();

        if (soundSystem != null) {
            soundSystem.cleanup();
        }

        try
        {
            Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
        }
    }

    protected final SoundSystem getSoundSystem()
    {
        return soundSystem;
    }

    private Sound getSource(String filename) {
        return (Sound) sources.get(filename);
    }

    /**
     * Removes the library source and the map entry under the same name; the headless subclass
     * overrides this to touch only the map.
     */
    public void removeSource(String filename)
    {
        soundSystem.removeSource(filename);
        sources.remove(filename);
    }

    /**
     * Factory hooks: here they build BaseSoundSource and, for vocals, ScaledSoundSource, while
     * HeadlessResourceLoader returns NullSoundSource for both.
     */
    protected Sound createSource(String filename)
    {
        return new BaseSoundSource(this, filename);
    }

    protected Sound createVocalSource(String filename) {
        return new ScaledSoundSource(this, filename);
    }

    /**
     * The music source is always streamed and relative to the listener, and it is put in the map
     * before the library loads it. The file is looked up under "/sound/" plus filename, so
     * MusicPlayer's "music/intro2.ogg" resolves to "/sound/music/intro2.ogg". The filename also
     * goes to the library as the file identifier, whose extension matches the codecs set in init.
     */
    public Sound playBackgroundMusic(String identifier, String filename,
            boolean loop)
    {
        Sound source = createSource(identifier);
        source.setLooping(loop);
        source.setStreamed(true);
        source.setRelative(true);

        sources.put(identifier, source);

        ResourceEntry foundResource = ResourceLoader.findResource("/sound/" + filename);
        soundSystem.backgroundMusic(identifier,
          ResourceLoader.toUrl(foundResource),
          filename, loop);

        return source;
    }

    /**
     * A positional source is streamed only when attenuation is ATTENUATION_NONE. Attenuation and
     * distOrRoll are copied onto the wrapper after the library has created its source, and
     * SoundEffect passes its roll-off as distOrRoll.
     */
    public Sound newSource(boolean priority, String identifier, String filename,
            boolean loop, float x, float y, float z, int attenuation,
            float distOrRoll)
    {
        Sound source = createSource(identifier);
        source.setLooping(loop);
        source.setStreamed(attenuation == SoundSystemConfig.ATTENUATION_NONE);
        sources.put(identifier, source);


        ResourceEntry foundResource = ResourceLoader.findResource("/sound/" + filename);
        soundSystem.newSource(priority, identifier,
          ResourceLoader.toUrl(foundResource),
          filename, loop, x, y, z, attenuation, distOrRoll);

        source.setAttenuation(attenuation);
        source.setDistOrRoll(distOrRoll);

        return source;
    }

    public final Sound loadSound(boolean priority, String identifier,
            String filename)
    {
        return newSource(true, identifier, filename, false);
    }

    /**
     * Shorthand overload: position, attenuation and distOrRoll are all 0.
     */
    public Sound newSource(boolean priority, String identifier, String filename,
            boolean loop)
    {
        return newSource(priority, identifier, filename, loop, 0, 0, 0, 0, 0);
    }

    /**
     * Vocal clip: a ScaledSoundSource read from "/sound/fx/vocals/", streamed, non-looping, at
     * volume 1 and with no attenuation, so distance does not change its loudness.
     */
    public Sound loadSound(String name, String filename)
    {
        Sound entry = createVocalSource(name);
        entry.setLooping(false);
        entry.setStreamed(true);
        entry.setVolume(1f);

        sources.put(name, entry);

        ResourceEntry foundResource = ResourceLoader.findResource("/sound/fx/vocals/" + filename);
        soundSystem.newSource(true, name,
          ResourceLoader.toUrl(foundResource) ,
          filename, false, 0, 0, 0, SoundSystemConfig.ATTENUATION_NONE, 0f);

        return entry;
    }

    /**
     * The y argument is ignored: the listener is kept at height 0 in the library and stored as (x,
     * z) for isWithinRange.
     */
    public void setListenerPosition(float x, float y, float z)
    {
        this.listenerPosition.set(x, z);

        this.soundSystem.setListenerPosition(x, 0f, z);
    }

    public final Vector2f getListenerPosition()
    {
      return this.listenerPosition;
    }

    /**
     * The sources created so far, by name.
     */
    public final HashMap getLoadedSounds()
    {
      // The live map itself is returned, so callers that change it change this object's registry.
      return this.sources;
    }

    public void setListenerAngle(float x)
    {
        soundSystem.setListenerAngle(x);
    }

    @Override
    public void updateState(long now, float dt) {
        // Each tick goes to the AudioManager that getAudioManager returns; this class keeps no
        // timing state itself.
        updater.updateState(now, dt);
    }

}
