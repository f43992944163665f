package com.brimeno.shoot.network.download;

import com.brimeno.shoot.resources.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Holds the data and progress of a download.
 * Writes downloaded data and stores the full file when finished
 */
final class DownloadTask {

	private MapDownloader owner;
	private ByteArrayOutputStream buffer;
	private short type;
	private String path;
	private String url;
	private float progress;
	private boolean finished;

	/**
	 * The local path becomes the url that save writes to, and the hash becomes the path sent in
	 * follow-up requests; getType always returns 2, which the worker serves as a map.
	 */
	public DownloadTask(MapDownloader owner, String localPath, short serverType, String serverHash) {
		this.buffer = new ByteArrayOutputStream();
		this.url = localPath;
		this.type = 2;
		this.path = serverHash;
	}

	public final void write(byte[] chunk) {
		try {
			this.buffer.write(chunk);

		} catch (Exception ex) {

		}
	}

	public final float getProgress() {
		return progress;
	}

	public final void setProgress(float progress) {
		this.progress = progress;
	}

	public final short getType() {
		return type;
	}

	public final String getPath() {
		return path;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final boolean isClosed() {
		if (buffer == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getUrl() {
		return this.url;
	}

	/**
	 * Stores the downloaded map
	 * @return true if the map has been stored successfully */
	public final boolean save() {
		// Set before writing, so a failed save still reports finished while isClosed stays false.
		this.finished = true;
		try {
			// store map
			OutputStream out = ResourceLoader.openResourceOutput(url);
			out.write(buffer.toByteArray());
			out.flush();
			out.close();

			// Only cleared after the whole file was written; isClosed reads this null as closed.
			buffer = null; // close
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
