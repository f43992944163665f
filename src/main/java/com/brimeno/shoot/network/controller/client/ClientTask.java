/*
 * Base for the controller's background jobs, holding the controller they report to and the tag
 * copied into their result events.
 */
package com.brimeno.shoot.network.controller.client;

public abstract class ClientTask implements Runnable {
	protected ClientController controller;
	protected String tag;
	public ClientTask(ClientController controller, String tag) {
		this.controller = controller;
		this.tag = tag;
	}
}
