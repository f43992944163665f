/*
 * Outcome of one HTTP request; status starts at 3 (failed) until a success sets 1 or a timeout
 * sets 2.
 */
package com.brimeno.shoot.network.http;

public final class NetPacket
{
	private static int STATUS_SUCCESS = 1;
	private static int STATUS_TIMEOUT = 2;
	private static int STATUS_FAILED = 3;
	public int status;
	public DownloadHandle request;
	public String body;
	public byte[] rawBytes;
	public String contentType;

	public NetPacket()
	{
		this.status = STATUS_FAILED;
	}
}
