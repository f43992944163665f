/*
 * Serializes a bare NetPlayer array as a one-byte length followed by each element written by a
 * NetPlayerSerializer, created once and reused. read allocates an array of exactly the stored
 * length and fills it in order.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayer;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerArraySerializer extends Serializer {
	private NetPlayerSerializer playerSerializer;

	public NetPlayerArraySerializer() {
		playerSerializer = new NetPlayerSerializer();
	}

	private NetPlayer[] readPlayers(Kryo kryo, Input input) {
		byte length = input.readByte();
		NetPlayer[] message = new NetPlayer[length];
		for (int i = 0; i < length; i++) {
			message[i] = playerSerializer.readPlayer(kryo, input);
		}
		return message;
	}

	private void writePlayers(Kryo kryo, Output output, NetPlayer[] message) {
		output.writeByte(message.length);
		for (int i = 0; i < message.length; i++) {
			playerSerializer.writePlayer(kryo, output, message[i]);
		}
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		// An empty array costs a single zero byte; lengths above 127 do not fit the signed byte
		// read here.
		byte length = input.readByte();
		NetPlayer[] message = new NetPlayer[length];
		for (int i = 0; i < length; i++) {
			message[i] = this.playerSerializer.readPlayer(kryo, input);
		}
		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		NetPlayer[] message = (NetPlayer[])object;
		// The array itself must be non-null, since its length is written directly.
		output.writeByte(message.length);
		for (int i = 0; i < message.length; i++) {
			playerSerializer.writePlayer(kryo, output, message[i]);
		}
	}
}
