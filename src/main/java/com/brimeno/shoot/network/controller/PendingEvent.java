/*
 * Record pairing a received message with its connection and a time.
 */
package com.brimeno.shoot.network.controller;

import com.esotericsoftware.kryonet.Connection;

class PendingEvent
{
	public Object payload;
	public long time;
	public Connection connection;
}
