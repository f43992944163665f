package com.brimeno.shoot.network.serializers;

import java.io.InputStream;

/**
 * This is a dummy inputstream that reads always zero
 */
final class EmptyInputStream extends InputStream {
	/**
	 * Placeholder source until read supplies the real stream. read() returns 0, never -1.
	 */
	EmptyInputStream(ScoreDataSerializer scoreDataSerializer) {
		// nothing to do
	}

	@Override
	public final int read() {
		return 0;
	}
}
