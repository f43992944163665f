package com.brimeno.shoot.network.peer;

import com.brimeno.shoot.network.controller.server.ServerController;

/**
 * Server counterpart of ClientPeer, without the list of loaded items.
 */
public final class ServerPeer extends Peer {

	/** The name of this server */
	public String name;

	/** Whether it is ready */
	public boolean ready;

	/** Reference to the corresponding server controller */
	public ServerController controller;
}
