package com.brimeno.shoot.network.peer;

/**
 * Base description of a participant in a network session.
 */
public abstract class Peer {

	/** Device address */
	public String address;

}
