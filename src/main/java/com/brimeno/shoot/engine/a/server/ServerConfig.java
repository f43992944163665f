/*
 * Holds the server settings as public fields, starting at fixed defaults, and maps them to and
 * from a server XML element. readFrom finds the server child, then reads each parameter through
 * the owner's getters, passing the field's current value as the fallback. It returns true when the
 * server element or the map list selection comes back null, or when the bots level had to be
 * converted from a number. toNode writes every field back as a text child, so a read followed by a
 * write yields a complete element even from a partial one.
 */
package com.brimeno.shoot.engine.a.server;

import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.network.controller.server.ServerRate;
import com.brimeno.shoot.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Server config settings.
 *
 * @see com.brimeno.shoot.engine.config.ConfigFile
 */
public final class ServerConfig extends ConfigEntry {

	/** Config entry root node. */
	private static final String TAG_SERVER = "server";

	/** Config entry parameter names. */
	private static final String TAG_SERVER_NAME = "serverName";
	private static final String TAG_NET_PORT = "netPort";
	/**
	 * The map list tag and the map tag are joined into the path mapList/map, so each map name is
	 * its own map element inside one mapList element.
	 */
	private static final String TAG_MAP_LIST = "mapList";
	private static final String TAG_MAP = "map";
	private static final String TAG_NB_BOTS = "nbBots";
	private static final String TAG_VERSUS_BOTS = "versusBots";
	private static final String TAG_BOTS_LEVEL = "botsLevel";
	private static final String TAG_GAME_TYPE = "gameType";
	private static final String TAG_MAX_PLAYERS = "maxPlayers";
	private static final String TAG_SCORE_LIMIT = "scoreLimit";
	private static final String TAG_TIME_LIMIT = "timeLimit";
	private static final String TAG_NB_LIVES = "nbLives";
	private static final String TAG_INTERNET = "internet";
	private static final String TAG_UPDATE_RATE = "updateRate";
	private static final String TAG_FRIENDLY_FIRE = "friendlyFire";
	private static final String TAG_ADMIN_PASSWORD = "adminPassword";
	private static final String TAG_CONNECTION_PASSWORD = "connectionPassword";

	/** Server name. */
	public String serverName;

	/** Network port. */
	public int netPort;

	/** Map names. */
	public List mapNames;

	/** Game mode. */
	public GameMode gameType;

	/** Maximum number of players. */
	public int maxPlayers;

	/** Number of bots. */
	public int nbBots;

	/** Players versus bots. */
	public boolean versusBots;

	/** Bots level. */
	public BotLevel botsLevel;

	/** Internet server. */
	public boolean internet;

	/** Friendly fire. */
	public boolean friendlyFire;

	/** Score limit. */
	public int scoreLimit;

	/** Time limit. */
	public int timeLimit;

	/** Number of lives. */
	public int nbLives;

	/** Administration password. */
	public String adminPassword;

	/** Connection password. */
	public String connectionPassword;

	/** Network update rate. */
	public ServerRate updateRate;

	/**
	 * Creates the server config instance.
	 */
	public ServerConfig(final ConfigFile owner) {
		super(owner);

		serverName = "My server";
		netPort = 59555;
		// Starts empty; readFrom appends to this same list, and toNode writes whatever it holds.
		mapNames = new ArrayList();
		gameType = GameMode.DEATHMATCH;
		maxPlayers = 8;
		nbBots = 0;
		versusBots = false;
		botsLevel = BotLevel.MEDIUM;
		internet = true;
		friendlyFire = true;
		scoreLimit = 20;
		timeLimit = 0;
		nbLives = 2;
		adminPassword = "";
		connectionPassword = "";
		updateRate = ServerRate.LOW;
	}

	/**
	 * @see com.brimeno.shoot.engine.config.ConfigEntry#readFrom(org.w3c.dom.Node)
	 */
	@Override
	public final boolean readFrom(final Node node) {
		boolean dirty;
		Node server, mapNode;
		NodeList mapNodes;

		dirty = false;
		// When there is no server child, every field keeps its current value and the method
		// reports dirty.
		server = XmlUtil.getChild(node, TAG_SERVER);

		if (server != null) {
			serverName = owner
					.getString(server, TAG_SERVER_NAME, serverName);

			adminPassword = owner.getString(server, TAG_ADMIN_PASSWORD,
					adminPassword);

			connectionPassword = owner.getString(server,
					TAG_CONNECTION_PASSWORD, connectionPassword);

			netPort = owner.getInt(server, TAG_NET_PORT, netPort);

			mapNodes = XmlUtil.selectNodes(server, TAG_MAP_LIST + "/" + TAG_MAP);

			if (mapNodes != null) {
				for (int i = 0; i < mapNodes.getLength(); i++) {
					mapNode = mapNodes.item(i);
					// Names are appended without clearing the list first, so calling readFrom
					// twice on one instance keeps the first read's names and adds the second
					// read's after them.
					mapNames.add(mapNode.getTextContent());
				}
			} else {
				// A null selection leaves the map list unchanged but marks the entry dirty.
				dirty = true;
			}

			// Enum valueOf throws IllegalArgumentException for a name that matches no constant,
			// and that exception leaves readFrom; unlike the bots level, there is no numeric
			// fallback here.
			gameType = GameMode.valueOf(owner.getString(server, TAG_GAME_TYPE,
					gameType.toString()));

			maxPlayers = owner.getInt(server, TAG_MAX_PLAYERS, maxPlayers);
			nbBots = owner.getInt(server, TAG_NB_BOTS, nbBots);
			versusBots = owner.getBoolean(server, TAG_VERSUS_BOTS, versusBots);

			// The |= keeps a true already set by a missing map list, so a later successful bots
			// level read cannot clear it.
			dirty |= loadBotsLevel(server);

			internet = owner.getBoolean(server, TAG_INTERNET, internet);
			scoreLimit = owner.getInt(server, TAG_SCORE_LIMIT, scoreLimit);
			timeLimit = owner.getInt(server, TAG_TIME_LIMIT, timeLimit);
			nbLives = owner.getInt(server, TAG_NB_LIVES, nbLives);
			friendlyFire = owner
					.getBoolean(server, TAG_FRIENDLY_FIRE, friendlyFire);

			// Same lookup rule as the game type: an unknown rate name throws out of readFrom.
			updateRate = ServerRate.valueOf(owner.getString(server,
					TAG_UPDATE_RATE, updateRate.toString()));

		} else {
			dirty = true;
		}

		return dirty;
	}

	/**
	 * Reads the bots level, falling back to a numeric index when the value is
	 * not a level name.
	 *
	 * @param nodeServer
	 *          the server node
	 * @return <code>true</code> if the value had to be converted
	 */
	private boolean loadBotsLevel(final Node nodeServer) {
		boolean dirty;
		String botsLevelStr;
		int botsLevelVal;

		dirty = false;
		botsLevelStr = owner.getString(nodeServer, TAG_BOTS_LEVEL, botsLevel
				.toString());

		try {
			botsLevel = BotLevel.valueOf(botsLevelStr);

		} catch (final Exception e) {
			// Reached when the stored text is not a level name, for example "2". The value is read
			// again as an int with 1 as its fallback, and 2 then selects HARD from the array
			// below.
			botsLevelVal = owner.getInt(nodeServer, TAG_BOTS_LEVEL, 1);
			// -1 maps to RANDOM, which has no slot in the index array.
			if (botsLevelVal == -1) {
				botsLevel = BotLevel.RANDOM;
			} else {
				final BotLevel[] levels = {BotLevel.EASY,
						BotLevel.MEDIUM, BotLevel.HARD, BotLevel.INSANE};

				// Indexes 0 to 3 map to EASY, MEDIUM, HARD and INSANE in that order; any other
				// value raises ArrayIndexOutOfBoundsException out of this method and out of
				// readFrom.
				botsLevel = levels[botsLevelVal];
			}

			// Set only on the numeric path. toNode then saves the level by its name, so the next
			// read takes the valueOf path and reports no conversion.
			dirty = true;
		}
		return dirty;
	}

	/**
	 * @see com.brimeno.shoot.engine.config.ConfigEntry#attachTo(com.brimeno.shoot.engine.config.ConfigEntry)
	 */
	@Override
	public final void attachTo(final ConfigEntry parent) {
	}

	/**
	 * @see com.brimeno.shoot.engine.config.ConfigEntry#toNode(org.w3c.dom.Document)
	 */
	@Override
	public final Node toNode(final Document owner) {
		// Inside this method the Document parameter named owner shadows the inherited owner field
		// that readFrom uses.
		final Element server;
		Element mapList;

		server = owner.createElement(TAG_SERVER);
		// String.valueOf turns a null field into the text "null", so null names or passwords are
		// saved as that literal string.
		XmlUtil.appendTextElement(owner, server, TAG_SERVER_NAME, String.valueOf(serverName));
		XmlUtil.appendTextElement(owner, server, TAG_ADMIN_PASSWORD,
				String.valueOf(adminPassword));
		XmlUtil.appendTextElement(owner, server, TAG_CONNECTION_PASSWORD,
				String.valueOf(connectionPassword));
		XmlUtil.appendTextElement(owner, server, TAG_NET_PORT, String.valueOf(netPort));

		// The returned element becomes the parent of the map entries below, which keeps them
		// nested under a single mapList element as readFrom's path expects.
		mapList = XmlUtil.appendTextElement(owner, server, TAG_MAP_LIST, null);
		// The raw list is cast to List<String>, so any non-String entry raises ClassCastException
		// in this loop.
		for (String mapName : (List<String>) mapNames) {
			XmlUtil.appendTextElement(owner, mapList, TAG_MAP, mapName);
		}

		XmlUtil.appendTextElement(owner, server, TAG_GAME_TYPE, String.valueOf(gameType));
		XmlUtil.appendTextElement(owner, server, TAG_MAX_PLAYERS, String.valueOf(maxPlayers));
		XmlUtil.appendTextElement(owner, server, TAG_NB_BOTS, String.valueOf(nbBots));
		XmlUtil.appendTextElement(owner, server, TAG_VERSUS_BOTS, String.valueOf(versusBots));
		// The level is written by name, even when it was read as a number.
		XmlUtil.appendTextElement(owner, server, TAG_BOTS_LEVEL, String.valueOf(botsLevel));
		XmlUtil.appendTextElement(owner, server, TAG_INTERNET, String.valueOf(internet));
		XmlUtil
				.appendTextElement(owner, server, TAG_SCORE_LIMIT, String.valueOf(scoreLimit));
		XmlUtil.appendTextElement(owner, server, TAG_TIME_LIMIT, String.valueOf(timeLimit));
		XmlUtil.appendTextElement(owner, server, TAG_NB_LIVES, String.valueOf(nbLives));
		XmlUtil.appendTextElement(owner, server, TAG_FRIENDLY_FIRE,
				String.valueOf(friendlyFire));
		XmlUtil.appendTextElement(owner, server, TAG_UPDATE_RATE, String.valueOf(updateRate));

		return server;
	}

}
