package com.brimeno.shoot.network;

/**
 * Marker interface for classes sent over the network.
 */
public interface NetClass {
	
}
