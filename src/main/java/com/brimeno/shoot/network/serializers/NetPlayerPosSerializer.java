/*
 * Encodes a player's position, velocity, orientation and rotation speed as scaled variable-length
 * numbers, followed by one flag byte. writePos and readPos must handle the fields in the same
 * order.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayerPos;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerPosSerializer extends Serializer {

    public static NetPlayerPos readPos(final Input input) {
        final NetPlayerPos pos = new NetPlayerPos();

        // Scale 100 keeps two decimals; position uses Kryo's positive-optimized encoding, which
        // keeps small non-negative values short.
        pos.position.x = input.readFloat(100.0F, true);
        pos.position.y = input.readFloat(100.0F, true);
        // Velocity, orientation and rotation speed can be negative, so they are encoded without
        // the positive optimization, which keeps small negative values short too.
        pos.speedVector.x = input.readFloat(100.0F, false);
        pos.speedVector.y = input.readFloat(100.0F, false);
        pos.orientation = input.readFloat(100.0F, false);
        pos.rotateSpeed = input.readFloat(100.0F, false);
        byte b = input.readByte();
        pos.forceUpdate = (b & 0x00000001) != 0;
        pos.running = (b & 0x00000002) != 0;
        // Bit 0 is forceUpdate, bit 1 running, and bits 2-7 the life id, which leaves room for 0
        // to 63.
        pos.lifeId = (byte) ((b & 0x000000FC) >> 2);
        return pos;
    }

    public static void writePos(final Output output, final NetPlayerPos pos) {
        output.writeFloat(pos.position.x, 100.0F, true);
        output.writeFloat(pos.position.y, 100.0F, true);
        output.writeFloat(pos.speedVector.x, 100.0F, false);
        output.writeFloat(pos.speedVector.y, 100.0F, false);
        output.writeFloat(pos.orientation, 100.0F, false);
        output.writeFloat(pos.rotateSpeed, 100.0F, false);
        byte b = 0x00;
        if (pos.forceUpdate) {
            b |= 0x00000001;
        }
        if (pos.running) {
            b |= 0x00000002;
        }
        // Example: lifeId 5 while running gives (5 << 2) | 2 = 0x16.
        b |= pos.lifeId << 2; //6 bits
        output.writeByte(b);
    }

    @Override
    public final Object read(final Kryo kryo, final Input input, final Class aClass) {
        return readPos(input);
    }

    @Override
    public final void write(final Kryo kryo, final Output output, final Object pos) {
        writePos(output, (NetPlayerPos) pos);
    }
}
