/*
 * Serializes GamePlayerPosUpdate messages. It writes the base header, the world time and a
 * one-byte player count, then for each player its client id followed by a position written by
 * NetPlayerPosSerializer. The count written is nbPlayers, not the array lengths. read allocates
 * both arrays with exactly nbPlayers slots and fills them pairwise.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class GamePlayerPosUpdateSerializer extends BaseMessageSerializer {
	/**
	 * One NetPlayerPosSerializer per instance, reused for every entry.
	 */
	private NetPlayerPosSerializer positionSerializer;

	public GamePlayerPosUpdateSerializer() {
		positionSerializer = new NetPlayerPosSerializer();
	}
	
	private GamePlayerPosUpdate readPlayerPosUpdate(Kryo kryo, Input input) {
		GamePlayerPosUpdate message = new GamePlayerPosUpdate();
		readMessageHeader(kryo, input, message);
		message.worldTime = input.readLong(true);
		message.nbPlayers = input.readByte();

		message.clientIds = new int[message.nbPlayers];
		message.playerPositions = new NetPlayerPos[message.nbPlayers];

		for (int i = 0; i < message.nbPlayers; i++) {
			message.clientIds[i] = input.readInt(true);
			message.playerPositions[i] = positionSerializer.readPos(input);
		}

		return message;
	}

	private void writePlayerPosUpdate(Kryo kryo, Output output, GamePlayerPosUpdate message) {
		writeMessageHeader(kryo, output, message);
		output.writeLong(message.worldTime, true);
		output.writeByte(message.nbPlayers);

		for (int i = 0; i < message.nbPlayers; i++) {
			output.writeInt(message.clientIds[i], true);
			positionSerializer.writePos(output, message.playerPositions[i]);
		}
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		GamePlayerPosUpdate message = new GamePlayerPosUpdate();
		this.readMessageHeader(kryo, input, message);
		message.worldTime = input.readLong(true);
		// nbPlayers comes from one signed byte, so at most 127 players can be read back as a valid
		// array size.
		message.nbPlayers = input.readByte();

		message.clientIds = new int[message.nbPlayers];
		message.playerPositions = new NetPlayerPos[message.nbPlayers];

		for (int i = 0; i < message.nbPlayers; i++) {
			message.clientIds[i] = input.readInt(true);
			message.playerPositions[i] = this.positionSerializer.readPos(input);
		}

		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		GamePlayerPosUpdate message = (GamePlayerPosUpdate)object;
		this.writeMessageHeader(kryo, output, message);
		output.writeLong(message.worldTime, true);
		// The loop bound is nbPlayers, so clientIds and playerPositions must each hold at least
		// that many entries when writing.
		output.writeByte(message.nbPlayers);

		for (int i = 0; i < message.nbPlayers; i++) {
			output.writeInt(message.clientIds[i], true);
			positionSerializer.writePos(output, message.playerPositions[i]);
		}
	}
}
