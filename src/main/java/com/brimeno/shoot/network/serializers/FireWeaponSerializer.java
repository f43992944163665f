/*
 * Serializes FireWeapon messages for Kryo. After the message header it writes two counted arrays
 * of bullet ids, then orientation, player id, position, seed, world time and weapon index. read
 * consumes exactly the same sequence, so a field added on one side must be added on the other at
 * the same place.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.messages.player.FireWeapon;
import com.brimeno.shoot.util.math.Vector2f;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class FireWeaponSerializer extends SafeMessageSerializer {
	private FireWeapon readWeaponFields(Kryo kryo, Input input) {
		FireWeapon message = new FireWeapon();
		readMessageHeader(kryo, input, message); 
		// Each array length travels as one signed byte, so an array can be rebuilt with at most
		// 127 entries.
		byte length = input.readByte();
		message.bulletIds = new long[length];
		for (int i = 0; i < length; i++) {
			message.bulletIds[i] = input.readLong(true);
		}
		length = input.readByte();
		message.localBulletIds = new long[length];
		for (int i = 0; i < length; i++) {
			// Ids were negated on write, so negating again restores them. With positive-optimized
			// varints a negative id takes the longest encoding, while its negation can be short.
			message.localBulletIds[i] = -input.readLong(true);				
		}
		message.orientation = input.readFloat();
		message.playerClientId = input.readInt(true);
		message.playerPosition = new Vector2f();
		// Positions are stored as (int)(value * 100) and divided by 100 on read, so two decimals
		// survive: x = 12.345 is sent as 1234 and read back as 12.34.
		message.playerPosition.x = input.readFloat(100.0F, true);
		message.playerPosition.y = input.readFloat(100.0F, true);
		message.seed = input.readLong(true);
		message.worldTime = input.readLong(true);
		message.weaponIndex = input.readByte();
		return message;
	}

	private void writeWeaponFields(Kryo kryo, Output output, FireWeapon message) {
		writeMessageHeader(kryo, output, message);
		// A null id array is written as length zero, so the reader gets an empty array rather than
		// null.
		int length = message.bulletIds == null ? 0 : message.bulletIds.length;
		output.writeByte(length);
		for (int i = 0; i < length; i++) {
			output.writeLong(message.bulletIds[i], true);
		}
		length = message.localBulletIds == null ? 0 : message.localBulletIds.length;
		output.writeByte(length);
		for (int i = 0; i < length; i++) {
			output.writeLong(-message.localBulletIds[i], true);					
		}
		output.writeFloat(message.orientation);
		output.writeInt(message.playerClientId, true);
		// playerPosition must be non-null here; unlike the id arrays it gets no null check.
		output.writeFloat(message.playerPosition.x, 100.0F, true);
		output.writeFloat(message.playerPosition.y, 100.0F, true);
		output.writeLong(message.seed, true);
		output.writeLong(message.worldTime, true);
		output.writeByte(message.weaponIndex);
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		// Each call builds a fresh FireWeapon and fills it in the exact order write emits.
		FireWeapon message = new FireWeapon();
		this.readMessageHeader(kryo, input, message); 
		byte length = input.readByte();
		message.bulletIds = new long[length];
		for (int i = 0; i < length; i++) {
			message.bulletIds[i] = input.readLong(true);
		}
		length = input.readByte();
		message.localBulletIds = new long[length];
		for (int i = 0; i < length; i++) {
			message.localBulletIds[i] = -input.readLong(true);				
		}
		message.orientation = input.readFloat();
		message.playerClientId = input.readInt(true);
		message.playerPosition = new Vector2f();
		message.playerPosition.x = input.readFloat(100.0F, true);
		message.playerPosition.y = input.readFloat(100.0F, true);
		message.seed = input.readLong(true);
		message.worldTime = input.readLong(true);
		message.weaponIndex = input.readByte();
		return message;
	}

	@Override
	public final void write(Kryo kryo, Output output, Object object) {
        FireWeapon message = (FireWeapon)object;
		this.writeMessageHeader(kryo, output, message);
		int length = message.bulletIds == null ? 0 : message.bulletIds.length;
		output.writeByte(length);
		for (int i = 0; i < length; i++) {
			output.writeLong(message.bulletIds[i], true);
		}
		length = message.localBulletIds == null ? 0 : message.localBulletIds.length;
		output.writeByte(length);
		for (int i = 0; i < length; i++) {
			output.writeLong(-message.localBulletIds[i], true);					
		}
		output.writeFloat(message.orientation);
		output.writeInt(message.playerClientId, true);
		output.writeFloat(message.playerPosition.x, 100.0F, true);
		output.writeFloat(message.playerPosition.y, 100.0F, true);
		output.writeLong(message.seed, true);
		output.writeLong(message.worldTime, true);
		output.writeByte(message.weaponIndex);
	}
}
