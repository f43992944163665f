/*
 * Serializes a bare NetPlayerBaseInfo array as a one-byte length followed by each element written
 * by a NetPlayerBaseInfoSerializer, created once and reused for every entry. read allocates an
 * array of exactly the stored length and fills it in the same order.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerBaseInfoArraySerializer extends Serializer {
	private NetPlayerBaseInfoSerializer infoSerializer;

	public NetPlayerBaseInfoArraySerializer() {
		infoSerializer = new NetPlayerBaseInfoSerializer();
	}

	private NetPlayerBaseInfo[] readInfos(Kryo kryo, Input input) {
		byte length = input.readByte();
		NetPlayerBaseInfo[] message = new NetPlayerBaseInfo[length];
		for (int i = 0; i < length; i++) {
			message[i] = infoSerializer.readBaseInfo(kryo, input);
		}
		return message;
	}	
	
	private void writeInfos(Kryo kryo, Output output, NetPlayerBaseInfo[] message) {
		output.writeByte(message.length);
		for (int i = 0; i < message.length; i++) {
			infoSerializer.writeBaseInfo(kryo, output, message[i]);
		}
	}	

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		// An empty array costs one zero byte; the signed byte limits a readable array to 127
		// entries.
		byte length = input.readByte();
		NetPlayerBaseInfo[] message = new NetPlayerBaseInfo[length];
		for (int i = 0; i < length; i++) {
			message[i] = this.infoSerializer.readBaseInfo(kryo, input);
		}
		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		NetPlayerBaseInfo[] message = (NetPlayerBaseInfo[])object;
		// The array must be non-null, since its length is written directly.
		output.writeByte(message.length);
		for (int i = 0; i < message.length; i++) {
			infoSerializer.writeBaseInfo(kryo, output, message[i]);
		}
	}
}
