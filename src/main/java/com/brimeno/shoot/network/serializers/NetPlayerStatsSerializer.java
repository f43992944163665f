/*
 * Writes a player's score statistics in a fixed order: the client id, two ratios at three-decimal
 * precision, then six counters as shorts. readStats reads them back in that same order.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.network.model.NetPlayerStats;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerStatsSerializer extends Serializer {

    public static NetPlayerStats readStats(final Input input) {
        final NetPlayerStats stats = new NetPlayerStats();

        stats.clientId = input.readInt(true);
        // Each ratio is stored as its value times 1000 in a variable-length int, so 0.4567 goes
        // out as 456 and comes back as 0.456.
        stats.deathRatio = input.readFloat(1000.0F, true);
        stats.hitRatio = input.readFloat(1000.0F, true);
        // Each counter takes a fixed two bytes, so it must fit a Java short: -32768 to 32767.
        stats.nbDeath = input.readShort();
        stats.nbFrags = input.readShort();
        stats.nbHits = input.readShort();
        stats.nbShoots = input.readShort();
        stats.ping = input.readShort();
        stats.score = input.readShort();

        return stats;
    }

    public static void writeStats(final Output output, final NetPlayerStats stats) {
        // The field order must match readStats, because the stream carries no names or tags to
        // realign a mismatch.
        output.writeInt(stats.clientId, true);
        output.writeFloat(stats.deathRatio, 1000.0F, true);
        output.writeFloat(stats.hitRatio, 1000.0F, true);
        output.writeShort(stats.nbDeath);
        output.writeShort(stats.nbFrags);
        output.writeShort(stats.nbHits);
        output.writeShort(stats.nbShoots);
        output.writeShort(stats.ping);
        output.writeShort(stats.score);
    }

    @Override
    public final Object read(final Kryo kryo, final Input input, final Class aClass) {
        return readStats(input);
    }

    @Override
    public final void write(final Kryo kryo, final Output output, final Object stats) {
        writeStats(output, (NetPlayerStats) stats);
    }
}
