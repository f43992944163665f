/*
 * Base for effects that last until an end time on the world clock. Each updateState recomputes the
 * whole seconds left and marks the effect inactive once the clock reaches endTime. endTime is 0
 * until setEndTime is called. Subclasses hook onStart and onEnd.
 */
package com.brimeno.shoot.model.creature.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableType;

public abstract class TimedEffect implements Updatable {

	private boolean active;
	private short remainingSeconds;
	private long endTime;
	protected Player player;

	public TimedEffect(Player player) {
		this.active = true;
		this.player = player;
	}

	@Override
	public void updateState(long frameTime, float alpha) {
		long now = GameEngine.getTimer().getClock().getWorldTime();
		// Integer division by 1e9 nanoseconds truncates, so 2.7 s left reads 2. Once the end has
		// passed, the value is negative.
		remainingSeconds = (short) ((endTime - now) / 1000000000L);
		active = now < endTime;
	}

	public final boolean isActive() {
		return active;
	}

	public final short getRemainingSeconds() {
		return remainingSeconds;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	private long getEndTime() {
		return endTime;
	}

	public void onStart() {

	}

	public void onEnd() {

	}

	abstract public PickableType getPickableType();

	public final void extendFrom(TimedEffect other) {
		long now = GameEngine.getTimer().getClock().getWorldTime();
		// Adds the other effect's remaining time to this end time: 5 s left here plus 3 s left on
		// the other gives 8 s.
		endTime += other.getEndTime() - now;
	}

}
