/*
 * Plays menu and in-game music through the owning AudioVolumes. init lists the .ogg files under
 * "/sound/music/ingame", shuffles them into a queue and registers the player as a stream listener.
 * playNext walks that queue in a cycle, and setEnabled, driven by the music volume, stops or
 * resumes the in-game track. startSource starts both the menu source and the in-game source under
 * fixed identifiers, and switching from one to the other fades a playing one out over 1000 ms.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import paulscode.sound.IStreamListener;
import paulscode.sound.SoundSystemConfig;

public final class MusicPlayer
    implements IStreamListener
{

    private AudioVolumes manager;
    private List         tracks;
    private List         queue;
    /**
     * Index of the next queue entry that playNext will take; shuffleQueue resets it to 0.
     */
    private int          queueIndex;
    private Sound        menuSource;
    private Sound        ingameSource;
    /**
     * Last track handed to playTrack; it is replayed when music is enabled again while an in-game
     * source object still exists.
     */
    private String       currentTrack;
    private boolean      enabled;

    public MusicPlayer(AudioVolumes audioManager) {
        this.manager = audioManager;
        // Starts enabled, so a positive music volume applied during AudioVolumes.init does not
        // start playback; only a later playNext does.
        this.enabled = true;
        this.queue = new ArrayList();
    }

    public final void init() {
        tracks = new ArrayList();

        String pathOrFile = "/sound/music/ingame";
        List found = ResourceLoader.listAll(pathOrFile, "ogg");
        Iterator it = found.iterator();

        while (it.hasNext()) {
            ResourceEntry resource = (ResourceEntry) it.next();

            // Only file entries found on the classpath or on local disk are kept; any other
            // ResourceEntryType is skipped.
            if (!resource.directory ) {
                if ((resource.type == ResourceEntryType.CLASSPATH) || (resource.type == ResourceEntryType.LOCAL)) {
                    // strip the leading "/sound/" so the path is relative to the sound folder
                    tracks.add(resource.path.substring("/sound".length() + 1));
                }
            }
        }

        shuffleQueue();
        SoundSystemConfig.addStreamListener(this);
    }

    /**
     * Empties both lists without stopping or disposing either source.
     */
    public final void dispose() {
        if (tracks != null) {
            tracks.clear();
        }

        if (queue != null) {
            queue.clear();
        }
    }

    private void reloadTracks() {
        tracks = new ArrayList();

        String pathOrFile = "/sound/music/ingame";
        List found = ResourceLoader.listAll(pathOrFile, "ogg");
        Iterator it = found.iterator();

        while (it.hasNext()) {
            ResourceEntry resource = (ResourceEntry) it.next();

            if (!resource.directory ) {
                if ((resource.type == ResourceEntryType.CLASSPATH) || (resource.type == ResourceEntryType.LOCAL)) {
                    // strip the leading "/sound/" so the path is relative to the sound folder
                    tracks.add(resource.path.substring("/sound".length() + 1));
                }
            }
        }
    }

    /**
     * Draws tracks at random without replacement, so each track appears once. For tracks [A, B,
     * C], draws of 1, 0, 0 give B, then A, then C. With no tracks the queue stays empty.
     */
    public final void shuffleQueue() {
        queue.clear();

        List shuffledList = new ArrayList();
        shuffledList.addAll(tracks);

        while (shuffledList.size() > 0) {
            int i = MathUtil.randomInt(shuffledList.size());
            queue.add(shuffledList.get(i));
            shuffledList.remove(i);
        }

        queueIndex = 0;
    }

    public final void playMenu()
    {

        // The in-game source is faded and then forgotten rather than stopped, so a later playNext
        // builds a new one.
        if ((ingameSource != null) && ingameSource.playing()) {
            ingameSource.fadeOut(null, 1000L);
            ingameSource = null;
        }

        if (menuSource != null) {
            menuSource.stop();
        }

        // startSource stops and disposes any old menu source and registers the new one as
        // "menu_ziq_source". Its volume is a fixed 0.70, not the music volume.
        menuSource = startSource(menuSource, "menu",
                "music/intro2.ogg", true);
        menuSource.setVolume(0.70f);
    }

    public final void playNext() {
        if (enabled && !queue.isEmpty()) {
            // An empty queue (no tracks found) plays nothing.
            String track = (String) queue.get(queueIndex);
            // Wraps to the front after the last entry: with three tracks the index runs 0, 1, 2,
            // 0, replaying the same order until shuffleQueue runs again.
            queueIndex = (queueIndex + 1) % queue.size();
            this.currentTrack = track;
            playTrack(track);
        }
    }

    public final void stopMusic()
    {
        if ((ingameSource != null) && ingameSource.playing()) {
            ingameSource.fadeOut(null, 1000L);
            ingameSource = null;
        }

        // The menu reference is kept after fading, so a later playMenu stops and replaces it.
        if ((menuSource != null) && menuSource.playing()) {
            menuSource.fadeOut(null, 1000L);
        }
    }

    /**
     * Fades a playing menu source and disposes the old in-game source. It then starts the track as
     * "ingame_ziq_source" and applies the manager's current music volume.
     */
    private void playTrack(String track) {

        if ((this.menuSource != null) && (this.menuSource.playing())) {
            this.menuSource.fadeOut(null, 1000);
        }

        if (this.ingameSource != null) {
            this.ingameSource.dispose();
        }

        this.ingameSource = startSource(this.ingameSource, "ingame", track, true);
        setVolume(this.manager.getMusicVolume());
    }

    public final void setVolume(float f)
    {
        if (ingameSource != null) {
            ingameSource.setVolume(f);
        }
    }

    /**
     * Acts only on a real change. Enabling replays currentTrack if a stopped in-game source exists
     * and otherwise takes the next queued track. Disabling stops the in-game source but keeps it,
     * so the next enable starts that track again on a new source.
     */
    public final void setEnabled(boolean enabled)
    {
        if (enabled != this.enabled) {
            this.enabled = enabled;

            if (enabled) {
                if (ingameSource != null) {
                  playTrack(currentTrack);
                } else {
                  playNext();
                }
            } else {
                if (ingameSource != null) {
                  ingameSource.stop();
                }

            }
        }
    }

    private boolean isEnabled() { return this.enabled; }

    /**
     * Builds the library identifier as name plus "_ziq_source", so "ingame" becomes
     * "ingame_ziq_source", the string endOfStream compares against. The new source always loops.
     */
    private Sound startSource(Sound currentSource, String name, String filename, boolean loop) {

        if (currentSource != null) {
            currentSource.stop();
            currentSource.dispose();
        }


        currentSource =  manager.playBackgroundMusic(name + "_ziq_source", filename, true);

        return currentSource;
    }

    @Override
    public final void endOfStream(String sourceIdentifier, int queueSize)
    {
        if (sourceIdentifier.equals("ingame_ziq_source")) {
        }
    }

}
