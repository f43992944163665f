package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.model.Camera;

/**
 * Same as the twin-stick scheme, with its own control mode, move speed factor
 * and a fixed aim offset.
 * 
 * @see TwinStickControlScheme
 */
public final class ClassicCenteredControlScheme extends TwinStickControlScheme {
	public ClassicCenteredControlScheme() {
		this(null);
	}

	private ClassicCenteredControlScheme(final ControllablePlayer player) {
		// Passes null, so the player must be set with setPlayer, which ControlType.getInstance
		// does.
		super(null);
	}

	@Override
	public final int getControlMode() {
		return 1;
	}

	@Override
	public final float getSmoothingValue() {
		return 0.1f;
	}

	@Override
	protected final float computeAimOffset(final Camera camera, final boolean p) {
		// Returns the same offset for any camera or flag.
		return 2f;
	}
}
