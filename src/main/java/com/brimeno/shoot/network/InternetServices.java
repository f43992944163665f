/*
 * Names each web service call and builds its full URL from a shared base and a per-service path.
 */
package com.brimeno.shoot.network;

public enum InternetServices {
	
	GET_SERVER_LIST("getServerList"),
	SUBMIT_LOG("submitLogFile"),
	REGISTER_SERVER("registerServer"),
	UNREGISTER_SERVER("deleteServer"),
	UPDATE_SERVER("updateServer"),
	UPDATE_PSEUDO("updatePseudo"),
	KEEP_SESSION_ALIVE("keepAlive"),
	CREATE_ACCOUNT("createAccount"),
	SUBMIT_SCORE("submitScore"),
	GET_SCORE_LIST("getScoreList"),
	LOGIN("playerLogin"),
	GET_SHARED_MAPS("getSharedMaps"),
	SHARE_MAP("shareMap"),
	DELETE_MAP("deleteMap"),
	DOWNLOAD_MAP("downloadMap"),
	GET_ALL_SHARED_MAPS("getAllSharedMaps");
	
	/** base URL */
	private String url = System.getProperty("shoot.services.url", "http://services.scores.example/");
	
	/**
	 * The field initializer runs before this body, so each constant ends up with the base plus its
	 * own path. The base is read from the shoot.services.url system property while the enum class
	 * is initialized, so changing the property afterwards has no effect.
	 */
	private InternetServices(String urlString)  {
		url += urlString;
	}
	
	public final String getUrl() {
		return url;
	}
	
}
