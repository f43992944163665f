/*
 * Forwards a map deletion reply to the event sink as a warning with the success flag and any
 * server error text; the XML body is not read.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.EventSink;

import org.w3c.dom.Node;

final class DeleteMapCallback extends XmlLoginResponseHandler {
	private LoginModel loginManager;
	private EventSink sink;

	DeleteMapCallback(LoginModel loginManager, EventSink sink) {
		this.sink = sink;
	}

	@Override
	public final void onLoginResult(Node xmlNode, boolean success,
			String error) {
		this.sink.sendWarning(success, error);
	}
}
