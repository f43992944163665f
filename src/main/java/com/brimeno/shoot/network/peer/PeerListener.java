/*
 * Callbacks for server and client peers connecting or disconnecting, and for client updates and
 * errors.
 */
package com.brimeno.shoot.network.peer;

/** Listener for client and server peer events */
public interface PeerListener {

	void onServerConnected(ServerPeer server);

	void onClientConnected(ClientPeer client);

	void onServerDisconnected(ServerPeer server);

	void onClientDisconnected(ClientPeer client);

	void onClientUpdated(ClientPeer client);

	void onClientError(ClientPeer client);

}
