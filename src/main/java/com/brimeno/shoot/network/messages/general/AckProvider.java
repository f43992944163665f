/*
 * Reads and writes an ack number together with an int ack bit field.
 */
package com.brimeno.shoot.network.messages.general;

public interface AckProvider {
	short getAck();

	void setAck(short ack);

	int getAckBitField();

	void setAckBitField(int ackBitField);
}
