/*
 * Serializes GamePlayerStateUpdate messages. It writes the base header, the world time and a
 * one-byte player count, then for each player its client id followed by a state written by
 * NetPlayerGameStateSerializer. read mirrors this order and sizes both arrays from the stored
 * count, so client id i and state i always belong to the same player.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class GamePlayerStateUpdateSerializer extends BaseMessageSerializer {
	/**
	 * One NetPlayerGameStateSerializer per instance, reused for every entry.
	 */
	private NetPlayerGameStateSerializer stateSerializer;

	public GamePlayerStateUpdateSerializer() {
		stateSerializer = new NetPlayerGameStateSerializer();
	}

	private GamePlayerStateUpdate readPlayerStateUpdate(Kryo kryo, Input input) {
        GamePlayerStateUpdate message = new GamePlayerStateUpdate();
		readMessageHeader(kryo, input, message);
		message.worldTime = input.readLong(true);
		message.nbPlayers = input.readByte();

		message.clientIds = new int[message.nbPlayers];
		message.playerStates = new NetPlayerGameState[message.nbPlayers];

		for (int i = 0; i < message.nbPlayers; i++) {
			message.clientIds[i] = input.readInt(true);
			message.playerStates[i] = stateSerializer.readState(input);
		}

		return message;
	}

	private void writePlayerStateUpdate(Kryo kryo, Output output, GamePlayerStateUpdate message) {
		writeMessageHeader(kryo, output, message);
		output.writeLong(message.worldTime, true);
		output.writeByte(message.nbPlayers);

		for (int i = 0; i < message.nbPlayers; i++) {
			output.writeInt(message.clientIds[i], true);
			stateSerializer.writeState(output, message.playerStates[i]);
		}
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
        GamePlayerStateUpdate message = new GamePlayerStateUpdate();
		readMessageHeader(kryo, input, message);
		message.worldTime = input.readLong(true);
		// The count is one signed byte, so at most 127 players can be rebuilt into arrays.
		message.nbPlayers = input.readByte();

		message.clientIds = new int[message.nbPlayers];
		message.playerStates = new NetPlayerGameState[message.nbPlayers];

		for (int i = 0; i < message.nbPlayers; i++) {
			message.clientIds[i] = input.readInt(true);
			message.playerStates[i] = stateSerializer.readState(input);
		}

		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		GamePlayerStateUpdate message = (GamePlayerStateUpdate)object;
		writeMessageHeader(kryo, output, message);
		output.writeLong(message.worldTime, true);
		// nbPlayers drives the loop, not the array lengths, so both arrays must hold at least
		// nbPlayers entries when writing.
		output.writeByte(message.nbPlayers);

		for (int i = 0; i < message.nbPlayers; i++) {
			output.writeInt(message.clientIds[i], true);
			stateSerializer.writeState(output, message.playerStates[i]);
		}
	}
}
