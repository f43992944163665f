/*
 * Receives the raw bytes of a downloaded map and writes them to the user resource path chosen by
 * LoginModel.downloadMap. It then registers the saved file with MapRegistry and reports the
 * outcome to the sink as info.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.EventSink;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.ResponseHandler;
import com.brimeno.shoot.resources.ResourceLoader;

import java.io.OutputStream;

final class DownloadMapCallback implements ResponseHandler {
	private String mapPath;
	private EventSink sink;
	private MapInfo2 mapInfo;
	private LoginModel loginManager;

	DownloadMapCallback(LoginModel loginManager, String mapPath,
			EventSink sink, MapInfo2 mapInfo) {
		this.mapPath = mapPath;
		this.sink = sink;
		this.mapInfo = mapInfo;
	}

	@Override
	public final void onResponse(NetPacket packet) {
		// A missing body or any status other than 1 counts as a failed download, and nothing is
		// written.
		if ((packet.rawBytes == null)
				|| (packet.status != 1)) {
			this.sink.sendInfo(
					false, "Error downloading the map");
		} else {
			try {
				OutputStream outS = ResourceLoader.openResourceOutput(this.mapPath);
				outS.write(packet.rawBytes);

				outS.flush();
				outS.close();

				// The map is registered only after the stream is flushed and closed, so the
				// registry sees the whole file; an exception while writing or registering is
				// reported as a save failure.
				MapRegistry.getInstance().addMap(
						ResourceLoader.findUserResource(this.mapPath));

				this.sink.sendInfo(true, null);
			} catch (Exception e) {
				this.sink.sendInfo(
						false, "Can't save the map to disk");
			}
		}
	}
}
