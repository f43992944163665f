package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.network.NetClass;

/**
 * Standalone acknowledgement, sent over UDP when no outgoing safe message carries the ack header:
 * the latest received sequence and a bit field of the earlier ones.
 */
public class Ack implements NetClass, AckProvider {
	/**
	 * A short sequence wraps from 32767 to -32768; the int bit field has room for 32 earlier
	 * sequences.
	 */
	public short ack;
	public int ackBitField;

	public Ack() {
	}

	@Override
	public short getAck() {
		return ack;
	}

	@Override
	public void setAck(short ack) {
		this.ack = ack;
	}

	@Override
	public int getAckBitField() {
		return ackBitField;
	}

	@Override
	public void setAckBitField(int ackBitField) {
		this.ackBitField = ackBitField;
	}
}
