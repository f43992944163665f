package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.input.controllers.InputControl;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.creature.player.PlayerWeaponry;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.HashMap;
import java.util.Map;

public abstract class ControlScheme {
	private static final float MOVE_SPEED = 80f;
	/**
	 * Both time windows are in nanoseconds: 0.25 s counts as a double-press and 0.7 s is the
	 * cooldown after a fast move.
	 */
	private static final long FAST_MOVE_NANOS = 250000000L;
	private static final long IDLE_NANOS = 700000000L;
	protected ControllablePlayer player;
	private Map lastPressTimes;
	private Vector2f moveVector;
	private Vector2f fastMoveVector;
	private long lastFastMoveTime;
	/**
	 * Shared by all instances, so it is only valid within a single call.
	 */
	private static final Vector2f tempVector = new Vector2f();

	public ControlScheme(final ControllablePlayer player) {
		this.player = player;
		this.lastPressTimes = new HashMap();
		this.moveVector = new Vector2f();
		this.fastMoveVector = new Vector2f();
	}

	public abstract void handleInput(final IngameInputHandler input);

	public abstract void updateAim(final float tpf);

	public abstract boolean isSprinting();

	public int getControlMode() {
		return 0;
	}

	public float getSmoothingValue() {
		return 0.3f;
	}

	public final void setPlayer(final ControllablePlayer player) {
		this.player = player;
	}

	private void setLastPress(final InputControl control, final long value) {
		this.lastPressTimes.put(control, value);
	}

	/**
	 * A missing entry is stored as 0, so a first press is measured against time 0 and never counts
	 * as a double-press.
	 */
	private long getLastPress(final InputControl control) {
		Long last = (Long) this.lastPressTimes.get(control);
		if (last == null) {
			last = 0L;
			this.lastPressTimes.put(control, last);
		}
		return last;
	}

	public void apply() {
	}

	public void reset() {
	}

	/**
	 * Handles weapon selection and fire buttons
	 */
	protected final void processButtons(final IngameInputHandler input) {
		final PlayerWeaponry weaponry = this.player.getController();
		// Weapon change
		if (input.nextWeapon.isPendingTrigger()) {
			weaponry.nextWeapon();
			input.nextWeapon.markTriggered();
		}
		if (input.previousWeapon.isPendingTrigger()) {
			weaponry.previousWeapon();
			input.previousWeapon.markTriggered();
		}
		if (input.weapon1.isPendingTrigger()) {
			weaponry.selectWeapon(0);
			input.weapon1.markTriggered();
		}
		if (input.weapon2.isPendingTrigger()) {
			weaponry.selectWeapon(1);
			input.weapon2.markTriggered();
		}
		if (input.weapon3.isPendingTrigger()) {
			weaponry.selectWeapon(2);
			input.weapon3.markTriggered();
		}
		if (input.weapon4.isPendingTrigger()) {
			weaponry.selectWeapon(3);
			input.weapon4.markTriggered();
		}
		if (input.weapon5.isPendingTrigger()) {
			weaponry.selectWeapon(4);
			input.weapon5.markTriggered();
		}
		if (input.weapon6.isPendingTrigger()) {
			weaponry.selectWeapon(5);
			input.weapon6.markTriggered();
		}
		if (input.weapon7.isPendingTrigger()) {
			weaponry.selectWeapon(6);
			input.weapon7.markTriggered();
		}
		if (input.weapon8.isPendingTrigger()) {
			weaponry.selectWeapon(7);
			input.weapon8.markTriggered();
		}
		if (input.weapon9.isPendingTrigger()) {
			weaponry.selectWeapon(8);
			input.weapon9.markTriggered();
		}
		// Primary and secondary fire
		if (input.primaryFire.isPendingTrigger() && weaponry.tryFire()) {
			input.primaryFire.markTriggered();
		}
		// Secondary fire requests a reload rather than firing.
		if (input.secondaryFire.isPendingTrigger()) {
			weaponry.notifyReload();
			input.secondaryFire.markTriggered();
		}
	}

	/**
	 * Handle mouse and keyboard moves
	 */
	protected final void processMovement(final IngameInputHandler input) {
		// Velocity
		moveVector.setZero();
		fastMoveVector.setZero();
		// Handle mouse and keyboard movements
		this.addDirection(-1, 0, input.strafeLeft);
		this.addDirection(1, 0, input.strafeRight);
		this.addDirection(0, 1, input.forward);
		this.addDirection(0, -1, input.backward);

		// Sprint
		float speed = player.getMaxSpeed();
		boolean running = true;
		// Holding run, firing or an active animator halves the speed and clears the running flag.
		if (input.run.isPendingTrigger() || input.primaryFire.isPendingTrigger() || player.getController().getMeleeWeapon().isActive()) {
			speed /= 2f;
			running = false;
		}
		player.setRunning(running);
		computeMove(moveVector, fastMoveVector, input, speed);

		// Move with real speed
		player.getVelocity().set(moveVector);
		// A nonzero fast-move vector means a double-press was detected during this frame.
		if (fastMoveVector.lengthSquared() > 0) {
			Game.current.onPlayerMoved(player, fastMoveVector, false);
			player.playJumpSound();
		}
	}

	protected abstract void computeMove(Vector2f moveVector, Vector2f fastMoveVector, IngameInputHandler input, float moveSpeed);

	private boolean isIdle() {
		final long now = GameEngine.getTimer().getCurrentTime();
		if (now - lastFastMoveTime > IDLE_NANOS) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a direction to the vector if its movement is continuous, or a
	 * fast-move if a double-press is detected.
	 * 
	 * @param x
	 *            x direction to move to
	 * @param y
	 *            y direction to move to
	 * @param control
	 *            the control to handle
	 */
	private void addDirection(final float x, final float y, final InputControl control) {
		// If touched right now
		if (control.isPendingTrigger()) {
			final long curTrig = control.getStartTime();

			// Detect if it's a fast-click
			// Skip check if this was already processed
			if (curTrig != getLastPress(control)) {
				// Fast-click detection:
				// enough time must have passed since the last fast move (IDLE_NANOS)
				// the time between two presses should be short enough to
				// count as a double-press (FAST_MOVE_NANOS)
				if (isIdle()) {
					// The gap between this press and the previous one must be under 0.25 s, e.g.
					// presses at 0.9 s and 1.05 s give a fast move.
					if (curTrig - getLastPress(control) < FAST_MOVE_NANOS) {
						tempVector.set(x, y);
						tempVector.scale(MOVE_SPEED);
						fastMoveVector.add(tempVector);
						lastFastMoveTime = curTrig;
						new StringBuilder("[ControlScheme] FAST MOVE: ").append(control.getName());
						Log2.debug();
					}

					// Switch current and previous triggers.
					setLastPress(control, curTrig);
				}
			}

			// Accumulate the slide-force on top of the current one
			tempVector.set(x, y);
			// Scales by the control value, so analog input gives a partial push.
			tempVector.scale(control.getValue());
			moveVector.add(tempVector);
		}
	}
}
