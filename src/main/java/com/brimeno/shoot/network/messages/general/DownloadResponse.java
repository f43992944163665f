package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Téléchargement d'un fichier du serveur vers le client.
 */
public class DownloadResponse extends AbstractSafeMessage {

	/** True si tout c'est bien passé. */
	public boolean success;

	/** Octets du fichier téléchargé. */
	public byte[] data;

	/** Progression du téléchargement 0 à 1. */
	public float progress;

	/** Offset souhaité pour la prochaine requête. */
	public int nextOffset;

	/** Clé identifiant la requête. */
	public String requestKey;

	/**
	 * Each response carries one chunk; the client asks again at nextOffset until done.
	 */
	public DownloadResponse() {
	}

	@Override
	public void processClient(ClientController controller) {
		// Dispatched under code 81 with this response as payload; requestKey ties it to its
		// request.
		EntityMessage msg = GameEngine.getEntities().createMessage(0L, EntityRegistry.PASSIVE_ENTITY, (short) 81, this);
		GameEngine.getEntities().sendMessage(msg);
	}
}
