/*
 * Exercises a sequence-number ack scheme without a network. The receiver's fillAck writes its
 * local sequence as the ack, plus a 32-bit field in which bit i marks a received message i+1 below
 * the ack. The sender's processAck removes the ack's own sequence and every flagged sequence from
 * its sent map and list. main records sent and received messages 2, 3 and 4, sets localSequence to
 * 5, then fills and processes the same provider. Traced: the field becomes 0b111 = 7, and messages
 * 4, 3 and 2 are all acked.
 */
package com.brimeno.shoot.test;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.general.AckProvider;
import com.brimeno.shoot.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AckTest {
    private short localSequence;

    public static void main(String[] args) {
        // create test state
        AckTest test = new AckTest();

        test.addSentMessage((short) 2);
        test.addSentMessage((short) 3);
        test.addSentMessage((short) 4);
        test.addReceivedMessage((short) 2);
        test.addReceivedMessage((short) 3);
        test.addReceivedMessage((short) 4);

        test.localSequence = 5;

        // generate message
        AckProvider ackProvider = new MessagePouet((short) 5);

        test.fillAck(ackProvider);
        test.processAck(ackProvider);
    }

    /**
     * Keyed by boxed Short sequence, so lookups must pass a short; the short arguments below
     * autobox to match.
     */
    private Map sentBySequence = new HashMap<>();
    private List sentMessages = new ArrayList<>();
    private List receivedMessages = new LinkedList<>();

    private void addReceivedMessage(short sequence) {
        receivedMessages.add(new MessagePouet(sequence));
    }

    private void addSentMessage(short sequence) {
        MessagePouet msg = new MessagePouet(sequence);
        sentMessages.add(msg);
        sentBySequence.put(sequence, msg);
    }

    // Client receiving ack
    private void processAck(AckProvider ackProvider) {
        new StringBuilder("[net] processing ack: ").append(ackProvider.getAck());
        Log2.debug();
        short sequenceToAck;
        int ackBitField = ackProvider.getAckBitField();
        short remoteSequence = ackProvider.getAck();

        // ack first with remote sequence
        sequenceToAck = remoteSequence;
        // The ack value itself is acked first, since the bit field only covers the sequences below
        // it.
        AbstractSafeMessage sequenceMessage = (AbstractSafeMessage) sentBySequence.remove(sequenceToAck);
        if (sequenceMessage != null) {
            new StringBuilder("[net] message acked: ").append(sequenceMessage.sequence);
            Log2.debug();
            sentMessages.remove(sequenceMessage);
        }

        String binary = "";
        // The sequence is decremented before the bit test, so bit 0 means ack-1, bit 1 means
        // ack-2, and so on. The string records the bits lowest first.
        for (int i = 0; i < 32; i++) {
            sequenceToAck = decrementSequence(sequenceToAck);
            if ((ackBitField & (1 << i)) != 0) {
                binary += "1";
                AbstractSafeMessage remainingMessage = (AbstractSafeMessage) sentBySequence.remove(sequenceToAck);
                if (remainingMessage != null) {
                    new StringBuilder("[net] message acked: ").append(remainingMessage.sequence);
                    Log2.debug();
                    sentMessages.remove(remainingMessage);
                }
            } else {
                binary += "0";
            }

        }
        new StringBuilder("[net] processing ack field: ").append(ackBitField == 0);
        Log2.debug();
        new StringBuilder("[net] processing ack field: ").append(binary);
        Log2.debug();
    }

    // Server sending ack
    private void fillAck(AckProvider ackProvider) {
        ackProvider.setAck(localSequence);

        // The bit field starts one below the local sequence, because the ack field carries
        // localSequence itself.
        short sequenceToAck = decrementSequence(localSequence);
        // create 32bit binary. loop over messages received and set the bit of each
        // one within the last 32 sequences
        int binary = 0;
        for (int i = 0; i < receivedMessages.size(); i++) {
            AbstractSafeMessage safeMessage = (AbstractSafeMessage) receivedMessages.get(i);
            if (localSequence != safeMessage.sequence) {
                short posInBitField = sequenceDistance(sequenceToAck, safeMessage.sequence);
                // Messages 32 or more steps back do not fit in the int and are left out.
                if (posInBitField < 32) {
                    binary |= (1 << posInBitField);
                }
            }

        }

        ackProvider.setAckBitField(binary);

    }

    /**
     * Wraps Short.MAX_VALUE to 0, so sequences stay within 0..32767.
     */
    private static short incrementSequence(short sequence) {
        if (sequence == Short.MAX_VALUE) {
            return (short) 0;
        }
        return (short) (sequence + 1);
    }

    /**
     * The reverse of incrementSequence: 0 steps back to Short.MAX_VALUE.
     */
    private static short decrementSequence(short sequence) {
        if (sequence == 0) {
            return (short) Short.MAX_VALUE;
        }
        return (short) (sequence - 1);
    }

    /**
     * Counts steps back from sequence to acked across the wrap. For example, sequence 1 and acked
     * 32766 give 1 + (32768 - 32766) = 3, which is 32766→32767→0→1.
     */
    private static short sequenceDistance(short sequence, short acked) {
        if (sequence >= acked) {
            return (short) (sequence - acked);
        } else {
            return (short) (sequence + (-Short.MIN_VALUE - acked));
        }
    }

    /**
     * Minimal message that only carries the sequence it was given.
     */
    public static class MessagePouet extends AbstractSafeMessage {

        public MessagePouet(short sequence) {
            this.sequence = sequence;
        }

    }
}
