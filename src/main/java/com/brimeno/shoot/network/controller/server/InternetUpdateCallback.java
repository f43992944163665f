/*
 * Checks the response to a periodic server-info update and only logs: an HTTP status other than 1,
 * a body that does not parse as XML, or a root status that is not OK.
 */
package com.brimeno.shoot.network.controller.server;

import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.ResponseHandler;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Checks the response of a server update request.
 */
final class InternetUpdateCallback implements ResponseHandler {

  private ServerController controller;

  InternetUpdateCallback(ServerController controller) {
  }

  @Override
  public final void onResponse(NetPacket response) {
    if (response.status != 1) {
      Log2.info("[ServerController] updateInterner HTTP error: " + response.status);
      return;
    }
    Document doc = XmlUtil.parse(response.body);
    if (doc != null) {
      Node serverNode = doc.getFirstChild();
      String status = XmlUtil.getChild(serverNode, "status").getTextContent();
      // A missing status text or any value other than OK counts as an update error; a successful
      // update produces no output.
      if (status == null || !status.equals("OK")) {
        Log2.info("[ServerController] updateInterner update error: " + response.body);
      }
    } else {
      Log2.info("[ServerController] updateInterner XML error: " + response.body);
    }
  }
}
