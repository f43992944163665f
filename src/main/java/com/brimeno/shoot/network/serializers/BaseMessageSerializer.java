/*
 * Base for Kryo message serializers. It writes and reads the header shared by every
 * AbstractMessage: the source and destination client ids, as positive-optimized varints.
 * Subclasses call it before their own fields, in the same order on both sides.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.messages.AbstractMessage;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public abstract class BaseMessageSerializer extends Serializer {
	public void readMessageHeader(Kryo kryo, Input input, AbstractMessage message) {
		message.srcClientId = input.readInt(true);
		message.dstClientId = input.readInt(true);
	}

	public void writeMessageHeader(Kryo kryo, Output output, AbstractMessage message) {
		output.writeInt(message.srcClientId, true);
		output.writeInt(message.dstClientId, true);
	}
}
