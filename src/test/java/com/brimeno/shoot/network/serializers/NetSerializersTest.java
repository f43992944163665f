package com.brimeno.shoot.network.serializers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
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

    @Test
    public void playerPosKeepsTwoDecimalsAndPacksLifeIdWithItsFlags() {
        NetPlayerPos pos = new NetPlayerPos();
        pos.position.set(12.345f, 3.5f);
        pos.speedVector.set(-3.456f, 0.25f);
        pos.orientation = -1.571f;
        pos.rotateSpeed = 0.5f;
        pos.running = true;
        pos.lifeId = 63;

        NetPlayerPos read = (NetPlayerPos) roundTrip(NetPlayerPos.class, pos, new NetPlayerPosSerializer());

        assertEquals(12.34f, read.position.x, 0.0001f);
        assertEquals(3.5f, read.position.y, 0.0001f);
        assertEquals(-3.45f, read.speedVector.x, 0.0001f);
        assertEquals(0.25f, read.speedVector.y, 0.0001f);
        assertEquals(-1.57f, read.orientation, 0.0001f);
        assertEquals(0.5f, read.rotateSpeed, 0.0001f);
        assertTrue(read.running);
        assertFalse(read.forceUpdate);
        assertEquals(63, read.lifeId);
    }
}
