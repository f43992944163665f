/*
 * Handles the reply to the all-shared-maps request by passing the XML node, success flag and error
 * text to LoginModel.parseSharedMaps, which publishes the result to the stored sink.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.EventSink;

import org.w3c.dom.Node;

final class AllSharedMapListCallback extends XmlLoginResponseHandler {
	private LoginModel loginManager;
	private EventSink sink;

	AllSharedMapListCallback(LoginModel loginManager, EventSink sink) {
		this.loginManager = loginManager;
		this.sink = sink;
	}

	@Override
	public final void onLoginResult(Node xmlNode, boolean success,
			String error) {
		LoginModel.parseSharedMaps(xmlNode, success, error, this.sink);
	}
}
