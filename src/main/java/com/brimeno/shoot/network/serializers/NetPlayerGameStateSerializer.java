/*
 * Packs a player's weapon, health, armor and status values into a compact Kryo stream. One byte
 * carries the current weapon index and the ammo count, then one short per weapon. Health and armor
 * follow as scaled variable-length values, and a last flag byte holds the booleans, the state and
 * the team. readState must consume exactly what writeState produces.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerGameStateSerializer extends Serializer {
    public static NetPlayerGameState readState(final Input input) {
        final NetPlayerGameState state = new NetPlayerGameState();

        byte v = input.readByte();
        // The low four bits hold the weapon index and the high four the ammo entry count; byte
        // 0x32 gives index 2 and three shorts to read.
        state.currentWeaponIndex = v & 0x0000000F;
        // Masking with 0xF0 before the shift removes the sign extension of a negative byte, so
        // 0xF3 still yields 15 entries.
        final int nb = (v & 0x000000F0) >> 4;
        state.weaponsAmmo = new short[nb];
        for (int i = 0; i < state.weaponsAmmo.length; i++) {
            state.weaponsAmmo[i] = input.readShort();
        }
        // Kryo stores the value times 10 as a variable-length int, keeping one decimal: 75.37 is
        // written as 753 and read back as 75.3.
        state.health = input.readFloat(10.0F, true);
        state.armor = input.readFloat(10.0F, true);
        v = input.readByte();
        state.forceUpdate = (v & 0x00000001) != 0;
        state.flashLightOn = (v & 0x00000002) != 0;
        // Bit layout of the flag byte: bit 0 forceUpdate, bit 1 flashlight, bits 2-3 state (0-3),
        // bits 4-5 team (0-3).
        state.state = (v & 0x0000000C) >> 2;
        state.teamId = (v & 0x00000030) >> 4;

        return state;
    }

    public static void writeState(final Output output, final NetPlayerGameState state) {
        byte v = 0x00;
        int nb = state.weaponsAmmo == null ? 0 : state.weaponsAmmo.length;
        v |= state.currentWeaponIndex & 0x0000000F; //4 bits
        // Only four bits carry the count, so at most 15 ammo entries can be described.
        v |= (nb & 0x0000000F) << 4; //second 4 bits
        output.writeByte(v);
        for (int i = 0; i < nb; i++) {
            output.writeShort(state.weaponsAmmo[i]);
        }
        output.writeFloat(state.health, 10.0F, true);
        output.writeFloat(state.armor, 10.0F, true);
        v = 0x00;
        if (state.forceUpdate) {
            v |=  0x00000001;
        }
        if (state.flashLightOn) {
            v |=  0x00000002;
        }
        v |= (state.state & 0x00000003) << 2; //2 bits
        // Example: flashlight on, state 2, team 1 gives 0x02 | 0x08 | 0x10 = 0x1A.
        v |= state.teamId << 4; //2 bits
        output.writeByte(v);
    }

    @Override
    public final Object read(final Kryo kryo, final Input input, final Class aClass) {
        return readState(input);
    }

    @Override
    public final void write(final Kryo kryo, final Output output, final Object state) {
        writeState(output, (NetPlayerGameState) state);
    }
}
