/*
 * An unchecked exception with a message and an optional cause, which Display2.init rethrows
 * instead of passing it to failSetup.
 */
package com.brimeno.shoot.engine.display;

public final class GameException extends RuntimeException {

	private static final long serialVersionUID = -5763011174939056727L;

	public GameException(final String msg) {
		super(msg);
	}

	public GameException(final String msg, final Exception cause) {
		super(msg, cause);
	}
}
