/*
 * Kryo serializer for a player's base profile: pseudo, skin, account type, account id and external
 * account id. read and write delegate to readBaseInfo and writeBaseInfo, which must keep the same
 * field order, because the stream carries no field tags. The skin and account type values are
 * handed to the Kryo default serializers for their classes. Those two serializers are looked up
 * lazily and cached in this instance.
 */
package com.brimeno.shoot.network.serializers;

import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.player.PlayerSkins;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class NetPlayerBaseInfoSerializer extends Serializer {
    /**
     * Cached on first use from whichever Kryo first reaches this instance, then reused for every
     * later call, even when a different Kryo is passed.
     */
    private Serializer skinsSerializer;
    private Serializer accountTypeSerializer;

    public final NetPlayerBaseInfo readBaseInfo(final Kryo kryo, final Input input) {
        final NetPlayerBaseInfo base = new NetPlayerBaseInfo();

        // The order here (pseudo, skin, account type, account id, external id) must match
        // writeBaseInfo exactly, or every following field is read from the wrong bytes.
        base.pseudo = input.readString();
        base.skinType = readSkins(kryo, input);
        base.accountType = readAccountType(kryo, input);
        base.accountId = input.readString();
        base.accountExternalId = input.readString();

        return base;
    }

    public final void writeBaseInfo(final Kryo kryo, final Output output, final NetPlayerBaseInfo base) {
        output.writeString(base.pseudo);
        writeSkins(kryo, output, base.skinType);
        writeAccountType(kryo, output, base.accountType);
        output.writeString(base.accountId);
        output.writeString(base.accountExternalId);
    }

    private Serializer getSkinsSerializer(Kryo kryo) {
        if (skinsSerializer == null) {
            // Asks Kryo for the serializer it would pick for PlayerSkins, so the skin encoding
            // follows Kryo's registration for that class rather than anything defined here.
            skinsSerializer = kryo.getDefaultSerializer(PlayerSkins.class);
        }
        return skinsSerializer;
    }

    private PlayerSkins readSkins(Kryo kryo, Input input) {
        // Calls the cached serializer directly, so no class id or reference marker is written
        // before the skin value; writeSkins must mirror this.
        return (PlayerSkins) getSkinsSerializer(kryo).read(kryo, input, PlayerSkins.class);
    }

    private void writeSkins(Kryo kryo, Output output, PlayerSkins object) {
        getSkinsSerializer(kryo).write(kryo, output, object);
    }

    private Serializer getAccountTypeSerializer(Kryo kryo) {
        if (accountTypeSerializer == null) {
            // Same lazy lookup as for the skins, but for AccountType.
            accountTypeSerializer = kryo.getDefaultSerializer(AccountType.class);
        }
        return accountTypeSerializer;
    }

    private AccountType readAccountType(Kryo kryo, Input input) {
        return (AccountType) getAccountTypeSerializer(kryo).read(kryo, input, AccountType.class);
    }

    private void writeAccountType(Kryo kryo, Output output, AccountType object) {
        getAccountTypeSerializer(kryo).write(kryo, output, object);
    }

    @Override
    public final Object read(final Kryo kryo, final Input input, final Class aClass) {
        return readBaseInfo(kryo, input);
    }

    @Override
    public final void write(final Kryo kryo, final Output output, final Object baseInfo) {
        writeBaseInfo(kryo, output, (NetPlayerBaseInfo) baseInfo);
    }
}
