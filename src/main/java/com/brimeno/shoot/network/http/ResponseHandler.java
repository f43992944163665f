/*
 * Receives the NetPacket of a finished queued HTTP request.
 */
package com.brimeno.shoot.network.http;

public interface ResponseHandler
{
	void onResponse(NetPacket packet);
}
