/*
 * Runs the client side of a KryoNet connection. start launches the Client on its own thread, and
 * connect, queryInternetServers and queryLanServers each start a task thread. received passes each
 * incoming object to onEvent. Game messages are stamped, queued for the game loop and acknowledged
 * over UDP when they carry a sequence. Ping replies update and report the round trip time, and
 * offset replies add clock samples. The connecting and searching flags are set by the tasks and
 * checked before new work starts. A measurement timer is scheduled from updateState whenever
 * pingRequested is set, and connected and onTimerFinished both set it.
 */
package com.brimeno.shoot.network.controller.client;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.timer.TimerCallback;
import com.brimeno.shoot.engine.timer.TimerEvent;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.messages.general.Ack;
import com.brimeno.shoot.network.messages.general.PingUpdate;
import com.brimeno.shoot.network.messages.general.ServerOffsetRequest;
import com.brimeno.shoot.network.model.ConnectionModel;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.util.Log2;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage.Ping;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ClientController extends NetController implements TimerCallback {
	private static int connectTimeout = 1500;
	/**
	 * Delay given to the game timer when updateState schedules the next round trip measurement.
	 */
	private static int pingInterval = 4000;
	/**
	 * The constructor creates one so getPing, update and handleMessage have a model before any
	 * connection; connected replaces it with a fresh one each time.
	 */
	private ConnectionModel networkModel;
	/**
	 * Raw list of ServerDescription objects, filled by the search tasks and read directly by
	 * HostInfoProbe and the tasks through package access.
	 */
	List servers;
	private Client client;
	/**
	 * Set and cleared by the task threads; the query methods and ConnectTask read them to avoid
	 * starting overlapping work.
	 */
	private boolean searchingInternet, searchingLocal, connecting, pingRequested;
	/**
	 * Running count and sum of clock offset samples; both are reset before the first offset
	 * request of a sync.
	 */
	private int offsetSamples;
	private long offsetSum;
	public ClientController(NetManager daedalusServer) {
		super(daedalusServer);
		searchingLocal = false;
		searchingInternet = false;
		connecting = false;
		servers = new ArrayList();
		this.networkModel = new ConnectionModel(false);
	}

	protected final void addServer(ServerDescription serverDescription) {
		servers.add(serverDescription);
	}

	protected final void clearServers() {
		servers.clear();
	}

	protected final List getServers() {
		return servers;
	}

	protected final boolean isConnecting() {
		return connecting;
	}

	private boolean isSearchingInternet() {
		return searchingInternet;
	}

	private boolean isSearchingLocal() {
		return searchingLocal;
	}

	@Override
	protected final void handleMessage(Connection connection, AbstractMessage message) {
		// Bundle information about the event together
		message.connection = connection;
		message.receivedTime = GameEngine.getTimer().getTime();
		message.gameStateAtReceive = getGameStateType();

		// Queue the message so that it is handled by the game loop
		networkHandler.queueClientMessage(message);
		// Only safe messages with a sequence of zero or more are acknowledged; the Ack goes out
		// after the message is queued, not after the game loop handles it.
		if(message instanceof AbstractSafeMessage && ((AbstractSafeMessage)message).sequence >= 0){
			// The field is read once so the null check and the header write use the same model
			// instance.
			ConnectionModel model = networkModel;
			if (model != null){
				Ack ackMessage = new Ack();
				model.writeAckHeader(ackMessage,((AbstractSafeMessage)message).sequence);
				connection.sendUDP(ackMessage);
			}
		}
	}

	@Override
	public final void onEvent(Connection connection, Object message) {
		if (message instanceof AbstractMessage) {
			handleMessage(connection, (AbstractMessage) message);
		}else if (message instanceof Ping){ // store the measured round trip time and report it to the server
			// getReturnTripTime holds the value measured by the updateReturnTripTime call made in
			// onTimerFinished.
			networkModel.updateRoundTripTime(connection.getReturnTripTime());
			final PingUpdate pingMessage = new PingUpdate();
			pingMessage.ping = connection.getReturnTripTime();
			connection.sendTCP(pingMessage);
		}else if (message instanceof ServerOffsetRequest) {
			final ServerOffsetRequest pongMessage = (ServerOffsetRequest) message;
			long currentTime = GameEngine.getTimer().getTime();
			// Assumes the server stamped its time halfway through the round trip. Example:
			// clientTime 1000, now 1100, so latency is 100; serverTime 5070 gives offset 5070 -
			// (1000 + 50) = 4020.
			long latency = (currentTime - pongMessage.clientTime);
			long clockOffset = pongMessage.serverTime - (pongMessage.clientTime + (latency / 2));
			offsetSamples++;
			offsetSum += clockOffset;
			// Each reply below eight samples sends another request, so a sync takes eight round
			// trips. The eighth reply applies the average and sends nothing more.
			if (offsetSamples >=8){
				// Integer division truncates, so the average loses any sub-unit remainder.
				long averageOffset = offsetSum / offsetSamples;
				GameEngine.getTimer().getClock().setOffset(averageOffset);
			}else {
				ServerOffsetRequest serverOffsetRequest = new ServerOffsetRequest();
				serverOffsetRequest.clientTime = GameEngine.getTimer().getTime();
				// The request goes over the model's connection rather than the one the reply
				// arrived on.
				networkModel.getConnection().sendTCP(serverOffsetRequest);
			}
		}else if (message instanceof Ack){
			final Ack ackMessage = (Ack)message;
			// Acks from the server are only queued here; the model handles them during update.
			networkModel.queueAck(ackMessage);
		}
	}

	@Override
	public final void start(){
		// Later calls do nothing while a client exists; stop clears it so start can build a new
		// one.
		if (client == null) {
			// The two KryoNet arguments are the write and object buffer sizes in bytes.
			client = new Client(30000, 30000);
			registerClasses(client.getKryo());
			client.addListener(this);
			// Client is a Runnable whose update loop dispatches the listener callbacks on this
			// thread.
			new Thread(client, "[daedalus] network client").start();
		}
	}

	@Override
	public final void stop(){
		if (client != null) {
			network.setRunning(false);
			client.stop();
			client = null;
		}
	}

	public final void disconnect() {
		if (client != null) {
			network.setRunning(false);
			client.close();
		}
	}

	public final void connect(String tag) {
		// Runs on its own thread because Client.connect blocks until it connects or times out.
		new Thread(new ConnectTask(this, client, tag), "[daedalus] network client connect").start();
	}

	public final void queryInternetServers(String tag) {
		// Skipped while a connect or another internet search is in progress.
		if (!connecting && !searchingInternet) {
			Thread thread = new Thread(new InternetServersTask(this, tag), "[daedalus] network client find internet servers");
			thread.start();
		}
	}

	public final void queryLanServers(String tag){
		if (connecting || searchingLocal){
			return; //don't bother, something else is happening right now
		}
		Thread thread = new Thread(new LanServersTask(this, client, tag), "[daedalus] network client find local servers");
		thread.start();
	}

	public final float getPing() {
		return networkModel.getRoundTripTime();
	}

	@Override
	public final void update(long time) {
		if (networkModel != null) {
			// pendingBytes accumulates whatever the model's update reports for this tick.
			pendingBytes += networkModel.update(this, time);
		}
	}

	@Override
	public final void onTimerFinished(TimerEvent timerEvent) {
		// 4 is the timer type scheduled in updateState
		if(timerEvent.type == 4 && networkModel.getConnection() != null){ // Request a new round trip time measurement
			// The reply comes back as a Ping in onEvent; setting pingRequested makes updateState
			// schedule the next measurement, so it repeats every pingInterval.
			networkModel.getConnection().updateReturnTripTime();
			pingRequested = true;
		}
	}

	@Override
	public final void send(final AbstractMessage daedalusMessage) {
		// There is only one server connection, so every send goes through the single model;
		// getNetModel ignores its argument for the same reason.
		sendMessage2(networkModel, daedalusMessage);
	}

	@Override
	public final ConnectionModel getNetModel(Connection connection) {
		return networkModel;
	}

	@Override
	public void connected(final Connection connection) {
		super.connected(connection);
		// Set up data for the new client
		networkModel = new ConnectionModel(false);
		networkModel.setConnection(connection);
		networkModel.setClientId(NetSettings.getInstance().getClientId());

		pingRequested = true;
		
		GameEngine.getTimer().getClock().reset(false); // Contact the server to get the game time offset for game clock synchronization
		// Clearing the counters before the first request starts a new eight-sample average.
		offsetSamples = 0;
		offsetSum = 0;
		ServerOffsetRequest serverOffsetRequest = new ServerOffsetRequest();
		serverOffsetRequest.clientTime = GameEngine.getTimer().getTime();
		networkModel.getConnection().sendTCP(serverOffsetRequest);
	}
	@Override
	public void disconnected(Connection connection) {
		super.disconnected(connection);

		// The model is kept but loses its connection, so onTimerFinished stops measuring.
		networkModel.setConnection(null);

		// Notify the entities that the connection to the server was lost
		EntityMessage message = GameEngine.getEntities().createMessage(0L, EntityRegistry.NETWORK, (short) 70);
		GameEngine.getEntities().sendMessage(message);

	}

	@Override
	public void received(Connection connection, Object message) {
		super.received(connection, message);

		onEvent(connection, message);
	}

	@Override
	public void updateState(long timeInSeconds, float deltaTimeInSeconds) {
		super.updateState(timeInSeconds, deltaTimeInSeconds);

		// The timer is scheduled from the game-loop update, not from the timer callback.
		if(pingRequested){
			if(network.isRunning()){
				GameEngine.getTimer().schedule("CLIENT_PING_COUNTER", pingInterval, this, null, 4);
			}
			// Cleared even when the network is not running, which ends the measurement cycle until
			// the next connected call.
			pingRequested = false;
		}
	}

	/**
	 * Repeats the sync start done at the end of connected; it needs networkModel to hold a live
	 * connection.
	 */
	private void startClockSync() {
		GameEngine.getTimer().getClock().reset(false);
		offsetSamples = 0;
		offsetSum = 0;

		ServerOffsetRequest serverOffsetRequest = new ServerOffsetRequest();
		serverOffsetRequest.clientTime = GameEngine.getTimer().getTime();
		networkModel.getConnection().sendTCP(serverOffsetRequest);
	}

	/**
	 * Removes duplicate servers, then queries each server for its host info and ping,
	 * with at most 8 queries running at once.
	 */
	protected final void probeServers() throws InterruptedException {
		// Deduplicating first gives each address and port a single probe.
		removeDuplicateServers();
		List probes = new ArrayList();
		for (ServerDescription description : (List<ServerDescription>) servers) {
			new StringBuilder("[ClientController] hostinfo run: ").append(description.ipAddress).append(":")
					.append(description.netPort);
			Log2.debug();
			HostInfoProbe probe = new HostInfoProbe(this, description, 0);
			new Thread(probe, "[daedalus] network client host info " + description.toString()).start();
			probes.add(probe);
			// Staggers probe launches by 150 ms.
			Thread.sleep(150L);
			// Once more than eight probes are tracked, waits and polls every 50 ms, dropping
			// finished probes until eight or fewer remain. The method returns without waiting for
			// the last probes.
			while (probes.size() > 8) {
				for (int i = 0; i < probes.size(); i++) {
					if (((HostInfoProbe) probes.get(i)).isFinished()) {
						probes.remove(i);
						// Stepping back keeps the index on the element that shifted into the
						// removed slot.
						i--;
					}
				}
				Thread.sleep(50L);
			}
		}
	}

	protected final void setConnecting(boolean state) {
		this.connecting = state;
	}

	protected final void setSearchingInternet(boolean state){
		this.searchingInternet = state;
	}

	protected final void setSearchingLocal(boolean state) {
		this.searchingLocal = state;
	}

	// Keeps only the first server for each address and port
	private void removeDuplicateServers() {
		HashSet seen = new HashSet();
		Iterator iterator = servers.iterator();
		while (iterator.hasNext()) {
			ServerDescription description = (ServerDescription) iterator.next();
			String key = description.ipAddress + ":" + description.netPort;
			if (!seen.contains(key)) {
				seen.add(key);
				continue;
			}
			// Removal goes through the iterator so the ongoing iteration stays valid.
			iterator.remove();
		}
	}

	@Override
	protected final Kryo getKryo() {
		// Throws NullPointerException if start has not created the client yet.
		return client.getKryo();
	}
}
