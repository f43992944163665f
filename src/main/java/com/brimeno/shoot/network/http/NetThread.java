/*
 * Background worker that drains a queue of DownloadHandles every 20 ms and runs them one at a time
 * through executeRequestWithTimeout. Only handles with a callback have their body read and their
 * NetPacket handed to NetManager.queuePacket. notifyCallback passes a packet to its handle's
 * ResponseHandler when one is set.
 */
package com.brimeno.shoot.network.http;

import com.brimeno.shoot.network.NetManager;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class NetThread extends Thread
{
	private ConcurrentLinkedQueue pendingRequests;
	// set to true to stop the request loop
	private boolean running;
	private NetManager networkHandler;

	public NetThread(NetManager networkHandler)
	{
		super("[daedalus] HTTP manager");
		this.networkHandler = networkHandler;
		this.pendingRequests = new ConcurrentLinkedQueue();
	}

	private DownloadHandle queueRequest(String url)
	{
		return this.request(url, ParamsBuilder.create(), (ResponseHandler) null);
	}

	public final DownloadHandle request(String url, ParamsBuilder params)
	{
		return this.request(url, params, (ResponseHandler) null);
	}

	/**
	 * Only queues the handle; the request runs later on this thread, and the returned handle
	 * serves to cancel it or read its progress.
	 */
	public final DownloadHandle request(String url, ParamsBuilder params, ResponseHandler callback)
	{
		return this.enqueue(url, params, callback, 0);
	}

	private DownloadHandle enqueue(String url, ParamsBuilder params, ResponseHandler callback, int mode)
	{
		DownloadHandle handle;
		(handle = new DownloadHandle()).callback = callback;
		handle.url = url;
		handle.formData = params;
		this.pendingRequests.add(handle);
		return handle;
	}

	public static void notifyCallback(NetPacket packet)
	{
		if (packet.request.callback != null)
		{
			packet.request.callback.onResponse(packet);
		}

	}

	public static void cancel(DownloadHandle handle)
	{
		handle.cancelled = true;
	}

	@Override
	public final void run()
	{
		DownloadHandle handle;
		// The loop runs while running is false. dispose, or an exception during the sleep such as
		// an interrupt, sets it true, and the clear below then drops requests still queued.
		while (!this.running)
		{
			while ((handle = (DownloadHandle) this.pendingRequests.poll()) != null)
			{
				if (!handle.cancelled)
				{
					// The body is read only when a callback will receive it.
					boolean hasCallback = handle.callback != null;
					NetPacket packet = DisplayModeInfo.executeRequestWithTimeout(handle, hasCallback, 0);
					if (hasCallback)
					{
						packet.request = handle;
						this.networkHandler.queuePacket(packet);
					}
				}
				else if (handle.callback != null)
				{
					// A handle cancelled before its turn is not sent; its callback gets a failed
					// packet (3), as a cancelled read does.
					NetPacket packet = new NetPacket();
					packet.request = handle;
					this.networkHandler.queuePacket(packet);
				}
			}
			try
			{
				Thread.sleep(20L);
			}
			catch (Exception e)
			{
				this.running = true;
			}
		}

		this.pendingRequests.clear();
	}

	private static String requestSync(String url, ParamsBuilder params, boolean readBody)
	{
		return DisplayModeInfo.execute(url, params, readBody, 0).body;
	}

	public final void dispose()
	{
		this.running = true;
	}
}
