/*
 * Lists the selectable game modes, each with its level type, display label and capability flags:
 * public listing, bot support, and support for time limit, score limit and lives. Static helpers
 * look up a mode by level type or filter the public and bot-ready modes in declaration order.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.network.NetClass;

import java.util.ArrayList;
import java.util.List;

public enum GameMode implements NetClass {

	/**
	 * Shares its label with DEATHMATCH but is not public, so it never appears in the public lists.
	 */
	SOLO_SCORE(LevelType.DEATHMATCH, "Deathmatch", false, true, true, true, false),
	DEATHMATCH(LevelType.DEATHMATCH, "Deathmatch", true, true, true, true, false),
    /**
     * The only mode that supports lives, and it supports neither a time nor a score limit.
     */
    LAST_MAN_STANDING(LevelType.DEATHMATCH, "Last man standing", true, true, false, false, true),
	TEAM_DEATHMATCH(LevelType.DEATHMATCH, "Team deathmatch", true, true, true, true, false),
	CTF(LevelType.CTF, "Capture the flag", true, true, true, true, false),
    DOMINATION(LevelType.DOMINATION, "Domination", false, true, true, false, false);

	private GameMode(LevelType mapType, String label, boolean publicMode, boolean botCompatible, 
			boolean supportsTimeLimit, boolean supportsScoreLimit, boolean supportsNbLives) {
		this.mapType = mapType;
		this.label = label;
		this.publicMode = publicMode;
		this.botCompatible = botCompatible;
		this.supportsTimeLimit = supportsTimeLimit;
		this.supportsScoreLimit = supportsScoreLimit;
		this.supportsNbLives = supportsNbLives;
	}
	
	public final LevelType getMapType() {
		return this.mapType;
	}
	
	public final String getLabel() {
		return this.label;
	}
    
	public final boolean isBotCompatible() {
		return this.botCompatible;
	}
	
	public final boolean isPublicMode() {
		return this.publicMode;
	}	
	
	public final boolean isSupportsNbLives() {
		return this.supportsNbLives;
	}
	
	public final boolean isSupportsScoreLimit() {
		return this.supportsScoreLimit;	
	}	
	
	public final boolean isSupportsTimeLimit() {
		return this.supportsTimeLimit;	
	}	
	
	/**
	 * Returns the first mode in declaration order, so DEATHMATCH levels map to SOLO_SCORE. Returns
	 * null if no mode uses the type.
	 */
	public static GameMode getFromMapType(LevelType type) {
		for (GameMode mode : GameMode.values()) {
			if (mode.getMapType() == type) {
				return mode;
			}
		}	
		return null;
	}
	
	public static List getPublicModes() {
		List list = new ArrayList();
		for (GameMode mode : GameMode.values()) {
			if (mode.isPublicMode()) {
				list.add(mode);
			}
		}
		return list;
	}	
	
	/**
	 * A mode must be both public and bot-compatible to be listed.
	 */
	public static List getPublicBotModes() {
		List list = new ArrayList();
		for (GameMode mode : GameMode.values()) {
			if (mode.isPublicMode()
                    && mode.isBotCompatible()) {
				list.add(mode);
			}
		}
		return list;
	}	
	
	private String label;
	
	private LevelType mapType;

	private boolean publicMode;

	private boolean botCompatible;

	private boolean supportsTimeLimit;
	
	private boolean supportsScoreLimit;

	private boolean supportsNbLives;
	
}
