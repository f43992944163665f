package com.brimeno.shoot.network.serializers;

import java.io.OutputStream;

/**
 * This is a dummy OutputStream that does nothing
 */
final class DiscardOutputStream extends OutputStream {
	/**
	 * Placeholder target so the chunked output can be built before write supplies the real stream.
	 */
	DiscardOutputStream(ScoreDataSerializer scoreDataSerializer) {
		// nothing to do
	}

	@Override
	public final void write(int b) {
		// nothing to do
	}
}
