package com.brimeno.shoot.model.login.chain;

/**
 * Links handlers through parent; an event walks from the handler it starts on up toward the root,
 * never down.
 */
public abstract class ChainHandler {

	protected ChainHandler parent;

	public ChainHandler() {
		this(null);
	}

	public ChainHandler(ChainHandler parent) {
		super();
		this.parent = parent;
	}

	/**
	 * Propage un évènement à travers la chaine de responsabilité.
	 * 
	 * Chaque handler va décider du traitement à faire sur l'évènement : soit
	 * arrêter le traitement, soit l'envoyer au handler suivant.
	 * 
	 * La décision se fait dans la méthode {@code handle}
	 * 
	 * @param local
	 *            local user or remote user
	 * @param login
	 *            user login
	 * @param data
	 *            event data
	 */
	public final void propagate(boolean local, String login, String data) {

		ChainHandler current = this;
		ChainHandler next;
		do {
			// A handler returning false stops the walk; the loop ends after the root (null parent)
			// has handled the event.
			if (current.handle(local, login)) {
				next = current.parent;
				current = next;
			} else {

				return;
			}
		} while (next != null);
	}

	/**
	 * Traitement de l'évènement par le handler.
	 * 
	 * Inutile de propager l'évènement, c'est fait automatiquement.
	 * 
	 * @return {@code true} si l'évènement doit être propagé au handler suivant
	 */
	protected abstract boolean handle(boolean local, String login);

	/**
	 * Not called anywhere in this class; propagate already walks the parents.
	 */
	private void forward(boolean local, String login, String payload) {

		if (parent != null) {

			parent.propagate(local, login, payload);
		}
	}
}
