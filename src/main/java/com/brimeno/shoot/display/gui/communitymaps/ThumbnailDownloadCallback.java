/*
 * Saves a fetched thumbnail to the disk cache, then loads it under the cache:coin: key that
 * updateState watches for, and tracks it so the panel releases it later.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.ResponseHandler;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.TextureManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ThumbnailDownloadCallback implements ResponseHandler {
	private String fileName;
	private CommunityMapsPanel panel;
	public ThumbnailDownloadCallback(CommunityMapsPanel panel, String string) {
		this.panel = panel;
		this.fileName = string;
	}
	@Override
	public final void onResponse(NetPacket netPacket) {
		// Only status 1 with a body is stored; otherwise the thumbnail stays missing and is
		// requested again on a later showPage.
		if (netPacket.status == 1 && netPacket.rawBytes != null) {
			try {
				if (!isInsideCacheDir(fileName)) {
					return;
				}
				OutputStream stream;
				(stream = ResourceLoader.openOutput(fileName))
						.write(netPacket.rawBytes);
				stream.flush();
				stream.close();
				ResourceEntry entry = ResourceLoader.locateEntry(ResourceEntryType.ABSOLUTE, new StringBuilder().append(ConfigFile.cacheDir).append(fileName).toString());
				String key = new StringBuilder().append("cache:coin:").append(fileName).toString();
				CommunityMapsPanel panel = this.panel;
				TextureManager textures = GameEngine.getAssetReloader();
				InputStream stream1 = ResourceLoader.openEntry(entry);
				String key1 = key;
				TextureManager textures1 = textures;
				panel.trackTexture(textures.loadOrCreate(key1, stream1, null));
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Compares canonical paths by component, so ../ segments or links that leave the cache
	 * directory give false; for example, /../x.png resolves beside the directory and is rejected.
	 */
	private static boolean isInsideCacheDir(String name) throws IOException {
		File base = new File(String.valueOf(ConfigFile.cacheDir)).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return target.toPath().startsWith(base.toPath());
	}
}
