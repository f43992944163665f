package com.brimeno.shoot.editor;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the editor tests' steps on the editor's GL thread, between its frames.
 */
public final class EditorGlThread
{
	/** A step of a test, run on the GL thread. */
	public interface Step
	{
		void run() throws Exception;
	}

	/** What a test waits for, checked on the test's thread. */
	public interface Condition
	{
		boolean holds() throws Exception;
	}

	private EditorGlThread()
	{
	}

	/** Runs a step on the GL thread between two frames; the frame after it lays the panels out. */
	public static void onGl(final Step step) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		// The GL thread stores its failure here so that the test's thread can rethrow it.
		final Throwable[] failure = new Throwable[1];
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				try
				{
					step.run();
				}
				catch (Throwable t)
				{
					failure[0] = t;
				}
				// Counted down after the catch, so the test's thread is released even when the
				// step fails.
				done.countDown();
			}
		});
		assertTrue("the GL thread runs the step", done.await(20, TimeUnit.SECONDS));
		// Errors, assertion failures included, are rethrown as they are. Step.run declares only
		// Exception, so anything else is an Exception.
		if (failure[0] instanceof Error)
		{
			throw (Error) failure[0];
		}
		if (failure[0] != null)
		{
			throw (Exception) failure[0];
		}
		// Two more frames: the stage lays out and draws what the step changed.
		nextFrame();
		nextFrame();
	}

	/**
	 * Waits until the condition holds or 30 s have passed, and returns whether it holds: the editor
	 * window, its dialogs' fades and the services' answers come in time, not in frames. Once the GL
	 * thread runs, it draws a frame between two checks.
	 */
	public static boolean await(Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked first, so one that already holds returns without drawing a
		// frame.
		while (!condition.holds() && System.currentTimeMillis() < end)
		{
			// Gdx.app is null until the editor has started.
			if (Gdx.app != null)
			{
				nextFrame();
			}
			Thread.sleep(50);
		}
		return condition.holds();
	}

	public static void nextFrame() throws InterruptedException
	{
		final CountDownLatch drawn = new CountDownLatch(1);
		// The runnable runs only between frames, so its countdown shows that a frame boundary has
		// passed.
		Gdx.app.postRunnable(new Runnable() { public void run() { drawn.countDown(); } });
		assertTrue("the GL thread draws", drawn.await(20, TimeUnit.SECONDS));
	}
}
