/*
 * Message base that adds a sequence number plus an ack and an ack bit field for acknowledging
 * received messages through AckProvider. The orderImportant and processed flags are transient,
 * local handling state.
 */
package com.brimeno.shoot.network.messages;

import com.brimeno.shoot.network.messages.general.AckProvider;

public abstract class AbstractSafeMessage extends AbstractMessage implements AckProvider {
    public short sequence;

    public transient boolean orderImportant = true;
    public transient boolean processed;

    public short ack;
    public int ackBitField;

    public AbstractSafeMessage() {
        super();
    }

    public AbstractSafeMessage(short messageType) {
        super(messageType);
    }

    @Override
    public short getAck() {
        return ack;
    }

    @Override
    public void setAck(final short ack) {
        this.ack = ack;
    }

    @Override
    public int getAckBitField() {
        return ackBitField;
    }

    @Override
    public void setAckBitField(final int ackBitField) {
        this.ackBitField = ackBitField;
    }
}
