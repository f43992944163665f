/*
 * Holds a server time and a client time as plain network fields, with no processing.
 */
package com.brimeno.shoot.network.messages.general;

import com.brimeno.shoot.network.NetClass;

public class ServerOffsetRequest implements NetClass {
	public long serverTime;
	public long clientTime;

	public ServerOffsetRequest() {

	}

}
