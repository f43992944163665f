/*
 * Probes one server with a short-lived KryoNet client. On connect it requests HostInfo and starts
 * a round trip measurement. The reply fills the shared ServerDescription, and four ping samples
 * are averaged into its ping field. run polls until both results arrive or three seconds pass. If
 * either result arrived, it queues a HOST_INFO_UPDATE event carrying the controller's whole server
 * list. It then marks itself finished so probeServers can free a slot.
 */
package com.brimeno.shoot.network.controller.client;

import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.messages.general.HostInfo;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage.Ping;
import com.esotericsoftware.kryonet.Listener;

final class HostInfoProbe extends Listener implements Runnable {
	private static final int TIMEOUT = 3000;
	private ServerDescription serverDesc;
	private ClientController controller;
	private boolean infoReceived, pingsDone, finished;
	private Client probeClient;
	private int startDelay, pingCount = 0, pingTotal = 0;
	public HostInfoProbe(ClientController controller,  ServerDescription servDesc, int count) {
		this.serverDesc = servDesc;
		this.controller = controller;
		startDelay = 0;
	}
	@Override
	public final void run() {
		probeClient = new Client();
		NetController.registerClasses(probeClient.getKryo());
		try{
			Thread.sleep(startDelay);
			probeClient.start();
			probeClient.addListener(this);
			probeClient.connect(1500, serverDesc.ipAddress, serverDesc.netPort, serverDesc.netPort);
			long start = System.nanoTime();
			long now = start;
			// The cast to long is needed: 3000 * 1000000 is 3e9, which exceeds the int range.
			while ((! infoReceived || ! pingsDone) && now - start < (long)TIMEOUT*1000000 ) {
				Thread.sleep(50L);
				Thread.yield();
				now = System.nanoTime();
			}
			// Either result is enough to publish. A server that disconnects sets infoReceived
			// without sending info and still triggers an update once the wait ends.
			if (infoReceived || pingsDone) {
				serverDesc.changed = true;

				ClientPeer clientEvent = new ClientPeer();
				clientEvent.address = "HOST_INFO_UPDATE";
				clientEvent.items.addAll(controller.servers);
				controller.getNetworkHandler().queuePlayerUpdated(clientEvent);
			}
			// Set before closing so the throttle loop in probeServers can drop this probe.
			finished = true;
			probeClient.close();
			probeClient.stop();
		}catch(Exception ex){
			// A failed connect still marks the probe finished, so probeServers does not wait on it
			// forever.
			finished = true;
			if (probeClient != null) {
				probeClient.close();
				probeClient.stop();
			}
		}
	}
	public final boolean isFinished() {
		return finished;
	}

	@Override
	public final void connected (Connection connection) {
		super.connected(connection);
		// Starts the first of four measurements; each Ping reply asks for the next until four are
		// in.
		connection.updateReturnTripTime();
		HostInfo hostInfo = new HostInfo();
		connection.sendTCP(hostInfo);
	}

	@Override
	public final void received (Connection connection, Object message) {
		super.received(connection, message);

		if(message instanceof Ping){
			int returnTripTime = connection.getReturnTripTime();
			pingTotal += returnTripTime;
			pingCount ++;
			if (pingCount >= 4) {
				// Example: samples 40, 50, 60 and 55 total 205, and 205 / 4 = 51.25 rounds to 51.
				serverDesc.ping = Math.round( (float) pingTotal/pingCount);
				pingsDone = true;
			}else {
				connection.updateReturnTripTime();
			}
		}else if(message instanceof HostInfo){
			ServerDescription sDesc = ((HostInfo) message).serverDesc;
			serverDesc.init(sDesc);
			infoReceived = true;
		}
	}

	@Override
	public final void disconnected (Connection connection) {
		super.disconnected(connection);

		// A disconnect ends the wait for info, but run keeps polling for pings until the timeout.
		infoReceived = true;
	}
}
