/*
 * Serializes a network player as its entity id and client id, then a presence byte, then the
 * optional position and state blocks. The presence byte tells the reader which blocks follow, and
 * the blocks always come in the same order, position before state. Those blocks are encoded by the
 * position and game-state serializers, which write no length or tag of their own, so this class
 * sets their boundaries.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayer;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerSerializer extends Serializer {
    private NetPlayerPosSerializer posSerializer;
    private NetPlayerGameStateSerializer stateSerializer;

    public NetPlayerSerializer() {
        posSerializer = new NetPlayerPosSerializer();
        stateSerializer = new NetPlayerGameStateSerializer();
    }

    public final NetPlayer readPlayer(final Kryo kryo, final Input input) {
        final NetPlayer player = new NetPlayer();
        // Entity id and client id are variable-length and optimized for non-negative values, so
        // small ids take one or two bytes.
        player.entityId = input.readLong(true);
        player.clientId = input.readInt(true);

        byte v = input.readByte();
        // Bit 0 flags a position block and bit 3 a state block; with both present the byte is
        // 0x09.
        final boolean hasPos = (v & 0x00000001) != 0;
        final boolean hasState = (v & 0x00000008) != 0;

        // A missing block leaves the matching field at whatever a new NetPlayer holds, so senders
        // omit blocks by setting them to null.
        if (hasPos) {
            player.playerPos = posSerializer.readPos(input);
        }
        if (hasState) {
            player.playerState = stateSerializer.readState(input);
        }

        return player;
    }

    public final void writePlayer(final Kryo kryo, final Output output, final NetPlayer player) {
        output.writeLong(player.entityId, true);
        output.writeInt(player.clientId, true);
        // A null position or state sets no bit and writes no bytes, so the reader skips that
        // block.
        final boolean hasPos = player.playerPos != null;
        final boolean hasState = player.playerState != null;

        byte v = 0x00;
        if (hasPos) {
            v |= 0x00000001;
        }
        if (hasState) {
            v |= 0x00000008;
        }
        output.writeByte(v);

        if (hasPos) {
            // Position is written before state here and read in the same order in readPlayer.
            posSerializer.writePos(output, player.playerPos);
        }
        if (hasState) {
            stateSerializer.writeState(output, player.playerState);
        }
    }

    @Override
    public final Object read(final Kryo kryo, final Input input, final Class aClass) {
        return readPlayer(kryo, input);
    }

    @Override
    public final void write(final Kryo kryo, final Output output, final Object player) {
        writePlayer(kryo, output, (NetPlayer) player);
    }
}
