package com.brimeno.shoot.model.game.states.gameplay;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.game.games.GameBase;

/**
 * Waits a fixed delay, then loads the next map.
 */
public final class TimedWaitState extends GameplayStateBase {
	/**
	 * 10 seconds expressed in nanoseconds.
	 */
	private static final long TIMEOUT_NANOS = 10000000000L;

	private long startTime;
	private boolean triggered;

	@Override
	public final void onEnter() {
		super.onEnter();

		this.startTime = GameEngine.getTimer().getCurrentTime();
		setHudHidden(false);
		// Cleared on every entry so the next map can be loaded again.
		this.triggered = false;
	}

	@Override
	public final void updateState(long elapsedTimeNanos,
			float elapsedTimeSeconds) {
		super.updateState(elapsedTimeNanos, elapsedTimeSeconds);

		if (!this.triggered && elapsedTimeNanos > startTime + TIMEOUT_NANOS) {
			GameBase gameBase = (GameBase) this.owner;
			if (gameTypeHandler.allowsRespawn()) {
				gameBase.nextRound();
				// Set so that nextRound runs at most once per entry into this state.
				this.triggered = true;
			}
		}
	}
}
