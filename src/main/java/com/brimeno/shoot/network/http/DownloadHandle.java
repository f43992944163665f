/*
 * State of one HTTP POST: target, form, cancel flag, callback and a 0-to-1 download progress.
 */
package com.brimeno.shoot.network.http;

public final class DownloadHandle
{
	private long requestId;
	public String url;
	public ParamsBuilder formData;
	public boolean cancelled;
	public ResponseHandler callback;
	public int priority;
	protected float progress;

	public final float getProgress()
	{
		return this.progress;
	}
}
