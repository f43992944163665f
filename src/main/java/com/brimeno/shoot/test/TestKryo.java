/*
 * Builds a Kryo instance with the game's network types and their custom serializers registered,
 * then round-trips one sample player game state through a byte array. The state is written with
 * writeObject, which records no class tag, and read back with readObject given the class, so the
 * read succeeds only if the registered serializer reads exactly what it wrote. The serializedSize
 * helper measures the encoded length of any object in the same way.
 */
package com.brimeno.shoot.test;

import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.brimeno.shoot.network.model.NetPlayerStats;
import com.brimeno.shoot.network.serializers.NetPlayerArraySerializer;
import com.brimeno.shoot.network.serializers.NetPlayerGameStateSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerPosSerializer;
import com.brimeno.shoot.network.serializers.NetPlayerSerializer;
import com.brimeno.shoot.network.serializers.ScoreDataSerializer;
import com.brimeno.shoot.util.math.Vector2f;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayOutputStream;

public class TestKryo
{
   private static int defaultBufferSize = 1 << 4;

   /**
    * Encodes obj into an in-memory stream and returns the byte count; close flushes Kryo's
    * internal buffer into the stream, so without it the count would fall short.
    */
   private static int serializedSize(Kryo kryo, Object obj)
   {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      Output output = new Output(bos);
      kryo.writeObject(output, obj);
      output.close();
      byte[] buffer = bos.toByteArray();
      return buffer.length;
   }

   /**
    * Kryo numbers registrations in call order, so the writing side and the reading side must
    * register the same classes in this same order or the IDs will not line up; classes given no
    * serializer here get Kryo's default one.
    */
   private static void registerClasses(Kryo kryo)
   {
      kryo.register(String[].class);
      kryo.register(Vector2f.class);
      kryo.register(long[].class);
      kryo.register(int[].class);
      kryo.register(byte[].class);
      kryo.register(short[].class);
      kryo.register(GameWorldUpdate.class, new ScoreDataSerializer(kryo, GameWorldUpdate.class));
      kryo.register(NetPlayer.class, new NetPlayerSerializer());
      kryo.register(NetPlayerPos.class, new NetPlayerPosSerializer());
      kryo.register(NetPlayerGameState.class, new NetPlayerGameStateSerializer());
      kryo.register(NetPlayer[].class, new NetPlayerArraySerializer());
      kryo.register(NetGameStats.class);
      kryo.register(NetPlayerStats.class);
      kryo.register(NetPlayerStats[].class);
   }

   public static void main(String[] args)
   {
      Kryo kryo = new Kryo();
      registerClasses(kryo);

      // The sample mixes floats, small ints, both boolean values and an ammo array holding zeros,
      // so each kind of field the custom serializer handles is exercised.
      NetPlayerGameState state = new NetPlayerGameState();
      state.armor = 93.958F;
      state.currentWeaponIndex = 5;
      state.flashLightOn = false;
      state.forceUpdate = true;
      state.health = 58.498F;
      state.state = 2;
      state.teamId = 2;
      short[] weaponsAmmo = new short[]{38, 198, 0, 0, 4};
      state.weaponsAmmo = weaponsAmmo;

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      Output output = new Output(bos);
      kryo.writeObject(output, state);
      // Closing before toByteArray pushes the buffered bytes into bos; otherwise the buffer could
      // be empty or cut short.
      output.close();
      byte[] buffer = bos.toByteArray();

      Input input = new Input(buffer);
      // Decodes with the same Kryo instance and therefore the same registrations; an exception
      // here means the write and read halves of the NetPlayerGameState serializer disagree.
      kryo.readObject(input, NetPlayerGameState.class);
      input.close();
   }
}
