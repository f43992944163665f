/*
 * Carries one deferred network event from NetManager's queue to its handler when process runs on
 * the update thread. A packet event goes to NetThread.notifyCallback; event types 1 to 5 call the
 * matching PeerListener method on each registered listener, passing the peer payload, which is
 * cast to ClientPeer or ServerPeer by type.
 */
package com.brimeno.shoot.network;

import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.NetThread;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;

final class QueuedEvent {
	/**
	 * These codes must match the numbers NetManager's queue methods pass in; the switch below uses
	 * the same values as literals.
	 */
	private static int EVENT_PLAYER_CONNECTED = 1;
	private static int EVENT_PLAYER_DISCONNECTED = 2;
	private static int EVENT_PLAYER_UPDATED = 3;
	private static int EVENT_PLAYER_REMOVED = 4;
	private static int EVENT_SERVER = 5;
	private static int EVENT_PACKET = 6;

	private NetManager owner;
	private int type;
	private Object payload;

	public QueuedEvent( NetManager owner, int type, Object payload ) {
		this.owner = owner;
		this.type = type;
		this.payload = payload;
	}

	public final void process() {
		if ( type == EVENT_PACKET ) {
			NetPacket packet = (NetPacket) payload;
			NetThread.notifyCallback( packet );
		} else {
			// Walks owner.listeners by index, so the type switch is evaluated once per listener;
			// an unknown type does nothing.
			for (int i = 0; i < owner.listeners.size(); i++) {
				switch ( type ) {
				case 1:
					( (PeerListener) owner.listeners.get( i ) ).onClientConnected( (ClientPeer) payload );
					break;

				case 2:
					((PeerListener) owner.listeners.get( i )).onClientDisconnected( (ClientPeer) payload );
					break;

				case 3:
					((PeerListener) owner.listeners.get( i )).onClientUpdated( (ClientPeer) payload );
					break;

				// Type 4, queued as a removal, reaches listeners as onClientError.
				case 4:
					((PeerListener) owner.listeners.get( i )).onClientError( (ClientPeer) payload );
					break;

                case 5:
                    ((PeerListener) owner.listeners.get( i )).onServerConnected( (ServerPeer) payload );
                    break;

				default:
					break;
				}
			}
		}
	}

}
