/*
 * Collects connection events and received messages from other threads in concurrent queues and
 * drains them on the caller's thread in updateState. Each update handles events first, then client
 * messages, then server messages, then lets each controller update, and ends with the map
 * downloader. Controllers exist only between startClient or startServer and stop, and each start
 * replaces a running controller after stopping it. QueuedEvent reads the listeners field directly,
 * while outside callers use getListeners.
 */
package com.brimeno.shoot.network;

import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.download.MapDownloader;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.NetThread;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.general.AckProvider;
import com.brimeno.shoot.network.model.ConnectionModel;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;
import com.brimeno.shoot.util.Log2;
import com.esotericsoftware.minlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues network events and received messages and dispatches them
 * to the client and server controllers.
 */
public final class NetManager implements Updatable {

	/** the network thread, lazily built */
	NetThread thread;

	private boolean paused;

	/** queued events */
	private ConcurrentLinkedQueue events;

	/** the network playing engine */
	private ServerController serverController;

	/** the network playing engine */
	private ClientController clientController;

	/** the map downloader */
	private MapDownloader modelManager;

	/** current settings */
	private NetSettings settings;

	/** queue of received client messages */
	private ConcurrentLinkedQueue clientMessages;

	/** queue of received server messages */
	private ConcurrentLinkedQueue serverMessages;

	/**
	 * A shared list containing currently active listeners.
	 */
	protected List listeners;
	/**
	 * Reused buffer behind getListeners: every call refills and returns this same list object, so
	 * a caller's earlier result changes on the next call.
	 */
	private List listenersCopy;


	public NetManager() {
		//net settings
		this.settings = NetSettings.getInstance();

		serverMessages = new ConcurrentLinkedQueue();
		clientMessages = new ConcurrentLinkedQueue();

		listeners = new ArrayList();
		listenersCopy = new ArrayList();

		modelManager = new MapDownloader(this);

		//list of queued events
		events = new ConcurrentLinkedQueue();

		paused = false;
	}

	public final boolean isClientOnly() {
		return false;
	}

	public final NetThread getThread() {
	    // The network thread is created and started on the first call only, and later calls return
	    // the same thread; dispose stops it only if it was ever created.
	    if (thread == null) {
	        thread = new NetThread(this);
            thread.start();
	    }
		return thread;
	}

	public final MapDownloader getModelManager() {
		return modelManager;
	}

	public final NetSettings getSettings() {
		return settings;
	}

	/**
	 * add a listener, listener not added if already exists
	 */
	public final void addListener(PeerListener listener) {
		// Duplicates are detected with equals, so an equal listener is not registered twice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * remove a listener
	 */
	public final void removeListener(PeerListener listener) {
		listeners.remove(listener);
	}

	public final List getListeners() {
		// Returns a snapshot, so listeners can be added or removed while a caller iterates over
		// the result.
		listenersCopy.clear();
		listenersCopy.addAll(listeners);
		return listenersCopy;
	}

	/**
	 * Queue a player connected event
	 */
	public final void queuePlayerConnected(ClientPeer player) {
		// The type codes 1 to 6 used here must match the ones QueuedEvent checks; the event only
		// runs on the next updateState.
		events.add(new QueuedEvent(this, 1, player));
	}

	/**
	 * Queue a player disconnected event
	 */
	private void queuePlayerDisconnected(ClientPeer player) {
		events.add(new QueuedEvent(this, 2, player));
	}

	/**
	 * Queue a player updated event
	 */
	public final void queuePlayerUpdated(ClientPeer player) {
		events.add(new QueuedEvent(this, 3, player));
	}

	/**
	 * Queue a player removed event
	 */
	public final void queuePlayerRemoved(ClientPeer player) {
		events.add(new QueuedEvent(this, 4, player));
	}

	private void queueServerEvent(ServerPeer serverPeer) {
	    events.add(new QueuedEvent(this, 5, serverPeer));
	}

	public final void queuePacket(NetPacket packet) {
		// Packet events go to NetThread.notifyCallback instead of to the listeners.
		events.add(new QueuedEvent(this, 6, packet));
	}

	private static void setErrorLogLevel() {
		// Limits minlog output to error messages.
		Log.set( Log.LEVEL_ERROR );
	}

	public final void startClient() {
		setErrorLogLevel();

		// Stops any previous client controller before replacing it, so only one runs at a time.
		if (clientController != null) {
			clientController.stop();
		}

		clientController = new ClientController(this);
	}

	public final void startServer() {
		setErrorLogLevel();

		if (serverController != null) {
			serverController.stop();
		}

		// The map downloader starts only with the server.
		serverController = new ServerController(this);
		this.modelManager.start();
	}

	public final void stop() {
		if (serverController != null) {
			serverController.stop();
			// Nulling the controllers makes updateState skip them and makes processMessages
			// discard their queued messages.
			serverController = null;
		}
		if (clientController != null) {
			clientController.stop();
			clientController = null;
		}
	}

	public final void dispose() {
	    // Disposes the downloader, then stops both controllers, then disposes the thread if one
	    // was started.
	    modelManager.dispose();
		stop();
		if (thread != null) {
			thread.dispose();
		}
	}

	public final ServerController getServerController() {
		return serverController;
	}

	public final ClientController getClientController() {
		return clientController;
	}

	public final float getPing() {
		if (clientController != null) {
			return clientController.getPing();
		}
		// Returns 0 when no client controller is running.
		return 0;
	}

	public final void queueServerMessage(AbstractMessage message) {
		// Messages queued here are drained by the server controller on the next updateState.
		serverMessages.add(message);
	}


	public final void queueClientMessage(AbstractMessage message) {
		clientMessages.add(message);
	}

	@Override
	public final void updateState(long timeStep, float delta) {
		// Queued events run before any queued message in the same update.
		processEvents();
		updateMessages(timeStep);

		if (clientController != null) {
			clientController.updateState(timeStep, delta);
		}

		if (serverController != null) {
			serverController.updateState(timeStep, delta);
		}

		modelManager.updateState(timeStep, delta);
	}

	/**
	 * Process queued events
	 */
	private void processEvents() {
	    QueuedEvent event;
		while ((event = (QueuedEvent) events.poll()) != null) {
			event.process();
		}
	}

	/**
	 * update world from received messages
	 */
	private void updateMessages(long timeStep) {
		// Client messages go first; a queue whose controller is not running is emptied without
		// processing.
		processMessages(timeStep, this.clientController, clientMessages, false);
		processMessages(timeStep, this.serverController, serverMessages, true);
	}

	/**
	 * process messages:
	 *  -> sequenced messages are handed to their connection model, the others are processed directly
	 */
	private void processMessages(long timeStep, NetController controller, ConcurrentLinkedQueue messages, boolean isServer) {
		if (controller != null) {

			AbstractMessage msg;

			// process all messages
			while ( ( msg = (AbstractMessage) messages.poll() ) != null) {
				//get connection model
				ConnectionModel connectionModel = controller.getNetModel(msg.connection);

				/* message is part of the sequenced stream */
				if (msg instanceof AbstractSafeMessage && ((AbstractSafeMessage) msg).sequence >= 0) {
					// A safe message with a sequence of zero or more is handed to its connection's
					// ordered stream; a negative sequence falls through to direct processing
					// below. When the connection has no model, the message's class name is printed
					// and it is dropped without dispose.
					if (connectionModel != null) {
						connectionModel.receiveSafe((AbstractSafeMessage) msg);
					} else {
						System.out.println( msg.getClass().getName() );
					}
				} else {
					// Acknowledgements in an AckProvider are applied to the connection model
					// before the message itself is processed.
					if (msg instanceof AckProvider) {
						//we received our acks
						if (connectionModel != null) {
							connectionModel.processAckHeader((AckProvider) msg);
						}
					}
					// Records how long the message waited in the queue, for example a message
					// received at 1000 and handled at step 1016 gets 16.
					msg.timeBeforeProcess = timeStep - msg.receivedTime;
					if (isServer) {
						msg.processServer(serverController);
					} else {
						msg.processClient(clientController);
					}
					// Only messages flagged as auto-dispose are released here.
					if (msg.isAutoDispose()) {
					    msg.dispose();
				    }
				}
			}

			// The controller updates once per call, after its whole queue is drained.
			controller.update(timeStep);
		} else {
			// Clearing keeps messages for a stopped side from piling up until the next start.
			messages.clear();
		}
	}

	private void logNetworkStatus() {
			// Prints only when both Log2 flags are set; upload bandwidth comes from the server
			// controller when one runs, otherwise from the client.
			if (Log2.osdInfo && Log2.networkInfo) {
				Log2.print("--- network ---");
				Log2.print("ping: " + getPing() + " ms");
				Log2.print("client msg in queue: " + clientMessages.size());
				Log2.print("server msg in queue: " + serverMessages.size());
				if (this.serverController != null) {
					Log2.print("up bandwidth: " + (int) serverController.getBandwidth() + " bytes/s");
				} else if (this.clientController != null) {
					Log2.print("up bandwidth: " + (int) clientController.getBandwidth() + " bytes/s");
				}
			}
	}

}
