/*
 * Connects the controller's KryoNet client to the address in NetSettings on a background thread.
 * It reports the outcome as a ClientPeer event queued through the network handler. The connecting
 * flag is held for the duration of the blocking connect. The event's ready field mirrors the
 * running state, and its name carries the failure reason.
 */
package com.brimeno.shoot.network.controller.client;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.esotericsoftware.kryonet.Client;

public final class ConnectTask extends ClientTask {
	private NetSettings serverState;
	private Client client;
	protected ConnectTask(ClientController controller, Client daedalusClient, String waitingMessage) {
		super(controller, waitingMessage);
		this.serverState = controller.getNetwork();
		this.client = daedalusClient;
	}

	@Override
	public final void run() {
		try{
			// If a connect is already in progress the task ends without queuing any event.
			if(!controller.isConnecting()){
				ClientPeer clientEvent = new ClientPeer();
				if(serverState.getServerAddress() != null){
					controller.setConnecting(true);
					try{
						if(!serverState.isServer())
							GameSession.getWorld().addMessage("Connecting server ...");
						// Blocks for up to 1500 ms and uses the same port for TCP and UDP.
						this.client.connect(1500, serverState.getServerAddress(), serverState.getNetPort(), serverState.getNetPort());
						serverState.setRunning(true);
					}catch(Exception e){
						clientEvent.name = "Connection failed ...";
						serverState.setRunning(false);
					}
					// Cleared whether or not the connect succeeded, because the inner catch
					// absorbs the failure.
					controller.setConnecting(false);
				}else{
					clientEvent.name = "No server selected ...";
					serverState.setRunning(false);
				}
				// ready is true only when the connect reached setRunning(true).
				clientEvent.ready = serverState.isRunning();
				clientEvent.address = this.tag;
				controller.getNetworkHandler().queuePlayerConnected(clientEvent);	
			}
		}catch(Exception e){
			controller.setError(e);
		}
	}
	private void connectClient(ClientPeer clientEvent) {
		try{
			if(!serverState.isServer())
				GameSession.getWorld().addMessage("Connecting server ...");
			this.client.connect(1500, serverState.getServerAddress(), serverState.getNetPort(), serverState.getNetPort());
			serverState.setRunning(true);
		}catch(Exception e){
			clientEvent.name = "Connection failed ...";
			serverState.setRunning(false);
		}
	}
}
