/*
 * Holds the metadata of a shared map: owner, map identifiers and history, name, level type, player
 * count, download count and last update time. Instances come either from the empty constructor,
 * which leaves every field null or zero, or from the attributes of one XML node. After
 * construction only getters are public, so other classes can read the values but not change them.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

/**
 * Information about the map
 *
 */
public final class MapInfo2
{
    private String id;


    private String ownerId;


    private String ownerName;
    /**
     * Date of last update
     */
    private long lastUpdate;
    private String mapId;

    private String mapIdHistory;
    private String mapName;


    private LevelType levelType;

    /**
     * Number of players
     */
    private int nbPlayers;

    /**
     * Number of downloads
     */
    private int nbDownloads;

    public MapInfo2(){}


    /**
     * Reads the map information from the attributes of an XML node.
     */
    public MapInfo2(Node node)
    {
        this.id = XmlUtil.getAttribute(node, "id");
        this.ownerId = XmlUtil.getAttribute(node, "ownerId");
        this.ownerName = XmlUtil.getAttribute(node, "ownerName");
        this.mapId = XmlUtil.getAttribute(node, "mapId");
        this.mapIdHistory = XmlUtil.getAttribute(node, "mapIdHistory");
        this.mapName = XmlUtil.getAttribute(node, "mapName");
        // LevelType.valueOf throws IllegalArgumentException when the levelType text names no
        // constant, so the whole construction fails on such a node.
        this.levelType = LevelType.valueOf(XmlUtil.getAttribute(node, "levelType"));
        this.nbPlayers = XmlUtil.getInt(node, "nbPlayers");
        this.nbDownloads = XmlUtil.getInt(node, "nbDownloads");
        // lastUpdate is read as a long, while the two counts above are read as ints.
        this.lastUpdate = XmlUtil.getLongAttribute(node, "lastUpdate");
    }

    public final String getId()
    {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public final String getOwnerId()
    {
        return ownerId;
    }

    /**
     * Shared map thumbnails are stored in one folder per owner.
     */
    public final String getThumbnailFolder()
    {
        // Returns the owner id itself, so all maps with the same owner share one folder.
        return ownerId;
    }

    private void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public final String getOwnerName()
    {
        return ownerName;
    }

    private void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public final long getLastUpdate()
    {
        return lastUpdate;
    }

    private void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public final String getMapId()
    {
        return mapId;
    }

    private void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public final String getPreviousVersions()
    {
        // Returns the raw mapIdHistory string as read from the node, without splitting it into
        // separate ids.
        return mapIdHistory;
    }

    private void setMapIdHistory(String mapIdHistory) {
        this.mapIdHistory = mapIdHistory;
    }

    public final String getMapName()
    {
        return mapName;
    }

    private void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public final LevelType getLevelType()
    {
        return levelType;
    }

    private void setLevelType(LevelType levelType)
    {
        this.levelType = levelType;
    }

    public final int getNbPlayers()
    {
        return nbPlayers;
    }


    private void setNbPlayers(int nbPlayers) {
        this.nbPlayers = nbPlayers;
    }

    /**
     * Returns nbDownloads, which only the XML constructor sets.
     */
    public final int getDownloads() {
        return nbDownloads;
    }
}
