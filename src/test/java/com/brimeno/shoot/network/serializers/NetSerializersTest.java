package com.brimeno.shoot.network.serializers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * Kryo round trips of the packed network messages.
 */
public class NetSerializersTest {

    private static Object roundTrip(Class<?> type, Object value, com.esotericsoftware.kryo.Serializer serializer) {
        Kryo kryo = new Kryo();
        kryo.register(type, serializer);
        Output output = new Output(256);
        kryo.writeObject(output, value);
        return kryo.readObject(new Input(output.toBytes()), type);
    }

    @Test
    public void playerGameStateKeepsOneDecimalAndPacksItsFlags() {
        NetPlayerGameState state = new NetPlayerGameState();
        state.currentWeaponIndex = 3;
        state.weaponsAmmo = new short[] { 12, 0, 250 };
        state.health = 87.56f;
        state.armor = 20f;
        state.flashLightOn = true;
        state.state = 2;
        state.teamId = 1;

        NetPlayerGameState read = (NetPlayerGameState) roundTrip(NetPlayerGameState.class, state,
                new NetPlayerGameStateSerializer());

        assertEquals(3, read.currentWeaponIndex);
        assertArrayEquals(new short[] { 12, 0, 250 }, read.weaponsAmmo);
        assertEquals(87.5f, read.health, 0.0001f);
        assertEquals(20f, read.armor, 0.0001f);
        assertTrue(read.flashLightOn);
        assertFalse(read.forceUpdate);
        assertEquals(2, read.state);
        assertEquals(1, read.teamId);
    }
}
