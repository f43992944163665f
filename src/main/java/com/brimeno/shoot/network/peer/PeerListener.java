package com.brimeno.shoot.network.peer;

/** Listener for client and server peer events */
public interface PeerListener {

	void onServerAdded(ServerPeer server);

	void onClientAdded(ClientPeer client);

	void onServerRemoved(ServerPeer server);

	void onClientRemoved(ClientPeer client);

	void onClientReady(ClientPeer client);

	void onClientClosed(ClientPeer client);

}
