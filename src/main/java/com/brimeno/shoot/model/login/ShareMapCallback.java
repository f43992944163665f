/*
 * Reports the outcome of a map upload to the sink through sendError, with the success flag and the
 * server's error text; on success the returned map node is parsed into a MapInfo2.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.EventSink;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

final class ShareMapCallback extends XmlLoginResponseHandler {
	private LoginModel loginManager;
	private EventSink sink;

	ShareMapCallback(LoginModel loginManager, EventSink sink) {
		this.sink = sink;
	}

	@Override
	public final void onLoginResult(Node xmlNode, boolean success,
			String error) {
		if (success) {
			new MapInfo2(
					XmlUtil.getChild(xmlNode, "map"));
		}
		this.sink.sendError(success, error);
	}
}
