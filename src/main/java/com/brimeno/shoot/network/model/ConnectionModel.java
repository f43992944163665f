package com.brimeno.shoot.network.model;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.general.Ack;
import com.brimeno.shoot.network.messages.general.AckProvider;
import com.brimeno.shoot.util.Log2;
import com.esotericsoftware.kryonet.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A channel is a sub connection with a peer, to support reliable & ordered UDP.
 * 
 */
public final class ConnectionModel {

	private boolean server;

	/** connexion vers le client/serveur */
	private Connection connection;

	/** identifiant du client à distance */
	private int clientId;

	/** nombre d'updates depuis le dernier envoi d'ack */
	private int ackCounter;

	/** Numéro de séquence du dernier message reçu. */
	private short lastReceivedSequence;

	/**
	 * Temps pour un ack. Il sera smooth selon une moyenne exponentielle.
	 */
	private float roundTripTime;

	/** liste des messages "importants" envoyés */
	private List pendingSent;

	/** liste des messages reçus et en cours de traitement */
	private List receivedMessages;

	/** Numéro de séquence pour l'envoi du prochain message. Il doit être rotatif. */
	private short sendSequence;

	/**
	 * Numéro de séquence pour le traitement du prochain message. Il doit être rotatif.
	 */
	private short processSequence;

	/**
	 * file d'attente d'ack qui ont été reçus. Ils doivent être dépilés lorsqu'on pack une requête
	 * normale, ou qu'on envoie un message spécifique.
	 */
	private ConcurrentLinkedQueue ackQueue;

	/**
	 * Creates a channel. The server flag tells whether received messages are processed by a server
	 * or a client controller.
	 */
	public ConnectionModel(boolean server) {
		this.server = server;
		pendingSent = new ArrayList();
		receivedMessages = new ArrayList();
		ackQueue = new ConcurrentLinkedQueue();
		// One flag per sequence number in [0, 0x7FFF].
		receivedFlags = new boolean[0x8000];
		messageComparator = new SequenceComparator(this);
	}

	private void reset() {
	}

	/**
	 * @return the connection
	 */
	public final Connection getConnection() {
		return connection;
	}

	/**
	 * @param connection
	 *            the connection to set
	 */
	public final void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @return the spectator
	 */
	public final boolean isSpectator() {
		return spectator;
	}

	/**
	 * @param specator
	 *            the spectator to set
	 */
	public final void setSpectator(boolean specator) {
		this.spectator = specator;
	}

	/**
	 * @return the clientId
	 */
	public final int getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */
	public final void setClientId(int clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the roundTripTime
	 */
	public final float getRoundTripTime() {
		return roundTripTime;
	}

	public final void updateRoundTripTime(float roundTripTimeI) {
		// Exponential smoothing in which the new sample weighs 0.7. For example, an old value of
		// 100 and a sample of 200 give 170.
		this.roundTripTime = roundTripTime * 0.3f + roundTripTimeI * 0.7f;
	}

	/**
	 * send a message to the peer, using UDP, non blocking way. The message will not be ordered.
	 * 
	 * @param message
	 * @return the number of bytes effectively sent
	 */
	public final int sendUnsafe(AbstractMessage message) {
		// Unordered sends still carry an ack header, so acks reach the peer without an extra Ack
		// message.
		if (message instanceof AckProvider) {
			writeAckHeader((AckProvider) message, lastReceivedSequence);
		}
		return connection.sendUDP(message);
	}

	/**
	 * send a safe message, using UDP, non blocking way. The message will be ordered, and if needed,
	 * resent if an acknowledge isn't received.
	 * 
	 * @param message
	 * @return the number of bytes effectively sent
	 */
	public final int sendSafe(AbstractSafeMessage message) {
		// Takes the current sequence, then advances it. nextSequence wraps 0x7FFF back to 0.
		message.sequence = sendSequence;
		sendSequence = nextSequence(sendSequence);

		PendingMessage pendingMessage = new PendingMessage(this);
		pendingMessage.message = message;
		pendingMessage.sentTime = GameEngine.getTimer().getTime();
		// Kept apart from message.sequence so that a resend can restore it.
		pendingMessage.sequence = message.sequence;
		pendingSent.add(pendingMessage);

		writeAckHeader(pendingMessage.message, lastReceivedSequence);
		// This send already carries an ack header, so the periodic standalone Ack timer restarts.
		ackCounter = 0;
		return connection.sendUDP(message);
	}

	/**
	 * Re-send messages. Call this method to prevent a loss of synchronism between the client and
	 * the server. The min time before resending a message is computed according to a multiple of
	 * the Round Trip Time.
	 */
	private int resendPendingMessages() {
		int total = 0;

		long ctime = GameEngine.getTimer().getTime();

		// The round-trip time is truncated to a whole number before scaling. For example, 62.9
		// gives 62 × 5 = 310, and the floor is 300.
		long minTimeResend = Math.max(((long) roundTripTime * 5L) * 1000000L, 300 * 1000000);
		for (int i = 0; i < pendingSent.size(); i++) {
			PendingMessage pmsg = (PendingMessage) pendingSent.get(i);

			// The ack header is rewritten on every resend, so the peer gets the latest acks and
			// not the ones from the first send.
			if (ctime - pmsg.sentTime > minTimeResend) {
				pmsg.sentTime = ctime;
				pmsg.message.sequence = pmsg.sequence;
				writeAckHeader(pmsg.message, lastReceivedSequence);
				ackCounter = 0;

				new StringBuilder("[net] ").append(clientId).append(" ").append(server).append(" message resent: ")
						.append(pmsg.message.sequence).append(" ").append(pmsg.message.getClass().getName());
				Log2.debug();

				total += connection.sendUDP(pmsg.message);
				pmsg.resendCount++;
			}

			// After 6 resends the message is dropped without an ack once the connection is closed;
			// while it is open, the peer waits for this sequence, so it is kept. i is stepped back so
			// the next entry is not skipped.
			if (pmsg.resendCount >= 6 && !connection.isConnected()) {
				new StringBuilder("[net] ").append(clientId).append(" ").append(server).append(" message discarded: ")
						.append(pmsg.message.sequence).append(" ").append(pmsg.message.getClass().getName());
				Log2.debug();

				pendingSent.remove(i);
				i--;
			}
		}

		return total;
	}

	/**
	 * Get the next sequence number after the given one.
	 */
	private static short nextSequence(short sequence) {
		// Sequences stay in [0, 0x7FFF], so they never become negative as shorts.
		if (sequence == 0x7FFF) {
			return 0;
		}
		return (short) (sequence + 1);
	}

	/**
	 * Get the previous sequence number before the given one.
	 */
	private static short previousSequence(short sequence) {
		if (sequence == 0) {
			return 0x7FFF;
		}
		return (short) (sequence - 1);
	}

	/**
	 * Receives the message. The message is put in a queue that will get processed the next update.
	 * 
	 * @param message
	 *            The message to receive.
	 */
	public final void receiveSafe(AbstractSafeMessage message) {
		// Sequence numbers are in the range [0, 0x7FFF]; ignore anything else.
		if (message.sequence < 0 || message.sequence >= receivedFlags.length) {
			return;
		}

		// Don't add anything we've received already.
		if (!receivedFlags[message.sequence]) {
			// Only update the newest sequence.
			if (isSequenceNewer(message.sequence, lastReceivedSequence)) {
				lastReceivedSequence = message.sequence;
			}

			// Update the ack
			processAckHeader((AckProvider) message);

			receivedMessages.add(message);
			markReceived(message.sequence);
		}
		else {
			// si le message a déjà été reçu, mais que l'ack du client ne semble pas être passé,
			// on force un renvoi d'ack.
			short diff;
			short lastSequence = lastReceivedSequence;
			short sequence = message.sequence;
			if (lastSequence >= sequence) {
				diff = (short) (lastSequence - sequence);
			}
			else {
				// Wrapped distance. For example, last = 10 and sequence = 32760 gives 18 behind.
				diff = (short) (lastSequence + (0x8000 - sequence));
			}

			// Sequences more than 32 behind the newest fall outside the ack bit field. They are
			// acknowledged one at a time with a dedicated Ack.
			if (diff > 32) {
				Ack ack = new Ack();
				writeAckHeader(ack, message.sequence);
				connection.sendUDP(ack);
			}
		}
	}

	/**
	 * Fast way to say a message has been received.
	 * 
	 * @param sequence
	 */
	private void markReceived(short sequence) {
		receivedFlags[sequence] = true;
		// Clears the flag about half the range ahead so that the number can be accepted again
		// after wrap. For example, sequence 0 clears 16383.
		receivedFlags[(short) ((sequence + 0x3FFF) % 0x8000)] = false;
	}

	/**
	 * Fast way to know if a message has been received.
	 * 
	 * @param sequence
	 * @return
	 */
	private boolean isReceived(short sequence) {
		return receivedFlags[sequence];
	}

	/**
	 * acknoledge messages related to the given ack.
	 * 
	 * @param provider
	 */
	public final void processAckHeader(AckProvider provider) {
		int ackBitField = provider.getAckBitField();

		short ack = provider.getAck();
		// warn : pas très beau, mais bon, la source est assez incertaine
		if (ack >= 0) {
			// Remove all acked messages.
			removeAcked(ack);
			// Bit i acknowledges sequence ack-(i+1), with wrap. For example, ack 10 with bit 0 set
			// acknowledges 9.
			for (int i = 0; i < 32; i++) {
				ack = previousSequence(ack);
				if ((ackBitField & (1 << i)) != 0) {
					removeAcked(ack);
				}
			}
		}
	}

	/**
	 * Remove the given messages from the pending messages array.
	 * 
	 * @param sequence
	 *            The sequence number to remove.
	 */
	private void removeAcked(short sequence) {
		for (int i = 0; i < pendingSent.size(); i++) {
			PendingMessage msg = (PendingMessage) pendingSent.get(i);
			if (msg.sequence == sequence) {
				pendingSent.remove(i);
				i--;
			}
		}
	}

	/**
	 * Fills the acknowledge header data in the given datagram using the given latest received
	 * sequence number.
	 * 
	 * @param message
	 *            The datagram to fill.
	 * @param latestReceivedSequence
	 *            The latest sequence number received to acknowledge.
	 */
	public final void writeAckHeader(AckProvider message, short latestReceivedSequence) {
		message.setAck(latestReceivedSequence);
		short partialSequence = latestReceivedSequence;

		int ackBitField = 0;
		// Bit i reports whether sequence latest-(i+1) was received. This is the same layout that
		// processAckHeader reads.
		for (int i = 0; i < 32; i++) {
			partialSequence = previousSequence(partialSequence);
			if (isReceived(partialSequence)) {
				ackBitField |= 1 << i;
			}
		}
		message.setAckBitField(ackBitField);
	}

	/**
	 * determiner la distance entre deux number de séquence
	 * 
	 * @param seq1
	 * @param seq2
	 * @return
	 */
	private static short sequenceDistance(short seq1, short seq2) {
		if (seq1 >= seq2) {
			return (short) (seq1 - seq2);
		}
		return (short) (seq2 + (0x8000 - seq1));
	}

	/**
	 * Processes the received messages, resends the pending messages and sends an ack if needed.
	 * 
	 * @param controller
	 *            The controller processing the received messages.
	 * @param processTime
	 *            The time at which the messages are processed.
	 * @return the number of bytes effectively sent
	 */
	public final int update(NetController controller, long processTime) {
		int sentSize = 0;
		Ack ack;

		// 1. Handle all pending ack
		while ((ack = (Ack) ackQueue.poll()) != null) {
			processAckHeader(ack);
		}

		// Sort received messages by sequence
		if (receivedMessages.size() > 0) {
			// The comparator sorts newest first, so the oldest message is at the end and the loop
			// starts there.
			Collections.sort(receivedMessages, messageComparator);

			// Process received messages
			for (int i = receivedMessages.size() - 1; i >= 0; i--) {
				boolean doProcess = false;
				AbstractSafeMessage msg = (AbstractSafeMessage) receivedMessages.get(i);

				// Process the newest sequence.
				if (i == receivedMessages.size() - 1) {
					// The oldest message is consumed once processSequence has reached it. Removing
					// it makes index i-1 the last one, so several in-order messages can be
					// consumed in one update.
					if (isSequenceNewer(processSequence, msg.sequence) || processSequence == msg.sequence) {
						// A message already handled out of order is removed here without being
						// processed again.
						doProcess = !msg.processed;
						processSequence = nextSequence(processSequence);
						receivedMessages.remove(i);
					}
					else {
						// Messages whose order does not matter run at once but stay in the list
						// until their sequence is reached.
						doProcess = !msg.orderImportant && !msg.processed;
					}
				}
				else {
					// Check sequence index to process.
					doProcess = !msg.orderImportant && !msg.processed;
				}

				// Process the message if needed.
				if (doProcess) {
					msg.timeBeforeProcess = processTime - msg.receivedTime;
					if (server) {
						msg.processServer((ServerController) controller);
					}
					else {
						msg.processClient((ClientController) controller);
					}

					msg.processed = true;
				}
			}
		}

		// 3. Try to resend pending messages.
		if (connection != null) {
			sentSize += resendPendingMessages();

			// Send the ackheader if needed.
			if (ackCounter >= 10) {
				Ack ack2 = new Ack();
				writeAckHeader(ack2, lastReceivedSequence);
				sentSize += connection.sendUDP(ack2);
				ackCounter = 0;
			}
			else {
				ackCounter++;
			}
		}

		return sentSize;
	}

	/**
	 * dépile les acknowledges, et les traite
	 */
	private void processAckQueue() {
		Ack ack;

		while ((ack = (Ack) ackQueue.poll()) != null) {
			processAckHeader(ack);
		}
	}

	/**
	 * Route l'ack reçu vers la file d'attente des acks
	 * 
	 * @param ack
	 */
	public final void queueAck(Ack ack) {
		ackQueue.add(ack);
	}

	/**
	 * Gestion des messages
	 */
	private Comparator messageComparator;
	private boolean receivedFlags[];
	private boolean spectator;
	private boolean reserved;

	/**
	 * Compare two sequence numbers and determine which is more recent.
	 * 
	 * @param s1
	 *            The first sequence number.
	 * @param s2
	 *            The previous sequence number.
	 * @return true if the first sequence number is more recent than the second one.
	 */
	protected static boolean isSequenceNewer(short s1, short s2) {
		short seq1 = s1;
		short seq2 = s2;

		// Half-range window of 16383. For example, s1 = 5 is newer than s2 = 32760 because of
		// wrap. Equal values return false.
		if (seq1 > seq2) {
			// Standard case
			if (seq1 - seq2 <= 16383) {
				return true;
			}
		}
		else if (seq2 > seq1) {
			// Seq2 is probably more recent than seq1. Checkf or wrap around
			if (seq2 - seq1 > 16383) {
				return true;
			}
		}
		return false;
	}

}
