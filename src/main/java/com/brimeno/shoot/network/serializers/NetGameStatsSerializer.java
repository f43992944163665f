/*
 * Serializes NetGameStats with no message header. It writes a one-byte team count with each score
 * as a 16-bit short, then a one-byte player count with each entry written by a shared
 * NetPlayerStatsSerializer. read rebuilds both arrays from those counts in the same order. Both
 * arrays must be non-null on write.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetPlayerStats;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetGameStatsSerializer extends Serializer {
	private NetPlayerStatsSerializer playerStatsSerializer;

	public NetGameStatsSerializer() {
		playerStatsSerializer = new NetPlayerStatsSerializer();
	}

	private NetGameStats readStats(Kryo kryo, Input input) {
		NetGameStats message = new NetGameStats();
		byte length = input.readByte();
		message.teamScores = new int[length];
		for (int i = 0; i < length; i++) {
			// Scores are narrowed to a short, so a value outside -32768..32767 does not come back
			// unchanged; 40000 reads back as -25536.
			message.teamScores[i] = input.readShort();
		}
		length = input.readByte();
		message.playerStats = new NetPlayerStats[length];
		for (int i = 0; i < length; i++) {
			message.playerStats[i] = playerStatsSerializer.readStats(input);
		}
		return message;
	}

	private void writeStats(Kryo kryo, Output output, NetGameStats message) {
		// Each array must hold at most 127 entries for its byte count to read back as the same
		// length.
		output.writeByte(message.teamScores.length);
		for (int i = 0; i < message.teamScores.length; i++) {
			output.writeShort(message.teamScores[i]);
		}
		output.writeByte(message.playerStats.length);
		for (int i = 0; i < message.playerStats.length; i++) {
			playerStatsSerializer.writeStats(output, message.playerStats[i]);
		}
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		NetGameStats message = new NetGameStats();
		byte length = input.readByte();
		message.teamScores = new int[length];
		for (int i = 0; i < length; i++) {
			message.teamScores[i] = input.readShort();
		}
		length = input.readByte();
		message.playerStats = new NetPlayerStats[length];
		for (int i = 0; i < length; i++) {
			message.playerStats[i] = this.playerStatsSerializer.readStats(input);
		}
		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		NetGameStats message = (NetGameStats)object;
		output.writeByte(message.teamScores.length);
		for (int i = 0; i < message.teamScores.length; i++) {
			output.writeShort(message.teamScores[i]);
		}
		output.writeByte(message.playerStats.length);
		for (int i = 0; i < message.playerStats.length; i++) {
			playerStatsSerializer.writeStats(output, message.playerStats[i]);
		}
	}
}
