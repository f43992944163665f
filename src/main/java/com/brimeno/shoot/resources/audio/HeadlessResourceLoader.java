/*
 * Overrides init, the music calls and the source methods of AudioVolumes with versions that never
 * build or call the sound library, so soundSystem stays null. Each created source is a
 * NullSoundSource that records a few settings but plays nothing, and it is kept in the inherited
 * sources map by name.
 */
package com.brimeno.shoot.resources.audio;

import paulscode.sound.SoundSystemConfig;

public final class HeadlessResourceLoader
    extends AudioVolumes
{

    @Override
    public final void init()
    {
        // noop
    }

    @Override
    public final void playMenuMusic()
    { }

    @Override
    public final void playNextTrack()
    { }

    @Override
    public final void stopMusic()
    { }

    @Override
    protected final Sound createSource(String sourceName)
    {
        return new NullSoundSource(this, sourceName);
    }

    @Override
    protected final Sound createVocalSource(String sourceName)
    {
        return new NullSoundSource(this, sourceName);
    }

    /**
     * Only builds and registers the wrapper; the file is neither looked up nor loaded, so an
     * unknown filename goes unnoticed here.
     */
    @Override
    public final Sound newSource(boolean priority, String sourceName, String filename,
            boolean loop, float x, float y, float z, int attenuation,
            float distOrRoll)
    {
        Sound source = createSource(sourceName);
        sources.put(sourceName, source);
        return source;
    }

    @Override
    public final Sound newSource(boolean priority, String sourceName, String filename,
            boolean loop)
    {
        return newSource(priority, sourceName, filename, loop, 0, 0, 0, 0, 0);
    }

    /**
     * Goes through the full newSource with no attenuation, so vocals get a NullSoundSource like
     * any other sound.
     */
    @Override
    public final Sound loadSound(String name, String filename)
    {
        return newSource(true, name, filename, false, 0.0f, 0.0f, 0.0f,
                SoundSystemConfig.ATTENUATION_NONE, 0.0f);
    }

    @Override
    public final Sound playBackgroundMusic(String sourceName,
            String filename, boolean loop)
    {
        Sound source = createSource(sourceName);
        sources.put(sourceName, source);
        return source;
    }

    /**
     * Touches only the map. NullSoundSource.dispose calls this, so disposing a headless source
     * never reaches the null soundSystem.
     */
    @Override
    public final void removeSource(String name)
    {
        sources.remove(name);
    }

    @Override
    public final void setListenerAngle(float angle)
    {
      // noop
    }

    @Override
    public final void setListenerPosition(float x, float height, float z)
    {
      // noop
    }

    @Override
    public final void rebuildPlaylist()
    {
      // noop
    }

}
