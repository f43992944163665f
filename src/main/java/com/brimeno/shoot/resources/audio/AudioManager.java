/*
 * Plays queued sounds one at a time, driven by updateState calls from the game loop. play()
 * appends an entry, first dropping the one queued entry whose id matches a non-negative id. When
 * nothing is current and resumeTime has passed, updateState polls the head, starts it, fires its
 * callback and sets resumeTime from the entry's delay. The current entry ends once its sound stops
 * or a nonzero delay elapses, and the next start then waits 300 ms.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.engine.entity.contract.Updatable;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AudioManager implements Updatable {

	// an entry enqueued with an id replaces a queued entry with the same id

	private static int priorityLow = 100;
	private static int priorityMid = 101;
	private static int priorityHigh = 102;
	/**
	 * Entries are polled in insertion order, after any replacement by id in play.
	 */
	private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
	private QueueEntry current;
	private long currentTime;
	private long resumeTime;

	public final void play(Sound sound) {
		play(-1, sound, 0);
	}

	public final void play(Sound sound, SoundCallback cb) {
		play(-1, sound, 0, cb);
	}

	public final void play(Sound sound, int delay) {
		play(-1, sound, delay);
	}

	public final void play(int id, Sound sound) {
		play(id, sound, 0);
	}

	public final void play(int id, Sound sound, SoundCallback cb) {
		play(id, sound, 0, cb);
	}

	public final void play(int id, Sound sound, int delay) {
		play(id, sound, delay, null);
	}

	public final void play(int id, Sound sound, int delay, SoundCallback cb) {
		// Negative ids, such as the -1 used by the overloads without an id, never replace a queued
		// entry.
		if (id >= 0) {
			Iterator iter = queue.iterator();
			while (iter.hasNext()) {
				QueueEntry entry = (QueueEntry) iter.next();
				if (entry.id == id) {
					queue.remove(entry);
					break;
				}
			}
		}

		queue.add(new QueueEntry(this, id, sound, delay, cb));
	}

	public final void clear() {
		queue.clear();
		current = null;
	}

	@Override
	public final void updateState(long gameTime, float tick) {
		if (current == null && queue.isEmpty() == false && resumeTime <= gameTime) {
			current = (QueueEntry) queue.poll();
			current.sound.play();
			if (current.callback != null) {
				current.callback.onStart();
			}
			currentTime = gameTime;
			// delay is in milliseconds, game time in nanoseconds
			resumeTime = gameTime + (current.delay * 1000000l);
		} else if (current != null && (current.sound.playing() == false
				|| (currentTime == resumeTime == false && resumeTime <= gameTime))) {
			// wait 300 ms between sounds
			current = null;
			// This is 300 ms in nanoseconds; clear() resets current but keeps this wait.
			resumeTime = gameTime + 300000000l;
		}
	}
}
