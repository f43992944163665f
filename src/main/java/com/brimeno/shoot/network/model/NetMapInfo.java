package com.brimeno.shoot.network.model;

import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetClass;

/**
 * Represent the base info of a map
 * 
 */
public class NetMapInfo implements NetClass {

    public NetMapInfo() {

    }

    /**
     * Only id and name come from the map. The level type is supplied by the caller.
     */
    public NetMapInfo(MapInfo mapInfo, LevelType gameLevelType) {
	this.id = mapInfo.getId();
	this.name = mapInfo.getName();
	this.gameLevelType = gameLevelType;
    }

    public String id;
    public String name;

    /** the game level type associated with the map */
    public LevelType gameLevelType;
}
