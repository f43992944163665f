/*
 * Holds a ping value as a plain network class with no processing.
 */
package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.network.NetClass;

public class PingUpdate implements NetClass {
	public int ping;

	public PingUpdate() {
	}
}
