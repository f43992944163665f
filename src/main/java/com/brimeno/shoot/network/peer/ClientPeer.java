package com.brimeno.shoot.network.peer;

import com.brimeno.shoot.network.controller.client.ClientController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with public fields; items is never null after construction.
 */
public final class ClientPeer extends Peer {
	
	/** The name of this client */
	public String name;

	/** Whether it is ready */
	public boolean ready;

	/** The items this peer has loaded */
	public List items;

	/** Reference to the corresponding client controller */
	public ClientController controller;

	public ClientPeer() {
		items = new ArrayList();
	}
}
