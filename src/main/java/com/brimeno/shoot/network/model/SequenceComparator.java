/*
 * Orders safe messages by sequence number across the wrap at 0x7FFF, newest first, so in a sorted
 * list the last element holds the oldest sequence.
 */
package com.brimeno.shoot.network.model;

import com.brimeno.shoot.network.messages.AbstractSafeMessage;

import java.util.Comparator;

/**
 * Used to compare network messages by sequence.
 * 
 */
final class SequenceComparator implements Comparator {
    private ConnectionModel channel;

    /**
     * Creates an SequenceComparator
     * 
     * @param channel1
     *            The Channel being compared.
     */
    SequenceComparator(ConnectionModel channel1) {
	this.channel = channel1;
    }

    private int compareBySequence(AbstractSafeMessage datagram1, AbstractSafeMessage datagram2) {
	ConnectionModel channel2 = this.channel;
	short sequence1 = datagram1.sequence;
	short sequence2 = datagram2.sequence;
	// isSequenceNewer counts a sequence as newer when it is at most 16383 ahead, wrapping at
	// 0x7FFF; for 2 against 32760 the gap 32758 exceeds 16383, so 2 is newer and sorts first.
	if (ConnectionModel.isSequenceNewer(sequence1, sequence2)) {
	    return -1;
	}
	return 1;
    }

    @Override
    public final int compare(Object o1, Object o2) {
	return compareBySequence((AbstractSafeMessage) o1, (AbstractSafeMessage) o2);
    }
}
