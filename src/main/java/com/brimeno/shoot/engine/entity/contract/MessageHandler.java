package com.brimeno.shoot.engine.entity.contract;

import com.brimeno.shoot.engine.entity.EntityMessage;

/**
 * Receives an EntityMessage; false means the message was ignored.
 */
public interface MessageHandler {

	/**
	 * @return true si le message a été traité, false s'il a été ignoré
	 */
	boolean handleMessage(EntityMessage message);
}
