/*
 * Stand-in for the paulscode sound library (not served by any registry): the library and its audio
 * device are not rebuilt. This stand-in keeps the state that the game sets on its sources, the
 * master volume and the listener, and plays nothing.
 */
package paulscode.sound;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the named sources and the listener. Since no sample is ever played, a source that does
 * not loop ends as soon as it starts; a looping source plays until it is stopped.
 */
public class SoundSystem {

    /** The state of one named source. */
    private static final class Source {
        URL url;
        String fileName;
        boolean looping;
        boolean streaming;
        float x, y, z;
        int attenuation;
        float distOrRoll;
        float volume = 1f;
        float pitch = 1f;
        boolean playing;
    }

    private final Map<String, Source> sources = new HashMap<String, Source>();
    private float masterVolume = 1f;
    private final float[] listenerPosition = new float[3];
    private float listenerAngle;

    public SoundSystem() {
        SoundSystemConfig.getLogger().message("SoundSystem initialized (no audio device)", 0);
    }

    public synchronized void newSource(boolean priority, String sourceName, URL url, String fileName,
            boolean loop, float x, float y, float z, int attenuation, float distOrRoll) {
        Source source = new Source();
        source.url = url;
        source.fileName = fileName;
        source.looping = loop;
        source.x = x;
        source.y = y;
        source.z = z;
        source.attenuation = attenuation;
        source.distOrRoll = distOrRoll;
        sources.put(sourceName, source);
    }

    public synchronized void backgroundMusic(String sourceName, URL url, String fileName, boolean loop) {
        newSource(true, sourceName, url, fileName, loop, 0, 0, 0, SoundSystemConfig.ATTENUATION_NONE, 0);
        sources.get(sourceName).streaming = true;
        play(sourceName);
    }

    public synchronized void removeSource(String sourceName) {
        sources.remove(sourceName);
    }

    public synchronized void setMasterVolume(float value) {
        masterVolume = value;
    }

    public synchronized void setListenerPosition(float x, float y, float z) {
        listenerPosition[0] = x;
        listenerPosition[1] = y;
        listenerPosition[2] = z;
    }

    public synchronized void setListenerAngle(float angle) {
        listenerAngle = angle;
    }

    public synchronized void setPosition(String sourceName, float x, float y, float z) {
        Source source = sources.get(sourceName);
        if (source != null) {
            source.x = x;
            source.y = y;
            source.z = z;
        }
    }

    public synchronized void setAttenuation(String sourceName, int model) {
        Source source = sources.get(sourceName);
        if (source != null) {
            source.attenuation = model;
        }
    }

    public synchronized void setVolume(String sourceName, float value) {
        Source source = sources.get(sourceName);
        if (source != null) {
            source.volume = value;
        }
    }

    public synchronized void setPitch(String sourceName, float value) {
        Source source = sources.get(sourceName);
        if (source != null) {
            source.pitch = value;
        }
    }

    /** Fades the source out; with nothing audible, the source stops at once. */
    public synchronized void fadeOut(String sourceName, String fileName, long milliseconds) {
        // Ignores fileName and milliseconds, where the library fades out over that time.
        stop(sourceName);
    }

    public synchronized boolean playing(String sourceName) {
        Source source = sources.get(sourceName);
        return source != null && source.playing;
    }

    public void play(String sourceName) {
        boolean ended;
        synchronized (this) {
            Source source = sources.get(sourceName);
            if (source == null) {
                return;
            }
            // A non-looping source is never marked playing, unlike the library, where it plays
            // until its sample ends.
            source.playing = source.looping;
            ended = source.streaming && !source.looping;
        }
        if (ended) {
            for (IStreamListener listener : SoundSystemConfig.getStreamListeners()) {
                // Listeners hear the end at once, with queue size 0, and outside the lock.
                listener.endOfStream(sourceName, 0);
            }
        }
    }

    public synchronized void stop(String sourceName) {
        Source source = sources.get(sourceName);
        if (source != null) {
            source.playing = false;
        }
    }

    public synchronized void rewind(String sourceName) {
        // Nothing is ever played, so there is no position to move back.
    }

    public synchronized void cleanup() {
        sources.clear();
        SoundSystemConfig.getLogger().message("SoundSystem shut down", 0);
    }
}
