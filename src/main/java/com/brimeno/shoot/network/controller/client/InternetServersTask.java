/*
 * Fetches the public server list over HTTP and parses each servers/server XML node into a
 * ServerDescription. It adds each one to the controller, probes them, and queues one ClientPeer
 * event carrying the tag and the list. searchingInternet stays set for the whole run so
 * queryInternetServers will not start another search.
 */
package com.brimeno.shoot.network.controller.client;

import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class InternetServersTask extends ClientTask {
	protected InternetServersTask(ClientController controller, String tag) {
		super(controller, tag);
	}

	@Override
	public final void run() {
		try{
			controller.clearServers();
			controller.setSearchingInternet(true);
			ClientPeer clientEvent = new ClientPeer();
			clientEvent.address = this.tag;
			try{
				String url = InternetServices.GET_SERVER_LIST.getUrl();
				ParamsBuilder params = ParamsBuilder.create().addString("version", "0.4.11demo");
				NetPacket packet = DisplayModeInfo.execute(url, params, true, 0);

				Document doc = XmlUtil.parse(packet.body);
				Node node = doc.getFirstChild();
				NodeList nodes = XmlUtil.selectNodes(node, "servers/server");
				for (int i = 0; i < nodes.getLength(); i++) {
					Node serverNode = nodes.item(i);
					ServerDescription servDesc = parseServer(serverNode);
					controller.addServer(servDesc);
				}
				controller.probeServers();
				
				// The list is copied once probeServers returns; probes still running post their
				// own HOST_INFO_UPDATE events later.
				clientEvent.items.addAll(controller.servers);
			}catch(Exception e){
			}
			// Reached even after a failed fetch or parse, because the inner catch swallows it. The
			// event then has no items, since addAll is the last step in the try.
			controller.getNetworkHandler().queuePlayerUpdated(clientEvent);
			controller.setSearchingInternet(false);
		}catch(Exception e){
			controller.setError(e);
		}
	}
	private static ServerDescription parseServer(Node node) {
		ServerDescription servDesc = new ServerDescription();
		servDesc.ipAddress = (XmlUtil.getAttribute(node, "ip"));
		// The server name is the node's text content; ip, tcpPort and nbPlayers come from
		// attributes.
		servDesc.serverName = (node.getTextContent());
		// A missing or non-numeric attribute throws NumberFormatException, which ends the loop and
		// skips the remaining nodes.
		servDesc.netPort = Integer.parseInt(XmlUtil.getAttribute(node, "tcpPort"));
		servDesc.nbPlayers = Integer.parseInt(XmlUtil.getAttribute(node, "nbPlayers"));
		return servDesc;
	}
}
