/*
 * Each method has an empty body, so calls have no effect unless a subclass overrides them.
 */
package com.brimeno.shoot.model.login.chain;

import java.util.List;

public class EventSink {

	public void publish(boolean local, String login, List data) {

	}

	public void sendError(boolean local, String id) {

	}

	public void sendWarning(boolean local, String id) {

	}

	public void sendInfo(boolean local, String id) {

	}

}
