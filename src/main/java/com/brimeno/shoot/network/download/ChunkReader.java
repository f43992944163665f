package com.brimeno.shoot.network.download;

import java.io.InputStream;

/**
 * Holds the full content of a stream and serves it in chunks
 */
final class ChunkReader {

	private byte[] data;
	private DownloadWorker worker;

	public ChunkReader(DownloadWorker worker, InputStream source) {
		// read data and copy into buffer
		this.data = worker.readAll(source);
	}

	/** Returns the data from the given offset on, at most 4096 bytes */
	public final byte[] readChunk(int offset, int size) {
		// Negative offsets and offsets past the end give an empty chunk, which the worker treats
		// as the end of the download.
		if (offset < 0 || offset > this.data.length) {
			return new byte[0];
		}
		int allowed = Math.max(0, this.data.length - offset);
		// The size argument is replaced: at most 4096 bytes and never past the end, e.g. 10000
		// bytes from offset 8192 gives 1808.
		size = Math.min(allowed, 4096);

		byte[] buffer = new byte[size];
		System.arraycopy(this.data, offset, buffer, 0, size);

		return buffer;
	}

	public final float progressAt(int offset) {
		return (float) offset / (float) this.data.length;
	}
}
