/*
 * Extends the base header for AbstractSafeMessage with a sequence number, an acknowledged sequence
 * and an acknowledgement bit field, written after the client ids. The overloads are final, so
 * subclasses can't change this order.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public abstract class SafeMessageSerializer extends BaseMessageSerializer {
	public final void readMessageHeader(Kryo kryo, Input input, AbstractSafeMessage message) {
		super.readMessageHeader(kryo, input, message);
		// sequence and ack travel as raw 16-bit shorts, while ackBitField uses a
		// positive-optimized varint.
		message.sequence = input.readShort();
		message.ack = input.readShort();
		message.ackBitField = input.readInt(true);
	}

	public final void writeMessageHeader(Kryo kryo, Output output, AbstractSafeMessage message) {
		super.writeMessageHeader(kryo, output, message);
		output.writeShort(message.sequence);
		output.writeShort(message.ack);
		output.writeInt(message.ackBitField, true);
	}
}
