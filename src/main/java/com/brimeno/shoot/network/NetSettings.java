/*
 * Keeps the process-wide network configuration in one lazily created instance: role, port, display
 * name, server address and visibility, player counts, readiness and a client id. The constructor
 * sets the defaults (a random client id, a default server name, non-public, the default port);
 * every other value stays at its Java default until a setter changes it. Setters store values as
 * given, with no range or null checks.
 */
package com.brimeno.shoot.network;

import com.brimeno.shoot.util.math.MathUtil;

public final class NetSettings {
	
	/** singleton instance */
	private static NetSettings instance;
	
	/** am I server? default = true */
	private boolean server = true;
	
	/** network port */
	private int netPort;
	
	/** the display name */
	private String pseudo;
	
	/**
	 * Host the client connects to, set through setServerAddress.
	 */
	private String serverAddress;
	
	private boolean publicServer;
	
	/** public address of this host, as given by the getIp service */
	private String publicIp;
	
	/** name of the server */
	private String serverName;
	
	private String key;
	
	private int nbPlayers;
	
	private int maxPlayers;
	
	/** true if the client is ready to play */
	private boolean ready = false;
	
	/** id given to the client */
	private int clientId;
	
	/**
	 * Zero until setTimeout is called; no unit is fixed by this class.
	 */
	private int timeout;
	
	/**
	 * False until setRunning is called.
	 */
	private boolean running;
	
	/** if client only, true means he is a spectator */
	private boolean spectator;
	
	private boolean dedicated = false;
	
	private NetSettings() {
		// The client id is drawn once per process and has no setter, so it stays fixed for the
		// life of the singleton.
		clientId = MathUtil.randomInt();
		serverName = "My server";
		publicServer = false;
		netPort = 59555; //default port
	}
	
	public static NetSettings getInstance() {
		// The first call creates the instance, and later calls return the same one.
		if (instance == null) {
			instance = new NetSettings();
		}
		return instance;
	}

	public final int getMaxPlayers() {
		return maxPlayers;
	}

	public final void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	
	public final int getTimeout() {
		return timeout;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public final String getPseudo() {
		return pseudo;
	}

	public final void setReady(boolean b) {
		this.ready = b;
	}
	
	/**
	 * is the client ready to play
	 */
	public final boolean isReady() {
		return ready;
	}

	private int getPlayerCount() {
		return nbPlayers;
	}
	
	public final void setPlayerCount(int nbPlayers) {
		this.nbPlayers = nbPlayers;
	}

	public final boolean isServer() {
		return server;
	}
	
	public final void setServer(boolean b) {
		this.server = b;
	}
	
	public final boolean isDedicated() {
		return dedicated;
	}
	
	public final void setDedicated(boolean dedicated) {
		this.dedicated = dedicated;
	}
	
	public final boolean isRunning() {
		return running;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}
	
	public final String getServerAddress() {
		return serverAddress;
	}

	public final void setServerAddress(String networkHost) {
		this.serverAddress = networkHost;
	}
	
	public final int getClientId() {
		return clientId;
	}
	
	public final String getServerName() {
		return serverName;
	}

	public final void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public final boolean isPublicServer() {
		return publicServer;
	}

	public final void setPublicServer(boolean publicServer) {
		this.publicServer = publicServer;
	}
	
	/**
	 * network port of the server
	 */
	public final int getNetPort() {
		return this.netPort;
	}
	
	public final String getPublicIp() {
		return publicIp;
	}

	public final void setPublicIp(String publicIp) {
		this.publicIp = publicIp;
	}
	
	/**
	 * No range check: any int is stored, including values outside the valid port range.
	 */
	public final void setNetPort(int port) {
		this.netPort = port;
	}
	
	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final boolean isSpectator() {
		return spectator;
	}

	public final void setSpectator(boolean spectator) {
		this.spectator = spectator;
	}

}
