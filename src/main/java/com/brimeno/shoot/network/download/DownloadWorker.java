/*
 * Answers chunked download requests on a background thread. Requests arrive through enqueue into a
 * concurrent queue, and run drains that queue while the owning downloader reports active. Each
 * request is resolved to a ChunkReader, opened on first use by type (1 for resources, 2 for maps)
 * and cached by path. A reader holds the whole content read by readAll, and each answer carries
 * one chunk of up to CHUNK_SIZE bytes plus the offset to ask for next, returned through the
 * downloader's onResponse.
 */
package com.brimeno.shoot.network.download;

import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.network.messages.general.DownloadRequest;
import com.brimeno.shoot.network.messages.general.DownloadResponse;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves download requests on its own thread and holds a map of open readers.
 */
public final class DownloadWorker implements Runnable {

    /**
     * Matches the 4096-byte cap in ChunkReader.readChunk, so each response holds at most this many
     * bytes.
     */
    private static final int CHUNK_SIZE = 1024 * 4;

    /**
     * Readers keyed by request path, so later chunks of the same path reuse the content already
     * read instead of reopening the source.
     */
    private Map readers;
    private MapDownloader downloader;
    /**
     * Filled by enqueue from the message handler and drained only by run on the worker thread.
     */
    private ConcurrentLinkedQueue pendingRequests;
    private byte[] readBuffer;

    public DownloadWorker(MapDownloader owner) {
        // Scratch buffer of 16384 bytes, reused by every readAll call.
        this.readBuffer = new byte[CHUNK_SIZE * 4];
        this.downloader = owner;
        this.readers = new HashMap();
        this.pendingRequests = new ConcurrentLinkedQueue();
    }

    public final void enqueue(DownloadRequest request) {
        pendingRequests.add(request);
    }

    private void processRequest(DownloadRequest request) {
        ChunkReader current;
        DownloadResponse response;

        new StringBuilder("[Download] processing request ").append(request.offset);
        Log2.debug();
        // find reader
        current = findReader(request);

        // read chunk
        response = new DownloadResponse();
        response.dstClientId = request.srcClientId;

        if (current != null) {
            response.data = current.readChunk(request.offset, CHUNK_SIZE);

            // An empty chunk comes back when offset equals the data length: for 10000 bytes, the
            // request at 8192 gets 1808 bytes and nextOffset 10000, and the request at 10000 gets
            // none, so nextOffset 0 tells the client it is done.
            if (response.data.length != 0) {
                response.nextOffset = request.offset + response.data.length;
            } else {
                // nextOffset being 0 means we are finished
                response.nextOffset = 0;
            }

            response.requestKey = request.requestKey;
            response.progress = current.progressAt(response.nextOffset);
            response.success = true;

        } else {
            // Reached for an unknown type, a rejected path or a source that could not be opened;
            // no data or offset is set.
            response.success = false;
        }

        downloader.onResponse(response);
        request.dispose();
    }

    @Override
    public final void run() {
        try {
            DownloadRequest request;

            // The loop ends once dispose clears the downloader's active flag, and any exception
            // also ends the thread.
            while (downloader.isActive()) {

                while ((request = (DownloadRequest) pendingRequests.poll()) != null) {
                    processRequest(request);
                }
                Thread.sleep(10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ChunkReader findReader(DownloadRequest request) {
        ChunkReader reader;
        if ((reader = (ChunkReader) this.readers.get(request.path)) == null) {
            // Types other than 1 or 2 leave reader null.
            switch (request.type) {
                case 1:
                    reader = openResourceReader(request);
                    break;
                case 2:
                    reader = openMapReader(request);
                    break;
            }
        }
        return reader;
    }

    /**
     * Returns the opened reader, or null on failure
     */
    private ChunkReader openMapReader(DownloadRequest request) {
        MapInfo map = MapRegistry.getInstance().getMap(request.path);

        InputStream input;
        try {
            input = ResourceLoader.openEntry(map.getResource());
        } catch (Exception e) {
            return null;
        }

        ChunkReader reader = new ChunkReader(this, input);
        readers.put(request.path, reader);
        return reader;
    }

    /**
     * Returns the opened reader, or null on failure
     */
    private ChunkReader openResourceReader(DownloadRequest request) {
        if (!isWithinResources(request.path)) {
            return null;
        }

        InputStream input;
        try {
            input = ResourceLoader.openResource(request.path);
        } catch (Exception e) {
            return null;
        }

        ChunkReader reader = new ChunkReader(this, input);
        readers.put(request.path, reader);
        return reader;
    }

    /**
     * Returns false if the path is missing or steps out of the resource root
     */
    private static boolean isWithinResources(String path) {
        if (path == null) {
            return false;
        }
        // Splits on forward and back slashes, so "a/../b" and "a\..\b" are both rejected while
        // "a/b" passes.
        for (String segment : path.split("[/\\\\]")) {
            if (segment.trim().equals("..")) {
                return false;
            }
        }
        return true;
    }


    /**
     * helper to read an input stream, closes stream instance
     */
    byte[] readAll(InputStream input) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int i;

        try {
            // An IOException stops reading and returns the bytes read so far.
            while ((i = input.read(readBuffer, 0, readBuffer.length)) != -1) {
                buffer.write(readBuffer, 0, i);
            }
            buffer.flush();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toByteArray();
    }
}
