/*
 * Maps each control mode to a ControlScheme class and builds a new scheme on every getInstance
 * call.
 */
package com.brimeno.shoot.model.creature.controllable;

/**
 * All available in-game control modes
 */
public enum ControlType {
	FPS(TurningControlScheme.class),
	CLASSIC(TwinStickControlScheme.class),
	CLASSIC_CENTERED(ClassicCenteredControlScheme.class);

	private Class type;

	/**
	 * @param clazz
	 *            handler class
	 */
	ControlType(final Class clazz) {
		this.type = clazz;
	}

	public final ControlScheme getInstance(final ControllablePlayer player) {
		try {
			// Reflection needs a no-argument constructor. Any failure, including a cast of a
			// non-ControlScheme class, is printed and rethrown unchecked.
			final ControlScheme handler = (ControlScheme) type.newInstance();
			handler.setPlayer(player);
			return handler;
		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Can't instanciate control scheme " + toString(), e);
		}
	}
}
