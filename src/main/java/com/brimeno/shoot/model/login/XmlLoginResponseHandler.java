/*
 * Base response handler that turns a server packet into a single onLoginResult call. Subclasses
 * override onLoginResult, which does nothing here.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.ResponseHandler;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlLoginResponseHandler implements ResponseHandler {
    public void onLoginResult(Node node, boolean success, String error) {
    }

    @Override
    public void onResponse(NetPacket netPacket) {
        Node firstChild;
        boolean success;
        // Only status 1 leads to parsing. Any other status falls through to the final "HTTP error"
        // call with a null node.
        if (netPacket.status == 1) {
            Document parseDocument = XmlUtil.parse(netPacket.body);
            if (parseDocument == null) {
                onLoginResult(null, false, "Invalid response content");
                return;
            } else {
                firstChild = parseDocument.getFirstChild();
                // Boolean.valueOf gives true only for the text "true" in any case, and false for
                // null. The error element text is passed even when success is true.
                success = Boolean.valueOf(XmlUtil.getChildText(firstChild, "success")).booleanValue();
                onLoginResult(firstChild, success, XmlUtil.getChildText(parseDocument.getFirstChild(), "error"));
                return;
            }
        }
        onLoginResult(null, false, "HTTP error");
    }
}
