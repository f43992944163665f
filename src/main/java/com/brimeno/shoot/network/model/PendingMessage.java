package com.brimeno.shoot.network.model;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * An entry waiting for an ack. It leaves pendingSent when acknowledged or after 6 resends.
 */
public final class PendingMessage {

    protected PendingMessage(ConnectionModel channel1) {
    }

    /** le message envoyé */
    public AbstractSafeMessage message;

    /** date du dernier envoi */
    public long sentTime;

    /** le nombre de renvoi */
    public int resendCount;

    /** numéro de séquence du message */
    public short sequence;

    private ConnectionModel channel;

}
