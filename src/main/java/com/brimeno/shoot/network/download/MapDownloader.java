package com.brimeno.shoot.network.download;

import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.messages.general.DownloadRequest;
import com.brimeno.shoot.network.messages.general.DownloadResponse;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Requests maps from peers and serves download requests through a worker thread */
public final class MapDownloader implements IdentifiedEntity, MessageHandler, Updatable {

	/**
	 * Filled by the worker thread and drained by updateState.
	 */
	private ConcurrentLinkedQueue<DownloadResponse> pendingResponses;
	private NetManager network;
	private NetSettings networkInfo;
	private boolean active;
	private DownloadWorker worker;
	/** Maps request key to download task */
	private Map tasks;

	public MapDownloader(NetManager network) {
		this.network = network;
		this.networkInfo = network.getSettings();
		this.worker = new DownloadWorker(this);
		this.pendingResponses = new ConcurrentLinkedQueue<DownloadResponse>();
		this.tasks = new HashMap();
	}

	protected final void onResponse(DownloadResponse response) {
		// called from the worker thread, the response is sent on the next update
		pendingResponses.add(response);
	}

	public final void start() {
		this.active = true;

		// The flag is set first because the worker loop exits as soon as isActive is false. Only a
		// server runs the worker; clients just send requests and handle responses.
		if (networkInfo.isServer()) new Thread(worker, "[daedalus] server map download").start();
	}

	public final boolean isActive() {
		return this.active;
	}

	// the download process finishes after the offset resets
	@Override
	public final boolean handleMessage(EntityMessage entityMessage) {
		switch (entityMessage.type) {
			case 80: {
				// request from another client, handed to the worker
				worker.enqueue((DownloadRequest) entityMessage.extraInfo);
				break;
			}
			case 81: {
				// response from another client
				DownloadResponse res = (DownloadResponse) entityMessage.extraInfo;
				handleResponse(res);
				break;
			}
			default: return false;
		}
		return true;
	}

	/** Handles a response and writes its data */
	private void handleResponse(DownloadResponse res) {
		new StringBuilder("[Download] processing response ").append(res.nextOffset);
		Log2.debug();

		DownloadTask current;
		// Responses whose key has no task here are dropped.
		if ((current = (DownloadTask) this.tasks.get(res.requestKey)) != null) {

			// nextOffset 0 is the end marker; the data of that last response is not written.
			if (res.nextOffset == 0) {
				// download done
				current.save();

			} else {
				// continue downloading
				current.write(res.data);
				current.setProgress(res.progress);

				// send next request
				DownloadRequest nextReq = new DownloadRequest();
				nextReq.type = current.getType();
				nextReq.path = current.getPath();
				// The same key is reused so every chunk lands in the same task.
				nextReq.requestKey = res.requestKey;
				nextReq.offset = res.nextOffset; // the offset from which data is requested
				network.getClientController().send(nextReq);
			}
		}
	}

	/**
	 * Sends the first request from offset 0 and stores a task under a fresh key. Runs of non-word
	 * characters in the name become one dash, so "Dust 2!" is saved as
	 * /maps/downloaded/Dust-2-_<id>.map.
	 */
	private String requestMap(MapInfo mapInfo) {
		String requestKey = newRequestKey();

		// send request
		DownloadRequest req = new DownloadRequest();
		req.type = 2;
		req.path = mapInfo.getId();
		req.requestKey = requestKey;
		network.getClientController().send(req);

		// store task for handling the responses
		DownloadTask request = new DownloadTask(
				this, 
				"/maps/downloaded/" + mapInfo.getName().replaceAll("\\W+", "-") + "_" + mapInfo.getId() + ".map", 
				(short) 2, 
				req.path);

		tasks.put(req.requestKey, request);

		// the key is needed for querying request progress
		return req.requestKey;
	}

	/** Returns the progress as [0, 1] of the given request key, 0 if not found */
	private float getProgressOf(String requestKey) {
		DownloadTask task = (DownloadTask) tasks.get(requestKey);
		float progress = 0;

		if (task != null) {
			progress = task.getProgress();
		}

		return progress;
	}

	/** Check if the request with the given key is finished, true if not found */
	private boolean isFinishedFor(String requestKey) {
		DownloadTask task = (DownloadTask) tasks.get(requestKey);
		boolean progress = true;

		if (task != null) {
			progress = task.isFinished();
		}

		return progress;
	}

	/** Check if the request with the given key is closed, false if not found */
	private boolean isClosedFor(String requestKey) {
		DownloadTask task = (DownloadTask) tasks.get(requestKey);
		boolean closed = false;

		if (task != null) {
			// may not be closed (buffer works but file couldn't be saved)
			closed = task.isClosed();
		}

		return closed;
	}

	/** Returns the url (path) of the given key, null if not found */
	private String getUrlOf(String requestKey) {
		DownloadTask task = (DownloadTask) tasks.get(requestKey);
		String url = null;

		if (task != null) {
			url = task.getUrl();
		}

		return url;
	}

	private static String newRequestKey() {
		// MD5 hex of a random long, so two keys colliding is unlikely but not excluded.
		return Utils.md5Hex(String.valueOf(MathUtil.randomLong()));
	}

	@Override
	public final long getId() {
		return EntityRegistry.DOWNLOADER;
	}

	@Override
	public final void setId(long id) {
	}

	@Override
	public final void dispose() {
		// The worker loop stops within its next 10 ms poll.
		this.active = false;
	}

	@Override
	public final void updateState(long time, float delta) {
		DownloadResponse response;
		while ((response = pendingResponses.poll()) != null) {
			// Responses are sent from this update call, not from the worker thread.
			network.getServerController().send(response);
		}
	}
}
