package com.brimeno.shoot.engine.a.server;

import com.brimeno.shoot.engine.config.ConfigFile;

import java.io.File;

/**
 * Server config file.
 *
 * @see com.brimeno.shoot.engine.config.ConfigFile
 */
public final class ServerFile extends ConfigFile {

	/** Server config file prefix. */
	private static final String SERVER_FILE_PREFIX = "server_";

	/** Server config. */
	public ServerConfig config;

	/** The server identifier. */
	private String serverId;

	public ServerFile(final String serverId) {
		this.serverId = serverId;

		// The entry is registered before the constructor returns, so the owner file reads and
		// writes it along with any other registered entries.
		config = (ServerConfig) register(new ServerConfig(this));
	}

	/* (non-Javadoc)
	 * @see com.brimeno.shoot.engine.config.ConfigFile#getFileName()
	 */
	@Override
	public final String getFileName() {
		final StringBuilder fileName = new StringBuilder();

		// For example, server id "alpha" gives the file name "server_alpha.xml".
		fileName.append(SERVER_FILE_PREFIX).append(serverId).append(".xml");

		return fileName.toString();
	}

	/* (non-Javadoc)
	 * @see com.brimeno.shoot.engine.config.ConfigFile#getFilePath()
	 */
	@Override
	public final String getFilePath() {
		return workingDir + "/" + getFileName();
	}

	/**
	 * Tests if the config file exists.
	 *
	 * @return <code>true</code> if the config file exists
	 */
	public final boolean exists() {
		File configFile;

		// Only checks presence on disk under the working directory; the file contents are not read
		// or validated.
		configFile = new File(getFilePath());
		return configFile.exists();
	}

	/**
	 * Save config file.
	 */
	public final void saveNow() {
		save();
	}

}
