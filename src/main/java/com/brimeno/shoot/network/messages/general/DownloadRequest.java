/*
 * Asks the server for a file by path, request key, type and offset. The server does not answer
 * here. It wraps this request in an entity message with code 80 and sends it to the passive
 * entity.
 */
package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Requête de téléchargement d'un fichier du serveur au client.
 */
public class DownloadRequest extends AbstractSafeMessage {

	public static final short TYPE_MAP = 2;

	public static final short TYPE_DEFAULT = 1;

	public String requestKey;

	public String path;

	public short type = TYPE_DEFAULT;

	/**
	 * DownloadResponse.nextOffset gives the offset wanted for the next request.
	 */
	public int offset;

	public DownloadRequest() {
	}

	/**
	 * Opts out of automatic disposal. The request object itself becomes the payload of the entity
	 * message built in processServer.
	 */
	@Override
	public boolean isAutoDispose() {
		return false;
	}

	@Override
	public void processServer(ServerController controller) {
		// The first argument is 0L and the target is EntityRegistry.PASSIVE_ENTITY. Passing this
		// as the payload sends the request on without copying its fields.
		EntityMessage msg = GameEngine.getEntities().createMessage(0L, EntityRegistry.PASSIVE_ENTITY, (short) 80, this);
		GameEngine.getEntities().sendMessage(msg);
	}

}
