/*
 * Criteria for community map lists, where a null level type, 2 to 16 players and empty names are
 * the defaults.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.map.MapInfo2;

public final class MapFilter {
	
	public LevelType levelType = null;
	
	public int minPlayers = 2, maxPlayers = 16;
	
	public String mapName = "", ownerName = "";
	
	/** Returns true when any criterion differs from the defaults. */
	public boolean isActive() {
		// These defaults must match the field initialisers, or a fresh filter would report itself
		// active.
		return !(levelType == null 
			&& minPlayers == 2 
			&& maxPlayers == 16 
			&& mapName.isEmpty() 
			&& ownerName.isEmpty());
	}
	
	public boolean matches(MapInfo2 map) {
		if (levelType != null) {
			if (levelType != map.getLevelType()) {
				return false;
			}
		}
		// Both bounds are inclusive, so a 16-player map passes the default range.
		if (map.getNbPlayers() < minPlayers || map.getNbPlayers() > maxPlayers) {
			return false;
		}
		// Name checks are case-sensitive substring matches.
		if (!mapName.isEmpty() && !map.getMapName().contains(mapName)) {
			return false;
		}
		if (!ownerName.isEmpty() && !map.getOwnerName().contains(ownerName)) {
			return false;
		}
		return true;
	}
	
}
