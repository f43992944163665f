/*
 * Base for menu screens that follow network peer events. The screen is registered as a peer
 * listener while it is open: prepare adds it and onClose removes it. Each of the six callbacks
 * turns its peer into a GUI message queued on the menu, whatever the kind of event. The message
 * carries only the peer, keyed by its address, and does not record which event occurred.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.Peer;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;

public abstract class NetworkScreen extends DialogPanelBase implements PeerListener {

	protected NetManager network = GameSession.getNetwork();

	public NetworkScreen(BaseMenu menu, String name) {
		super(menu, name);
	}

	@Override
	public void prepare() {
		super.prepare();
		// Registration comes after super.prepare, and onClose undoes it, so a screen that is
		// reopened registers again.
		this.network.addListener(this);
	}

	@Override
	public final void onClose() {
		super.onClose();
		this.network.removeListener(this);
	}

	@Override
	public final void onClientConnected(ClientPeer peer) {
		this.postNetworkEvent(peer);
	}

	@Override
	public final void onClientDisconnected(ClientPeer peer) {
		this.postNetworkEvent(peer);
	}

	@Override
	public final void onServerConnected(ServerPeer peer) {
		this.postNetworkEvent(peer);
	}

	@Override
	public final void onServerDisconnected(ServerPeer peer) {
		this.postNetworkEvent(peer);
	}

	@Override
	public final void onClientUpdated(ClientPeer peer) {
		this.postNetworkEvent(peer);
	}

	@Override
	public final void onClientError(ClientPeer peer) {
		this.postNetworkEvent(peer);
	}

	// queues the peer as a GUI message keyed by its address
	private void postNetworkEvent(Peer peer) {
		Message message;
		(message = new Message()).id = peer.address;
		// The whole peer object is passed as data, so whoever handles the message can read the
		// peer's state.
		message.data = peer;
		this.screen.enqueueMessage(message);
	}
}
