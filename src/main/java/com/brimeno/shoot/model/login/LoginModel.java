/*
 * Holds the online account state: session id, account id and type, pseudo and the logged-in flag.
 * It issues the game's web requests for score submission, score lists, map sharing, listing,
 * deletion and download, plus a periodic keep-alive. Subclasses run the login and account flows
 * and pass server replies to processResponse, which fills the session fields and sets the
 * logged-in flag. Replies come back through callback objects that update ScoreManager, notify the
 * UI or report to the caller's sink. Keep-alive requests are sent only while updateState is being
 * called.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoreResult;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.login.achievements.AchievementTracker;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.model.login.chain.EventSink;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.http.DownloadHandle;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.network.http.NetThread;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.ibm.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class LoginModel implements Updatable {
	protected NetManager network;

	/**
	 * Checked in updateState; each tick while logged in sends one keep-alive request.
	 */
	private IntervalTimer keepAliveTimer;
	private AccountType accountType;
	private String accountId;
	private String accountExternalId;
	private AchievementTracker achievements;
	/**
	 * Set to true by processResponse only after a successful reply; decides whether requests go to
	 * the server.
	 */
	private boolean loggedIn;
	/**
	 * When true, a successful login replaces the local challenge records with the ranks sent by
	 * the server.
	 */
	private boolean ranksEnabled;
	private boolean updated;
	private boolean initialized;

	/**
	 * Sent as the sessionId parameter on most requests; null until processResponse stores one.
	 */
	private String sessionId;
	private String pseudo;
	private Transliterator transliterator;

	/**
	 * The transliterator is created before setPseudo runs because setPseudo uses it, so the pseudo
	 * read from the config is normalised at construction.
	 */
	protected LoginModel(NetManager network) {
		this.network = network;
		this.keepAliveTimer = new IntervalTimer(5 / 1500f);
		this.keepAliveTimer.init();
		this.achievements = createAchievements();
		this.ranksEnabled = true;
		// ICU rule chain: convert any script to Latin, decompose accents with NFD, then remove
		// every character other than digits, ASCII letters, space and the listed punctuation, so
		// "é" ends up as "e".
		this.transliterator = Transliterator
				.getInstance("Any-Latin; NFD; [^0-9\\(\\)\\.\\:\\'\\\"a-zA-Z\\* \\-\\_\\[\\]] Remove");
		setPseudo(GameConfig.getInstance().player.pseudo);
	}

	/**
	 * The config is written only when the pseudo differs from the stored one, which avoids a save
	 * on each login.
	 */
	public final void savePseudo() {
		if (!this.pseudo.equals(GameConfig.getInstance().player.pseudo)) {
			GameConfig.getInstance().player.pseudo = this.pseudo;
			GameConfig.getInstance().save();
		}
	}

	public final void markUpdated(boolean rank) {
		this.updated = true;
	}

	public final boolean isUpdated() {
		return this.updated;
	}

	public final void disableRanks(boolean disabled) {
		this.ranksEnabled = false;
	}

	public final AchievementTracker getAchievements() {
		return this.achievements;
	}

	/**
	 * Server mode gets the offline manager; all other modes get the web-backed one.
	 */
	public static LoginModel create(NetManager network) {
		if (GameEngine.isServerMode()) return new OfflineAccountManager(network);
		else return new WebAccountManager(network);
	}

	public abstract void connect();

	public abstract void handleResult(ChainHandler handler);

	public abstract AchievementTracker createAchievements();

	public void dispose() {
	}

	public final String getAccountExternalId() {
		return this.accountExternalId;
	}

	protected final void setAccountExternalId(String externalId) {
		this.accountExternalId = externalId;
	}

	public final String getAccountId() {
		return this.accountId;
	}

	private void setAccountId(String id) {
		this.accountId = id;
	}

	public final AccountType getAccountType() {
		return this.accountType;
	}

	protected final void setAccountType(AccountType type) {
		this.accountType = type;
	}

	public final String getPseudo() {
		return this.pseudo;
	}

	/**
	 * Each space-separated word is transliterated on its own and the words are joined again with
	 * single spaces, so "Café Noël" becomes "Cafe Noel". Inner runs of spaces survive because
	 * split keeps the empty parts, trailing spaces are dropped, and a null pseudo throws
	 * NullPointerException.
	 */
	protected final void setPseudo(String pseudo) {
		String[] parts = pseudo.split(" ");
		pseudo = "";
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) pseudo = pseudo + " ";
			pseudo = pseudo + this.transliterator.transliterate(parts[i]);
		}

		this.pseudo = pseudo;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	private void setSessionId(String id) {
		this.sessionId = id;
	}

	public final boolean isLoggedIn() {
		return this.loggedIn;
	}

	protected final void setLoggedIn(boolean online) {
		this.loggedIn = online;
	}

	public final boolean isInitialized() {
		return this.initialized;
	}

	protected final void setInitialized(boolean initialized) {
		this.initialized = true; 
	}

	public String getEmail() {
		return null;
	}
	
	public String getPassword() {
		return null;
	}

	public abstract void updatePseudo(String pseudo,
			ChainHandler handler);

	public abstract void saveAutoLoginInfo(String email,
			String password, boolean autoLogin);

	public abstract void retryLogin(ChainHandler handler);

	public abstract void login(String email,
			String password, ChainHandler handler);

	public abstract void fallbackLogin(ChainHandler handler);

	public abstract void createAccount(String pseudo,
			String email, String password,
			ChainHandler handler);

	/**
	 * Records the score locally first. When offline it sends the result straight to the UI. When
	 * online it posts all the stats to the server, and ScoreSubmitCallback fills in the online
	 * fields and sends the same UI message.
	 */
	public final void submitScore(ScoringRule rule, float damageDone, float damageTaken, int kills,
			int deaths, int railGunHits, int rocketHits, int totalScore) {
		ScoreResult result = new ScoreResult();
		ScoreManager scoreManager = ScoreManager.getInstance();
		// Checked before recordScore, so the comparison is made against the records that existed
		// before this game.
		result.newLocalHighscore = scoreManager.qualifiesForScore(rule, totalScore);
		result.mapId = rule.getId();
		scoreManager.recordScore(rule, totalScore);
		if (!this.loggedIn) {
			EntityMessage message = GameEngine.getEntities().createMessage(
					EntityRegistry.UI_TARGET, (short) 155, result);
			GameEngine.getEntities().sendMessage(message, 50);
		} else {
			NetThread thread = this.network.getThread();
			// The key is the SHA-1 hex of the stats written out as a score XML element. totalScore
			// is not part of it, and the float values print through Float.toString, so 12 damage
			// appears as "12.0".
			thread.request(
					InternetServices.SUBMIT_SCORE.getUrl(),
					ParamsBuilder.create().addString("mapId", rule.getId())
							.add("cumulatedDamageDone", Float.valueOf(damageDone))
							.add("cumulatedDamageTaken", Float.valueOf(damageTaken))
							.add("kills", Integer.valueOf(kills))
							.add("deaths", Integer.valueOf(deaths))
							.add("railGunHits", Integer.valueOf(railGunHits))
							.add("rocketHits", Integer.valueOf(rocketHits))
							.add("totalScore", Integer.valueOf(totalScore))
							.addString("sessionId", this.sessionId)
							.addString("mapKey", rule.getMap().getId())

							// hash of the submitted values
							.addString(
									"key",
									Utils.sha1Hex("<score cumulatedDamageDone=\""
											+ damageDone
											+ "\" cumulatedDamageTaken=\""
											+ damageTaken + "\" kills=\"" + kills
											+ "\" deaths=\"" + deaths
											+ "\" railGunHits=\"" + railGunHits
											+ "\" rocketHits=\"" + rocketHits
											+ "\" mapKey=\"" + rule.getMap().getId() + "\" />")),

					new ScoreSubmitCallback(this, result));
		}
	}

	/**
	 * Builds the same string and hash as the key in submitScore: for equal values, both give the
	 * same SHA-1 hex.
	 */
	private static String buildScoreXml(float cumulatedDamageDone,
			float cumulatedDamageTaken, int kills, int deaths,
			int railGunHits, int rocketHits, String mapKey) {
		String xml = "<score cumulatedDamageDone=\"" + cumulatedDamageDone
				+ "\"" + " cumulatedDamageTaken=\"" + cumulatedDamageTaken
				+ "\"" + " kills=\"" + kills + "\"" + " deaths=\"" + deaths
				+ "\"" + " railGunHits=\"" + railGunHits + "\""
				+ " rocketHits=\"" + rocketHits + "\"" + " mapKey=\"" + mapKey
				+ "\"" + " />";

		xml = Utils.sha1Hex(xml);

		return xml;
	}

	/**
	 * The reply goes through SharedMapListCallback to parseSharedMaps, which publishes a MapInfo2
	 * list or the error text.
	 */
	public final void fetchSharedMaps(EventSink listener) {
		if (this.loggedIn) {
			this.network
			.getThread()
			.request(InternetServices.GET_SHARED_MAPS.getUrl(),
					ParamsBuilder.create().addString("sessionId",
							this.sessionId),
							new SharedMapListCallback(this,
									listener));
		} else {
			listener.publish(false,
					"Not logged in",
					null);
		}
	}

	/**
	 * Same flow as fetchSharedMaps, but against the all-shared-maps service.
	 */
	public final void fetchAllSharedMaps(EventSink listener) {
		if (this.loggedIn) {
			this.network
			.getThread()
			.request(InternetServices.GET_ALL_SHARED_MAPS.getUrl(),
					ParamsBuilder.create().addString("sessionId",
							this.sessionId),
							new AllSharedMapListCallback(this,
									listener));
		} else {
			listener.publish(false,
					"Not logged in",
					null);
		}
	}

	/**
	 * Builds one MapInfo2 for each maps/map node. An empty result is still published as success
	 * with an empty list; on failure the list argument is null.
	 */
	static void parseSharedMaps(Node node, boolean success,
			String error, EventSink listener) {
		if (success) {
			List<MapInfo2> maps = new ArrayList<MapInfo2>();
			NodeList lNodes = XmlUtil.selectNodes(node, "maps/map");
			int i = 0;
			while (i < lNodes.getLength()) {
				Node lNode = lNodes.item(i);
				MapInfo2 sharedMap = new MapInfo2(lNode);
				maps.add(sharedMap);

				++i;
			}
			listener.publish(true, null, maps);
		} else {
			listener.publish(false, error, null);
		}
	}

	/**
	 * Uploads the map that is open in the editor, zipped by EditorSession, together with its key,
	 * name, level type and player count. When an existing shared map is passed, its id is sent as
	 * updateMapId.
	 */
	public final void shareMap(MapInfo2 existingMap, EventSink listener) {
		if (!this.loggedIn) listener.sendError(
				false,
				"Not logged in");
		else {
			EditorMap map = EditorSession
					.getInstance().getMap();

			ParamsBuilder p = ParamsBuilder.create().addString(
					"sessionId", this.sessionId);
			p.addBinaryParam("mapZipFile", EditorSession
					.getInstance().buildArchive());
			p.addString("mapKey", map.getKey());
			p.addString("mapName", map.getName());

			p.addString(
					"levelType",
					EditorController.getInstance()
					.getLevelType().getLevelType().toString());
			p.add("nbPlayers",
					Integer.valueOf(map.getNbPlayers()));

			if (existingMap != null) p.addString("updateMapId",
					existingMap.getId());

			this.network.getThread().request(
					InternetServices.SHARE_MAP.getUrl(), p,
					new ShareMapCallback(this, listener));
		}
	}

	public final void deleteMap(MapInfo2 sharedMap,
			EventSink listener) {
		if (!this.loggedIn) listener.sendWarning(
				false,
				"Not logged in");
		else {
			NetThread thread = this.network.getThread();
			thread.request(
					InternetServices.DELETE_MAP.getUrl(),
					ParamsBuilder.create()
					.addString("sessionId", this.sessionId)
					.addString("id", sharedMap.getId()),
					new DeleteMapCallback(this, listener));
		}
	}

	/**
	 * Returns the handle from NetThread.request, or null when not logged in, after reporting that
	 * to the sink.
	 */
	public final DownloadHandle downloadMap(
			MapInfo2 sharedMap, EventSink result) {
		DownloadHandle h = null;
		if (this.loggedIn) {
			// Each run of non-word characters in the map name becomes one dash, then "_" plus the
			// map id and ".map" are appended. Example: name "My Map!" with id 42 gives
			// /maps/downloaded/My-Map-_42.map.
			String mapPath = "/maps/downloaded/"
					+ sharedMap.getMapName().replaceAll(
							"\\W+",
							"-")
							+ "_"
							+ sharedMap.getMapId()
							+ ".map";
			NetThread thread = this.network.getThread();
			h = thread
					.request(InternetServices.DOWNLOAD_MAP.getUrl(),
							ParamsBuilder.create().addString("mapId",
									sharedMap.getMapId()).addString("ownerId",
											sharedMap.getOwnerId()),
											new DownloadMapCallback(this,
													mapPath, result,
													sharedMap));
		} else {
			result.sendInfo(
					false, "Not logged in");
		}
		return h;
	}

	/**
	 * Does nothing when not logged in; ScoreListCallback fills the map's HighScoreList from the
	 * reply and notifies the UI.
	 */
	public final void fetchScoreList(String mapId) {
		if (this.loggedIn) {
			ScoreResult res = new ScoreResult();
			res.mapId = mapId;
			NetThread thread = this.network.getThread();
			thread.request(
					InternetServices.GET_SCORE_LIST.getUrl(),
					ParamsBuilder.create()
					.addString("sessionId", this.sessionId)
					.addString("mapId", mapId),
					new ScoreListCallback(this));
		}
	}

	/**
	 * Keep-alive requests are sent only while logged in and only when the timer fires.
	 */
	@Override
	public void updateState(long timeMs, float delta) {
		if ((this.loggedIn) && (this.keepAliveTimer.tick(timeMs)))
			keepSessionAlive();
	}

	/**
	 * Sends the session id together with the client's game and network version strings;
	 * OnlineStatusCallback handles the reply.
	 */
	private void keepSessionAlive() {
		NetThread thread = this.network.getThread();
		thread.request(InternetServices.KEEP_SESSION_ALIVE.getUrl(),
				ParamsBuilder.create()
				.addString("sessionId", this.sessionId)
				.addString("gameVersion", "1.0.4demo").addString("netVersion", "0.4.11demo"),
				new OnlineStatusCallback(this));
	}

	/**
	 * Called by the subclass login flows. A reply with status 1, parseable XML and a root whose
	 * success child is true fills the session, ids, type and pseudo, refreshes the challenge
	 * ranks, then marks the model logged in and propagates the session id. The suffixes (1) and
	 * (2) tell an unparseable body apart from a non-1 status.
	 */
	protected final void processResponse(NetPacket packet,
			ChainHandler listener) {
		if (packet.status == 1) {
			Document xmlDoc = XmlUtil.parse(packet.body);

			if (xmlDoc != null) {
				// Boolean.valueOf gives true only for "true" in any case, so any other text is
				// treated as a failure.
				boolean isSuccessful = Boolean.valueOf(
						XmlUtil.getChild(xmlDoc.getFirstChild(), "success").getTextContent())
						.booleanValue();

				if (!isSuccessful) {
					listener.propagate(false, XmlUtil
							.getChildText(xmlDoc
									.getFirstChild(),
									"error"), null);
				} else {
					this.sessionId = XmlUtil.getChildText(
							xmlDoc.getFirstChild(),
							"sessionId");
					this.accountExternalId = XmlUtil.getChildText(
							xmlDoc.getFirstChild(),
							"externalId");
					this.accountId = XmlUtil.getChildText(
							xmlDoc.getFirstChild(),
							"id");

					// AccountType.valueOf throws for a type name that is not in the enum, before
					// loggedIn is set.
					this.accountType = AccountType.valueOf(XmlUtil
							.getChildText(xmlDoc.getFirstChild(), "type"));
					setPseudo(XmlUtil
							.getChildText(xmlDoc.getFirstChild(), "pseudo"));

					savePseudo();

					if (this.ranksEnabled) {
						ScoreManager sm = ScoreManager
								.getInstance();

						// Challenges are reset before the ranks are applied, so the records
						// afterwards come from this reply.
						sm.resetAllChallenges();

						NodeList lNodes = XmlUtil.selectNodes(xmlDoc
								.getFirstChild(),
								"ranks/rank");
						for (int i = 0; i < lNodes
								.getLength(); i++) {
							Node lNode = lNodes
									.item(i);
							String mapId = XmlUtil.getAttribute(
									lNode, "mapId");
							int rank = XmlUtil.getInt(
									lNode, "rank").intValue();
							int score = XmlUtil.getInt(
									lNode, "score")
									.intValue();

							sm.setChallengeRecord(
									mapId, rank, score);
						}
					}
					// Set last, so an exception thrown while parsing above leaves the model logged
					// out.
					this.loggedIn = true;
					listener.propagate(true, null, this.sessionId);
				}
			} else {
				listener.propagate(false,
						"Invalid server response (1)",
						null);
			}
		} else {
			listener.propagate(false,
					"Invalid server response (2)", null);
		}
	}

	/**
	 * The pseudo changes only locally when it is unchanged, when the user is offline, or when the
	 * account is neither guest nor standard, and success is reported with an empty string. Only a
	 * logged-in guest or standard account with a new name goes to the subclass's updatePseudo.
	 */
	public final void changePseudo(String newPseudo,
			ChainHandler chainHandler) {
		if ((newPseudo.equals(this.pseudo))
				|| (!this.loggedIn)
				|| (!isGuestOrStandard(this.accountType))) {
			setPseudo(newPseudo);
			savePseudo();

			chainHandler.propagate(true, null, "");
		} else {
			updatePseudo(newPseudo, chainHandler);
		}
	}

	public boolean isValidPseudo(String newPseudo) {
		return false;
	}

	public static boolean isGuestOrStandard(AccountType accountType) {
		boolean guestOrStandard = (accountType == AccountType.GUEST)
				|| (accountType == AccountType.STANDARD);
		return guestOrStandard;
	}

}
