/*
 * Finds LAN servers with KryoNet's UDP discovery on the configured port and records each
 * responding address with that port. It probes them, then queues a ClientPeer event with the tag
 * and the servers found.
 */
package com.brimeno.shoot.network.controller.client;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.esotericsoftware.kryonet.Client;

import java.net.InetAddress;

/**
 * Task: Search lan servers and add them to server list
 *
 */
final class LanServersTask extends ClientTask {

	private Client client;
	private NetSettings serverState;
	protected LanServersTask(ClientController controller, Client daedalusClient, String waitingMessage) {
		super(controller, waitingMessage);
		this.serverState = controller.getNetwork();
		this.client = daedalusClient;
	}


	@Override
	public final void run() {
		try{
			controller.clearServers();
			controller.setSearchingLocal(true);
			GameSession.getWorld().addMessage("Searching lan servers ...");
			// discoverHosts broadcasts and collects replies for 1500 ms. It uses the controller's
			// client, so start must have run first.
			for(InetAddress address: client.discoverHosts(serverState.getNetPort(), 1500)) {
				ServerDescription servDesc = new ServerDescription();
				servDesc.ipAddress = address.getHostAddress();
				// Discovery returns only addresses, so every entry takes the port from the
				// settings.
				servDesc.netPort = serverState.getNetPort();
				controller.addServer(servDesc);
			}
			// Returns once the last probes are launched, so the copied list may not yet include
			// their results.
			controller.probeServers();
			ClientPeer clientEvent = new ClientPeer();
			clientEvent.address = this.tag;
			clientEvent.items.addAll(controller.servers);
			controller.getNetworkHandler().queuePlayerUpdated(clientEvent);
			controller.setSearchingLocal(false);
		}catch(Exception e){
			// An exception here skips the event; searchingLocal is cleared so findLocalServers
			// can run again.
			controller.setSearchingLocal(false);
			controller.setError(e);
		}
	}
}
