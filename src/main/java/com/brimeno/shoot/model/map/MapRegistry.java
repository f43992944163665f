/*
 * Keeps the catalog of installed maps, grouped by level type, in one lazily created instance. The
 * constructor makes one list per public level type, and init fills the lists from five built-in
 * archives and the downloaded-maps folder, then sorts each list by name. readMapInfo reads an
 * archive's id and mapInfo.xml into a MapInfo, and registerMap files it under each declared type
 * that has a list and records its id. The lookup methods scan those lists. getOrCreateDownloaded
 * builds a locked placeholder for a map the registry lacks, and removeMap deletes a non-official
 * map file and drops it from every list.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.network.model.NetMapInfo;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MapRegistry {

    /**
     * Created on the first getInstance call.
     */
    private static MapRegistry instance;
    private static String downloadDir = "/maps/downloaded";
    /**
     * Resource entries for the bundled maps, in the order they are registered.
     */
    private List builtinMaps = new ArrayList();
    /**
     * Ids of registered maps, read by isInstalled; registering the same id twice keeps one entry.
     */
    private Set mapIds = new HashSet();
    /**
     * Level type to a list of MapInfo; only public types get a list, so lookups for any other type
     * return null.
     */
    private HashMap mapsByType;

    public static MapRegistry getInstance() {
        if (instance == null) {
            instance = new MapRegistry();
        }
        return instance;
    }

    private MapRegistry() {
        mapsByType = new HashMap();

        LevelType[] r = LevelType.values();
        for (int i = 0; i < r.length; i++) {
            LevelType t;
            if ((t = r[i]).isPublicType()) {
                mapsByType.put(t, new ArrayList());
            }
        }
        init();
    }

    private void init() {
        Log2.info("[MapList] init start ...");

        builtinMaps.add(ResourceLoader.findResource("/maps/ctf05.map"));
        builtinMaps.add(ResourceLoader.findResource("/maps/dm01.map"));
        builtinMaps.add(ResourceLoader.findResource("/maps/dm11.map"));
        builtinMaps.add(ResourceLoader.findResource("/maps/dm12.map"));
        builtinMaps.add(ResourceLoader.findResource("/maps/dm18.map"));

        ResourceEntry entry;

        // Each entry is fetched in the body and registered in the loop's update step.
        for (Iterator n = builtinMaps.iterator(); n.hasNext(); addMap(entry)) {
            entry = (ResourceEntry)n.next();
        }
        Iterator i;

        // maps downloaded in earlier runs, from the local and home folders
        for (i = ResourceLoader.listLocalAndHome(downloadDir).iterator(); i.hasNext();) {
            addMap((ResourceEntry)i.next());
        }

        for (i = mapsByType.values().iterator(); i.hasNext();) {
            List maps = (List)i.next();
            // Each list is sorted by name once all built-in and downloaded maps are in.
            Collections.sort(maps, new MapInfoNameComparator(this));
        }

        Log2.info("[MapList] init end ...");
    }

    /**
     * Sorts every type list by name with MapInfoNameComparator.
     */
    private void sortMaps() {
        Iterator i = mapsByType.values().iterator();
        do {
            if (!i.hasNext()) {
                break;
            }
            List maps = (List)i.next();
            Collections.sort(maps, new MapInfoNameComparator(this));
        } while (true);
    }

    /**
     * Directories are skipped, and a map is registered only if it reads without error and isValid
     * accepts it; files not ending in .map come back unread, so isValid alone decides for them.
     */
    public void addMap(ResourceEntry mapFile) {
        if (!mapFile.directory) {
            MapInfo mapInfo;
            if ((mapInfo = readMapInfo(mapFile, new MapInfo())) != null &&
                mapInfo.isValid()) {
                registerMap(mapInfo);
            }
        }
    }

    /**
     * A null map is ignored, which lets reloadMap pass readMapInfo's result straight in. Maps are
     * appended without re-sorting, and registering the same map twice lists it twice.
     */
    private void registerMap(MapInfo map) {
        if (map != null) {
            Log2.info((new StringBuilder())
                .append("[MapList] ")
                .append(map.path)
                .append(" - ")
                .append(map.getId())
                .append(" (")
                .append(map.getRecommendedNbPlayers())
                .append("p)")
                .toString());
            LevelType t;
            List maps;

            // maps.add runs after the lookup, only for types that have a list.
            for (Iterator n = map.getLevelTypes().iterator(); n.hasNext();) {
                t = (LevelType)n.next();
                maps = (List)mapsByType.get(t);
                if (maps != null) {
                    maps.add(map);
                }
            }
            // The id is recorded even when none of the map's types has a list.
            mapIds.add(map.getId());
        }
    }

    public boolean isInstalled(String id) {
        return mapIds.contains(id);
    }

    public boolean removeMapById(String id) {
        return removeMap(findAnyById(id));
    }

    /**
     * Official maps and classpath resources are never removed. The file is deleted first, and only
     * when that succeeds are the id and the list entries dropped; a failed delete leaves the
     * registry unchanged, and any exception returns false.
     */
    public boolean removeMap(MapInfo m) {
        if (m != null &&
            m.getMapType() != MapType.OFFICIAL &&
            m.resource.type != ResourceEntryType.CLASSPATH) {
            try {
                if (!ResourceLoader.deleteEntry(m.resource)) {
                    return false;
                }
                mapIds.remove(m.getId());
                Iterator i = mapsByType.keySet().iterator();

                do {
                    if (!i.hasNext()) {
                        break;
                    }
                    LevelType t = (LevelType)i.next();
                    List maps = (List)mapsByType.get(t);

                    if (maps != null) {
                        maps.remove(m);
                    }
                } while (true);

                return true;
            }
            catch (Exception e) {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Returns the live list for the type, or null for a type without one.
     */
    public List getMaps(LevelType type) {
        return (List)mapsByType.get(type);
    }

    /**
     * Returns the first map of the type whose path equals the given path, or null.
     */
    public MapInfo findMapByName(LevelType type, String path) {
        List maps;
        if ((maps = (List)mapsByType.get(type)) != null) {
            MapInfo map1;
            for (Iterator i = maps.iterator(); i.hasNext();) {
                MapInfo map;
                if ((map = (map1 = (MapInfo)i.next())).getPath().equals(
                    path)) {
                    return map1;
                }
            }

        }
        return null;
    }

    /**
     * Like findMapByName, but the map type must match as well.
     */
    public MapInfo findMap(LevelType type, String path,
                                     MapType mapType) {
        List maps;
        if ((maps = (List)mapsByType.get(type)) != null) {
            MapInfo map1;
            for (Iterator i = maps.iterator(); i.hasNext();) {
                MapInfo map;
                if ((map = (map1 = (MapInfo)i.next())).getMapType() == mapType &&
                    map1.getPath().equals(path)) {
                    return map1;
                }
            }

        }
        return null;
    }

    /**
     * Returns the first match by id within one type's list, or null.
     */
    public MapInfo findMapById(LevelType type, String id) {
        List maps;
        if ((maps = (List)mapsByType.get(type)) != null) {
            MapInfo map1;
            for (Iterator i = maps.iterator(); i.hasNext();) {
                MapInfo map;
                if ((map = (map1 = (MapInfo)i.next())).getId().equals(id)) {
                    return map1;
                }
            }

        }
        return null;
    }

    /**
     * Walks the types in HashMap key order and returns the first map with this id, so a map listed
     * under several types is found once.
     */
    public MapInfo findAnyById(String id) {
        Iterator i = mapsByType.keySet().iterator();
        do {
            if (!i.hasNext()) {
                break;
            }
            LevelType t = (LevelType)i.next();
            List maps;
            if ((maps = (List)mapsByType.get(t)) != null) {
                MapInfo map1;
                for (Iterator n = maps.iterator(); n.hasNext();) {
                    MapInfo map;
                    if ((map = (map1 = (MapInfo)n.next())).getId().equals(id)) {
                        return map1;
                    }
                }
            }
        } while (true);
        return null;
    }

    /**
     * Searches every type and returns the first map with this path, or null.
     */
    public MapInfo getMap(String path) {
        for (Iterator i = mapsByType.values().iterator(); i.hasNext();) {
            List maps = (List)i.next();
            if (maps != null) {
                for (Iterator n = maps.iterator(); n.hasNext();) {
                    MapInfo map = (MapInfo)n.next();
                    if (map.getPath().equals(path)) {
                        return map;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An existing map with the id in the requested type's list is returned as is; otherwise a
     * placeholder is built but not registered, and it stays locked until reloadMap finds its file.
     */
    public MapInfo getOrCreateDownloaded(NetMapInfo info) {
        LevelType gameLevelType = info.gameLevelType;
        String id = info.id;
        LevelType type = gameLevelType;
        MapRegistry registry = this;

        List maps;
        MapInfo found = null;
        if ((maps = (List)registry.mapsByType.get(type)) != null) {
            MapInfo map;
            for (Iterator i = maps.iterator(); i.hasNext();) {
                MapInfo candidate;
                if ((map = (candidate = (MapInfo)i.next())).getId().equals(id)) {
                    found = candidate;
                    break;
                }
            }
        }
        MapInfo result = found;
        if (result == null) {
            // The id becomes a file name, so it must be non-empty and hold no slash, backslash or
            // NUL; id "arena" gives the path /maps/downloaded/arena.map.
            if (!isPlainFileName(info.id)) {
                throw new IllegalArgumentException("Invalid map id: " + info.id);
            }
            (result = new MapInfo()).setName(info.name);
            result.setId(info.id);
            result.setLocked(true);
            result.setPath((new StringBuilder("/maps/downloaded/")).append(info.id).append(".map").toString());
            result.setMapType(MapType.DOWNLOADED);
        }
        return result;
    }

    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
            && name.indexOf('/') < 0 && name.indexOf('\\') < 0
            && name.indexOf('\0') < 0;
    }

    /**
     * Only a locked map whose file now resolves is unlocked, reread into the same object and
     * registered.
     */
    private void reloadMap(MapInfo map) {
        ResourceEntry entry;
        if (map.locked &&
            (entry = ResourceLoader.findResource(
            map.getPath())) != null) {
            map.setLocked(false);
            registerMap(readMapInfo(entry, map));
        }
    }

    private static MapInfo loadMapInfo(ResourceEntry mapFile) {
        return readMapInfo(mapFile, new MapInfo());
    }

    /**
     * Fills newMap in place and returns it, or returns null when the archive cannot be read or has
     * no mapInfo.xml.
     */
    private static MapInfo readMapInfo(ResourceEntry mapFile, MapInfo newMap) {
        if (mapFile.path.endsWith(".map")) {
            // The downloaded-folder prefix is checked before the resource type; otherwise
            // classpath and local files count as official and the rest as user maps.
            if (mapFile.path.startsWith("/maps/downloaded")) {
                newMap.setMapType(MapType.DOWNLOADED);
            } else if (mapFile.type == ResourceEntryType.CLASSPATH
                    || mapFile.type == ResourceEntryType.LOCAL) {
                newMap.setMapType(MapType.OFFICIAL);
            } else {
                newMap.setMapType(MapType.USER);
            }

            Document doc = null;
            try {
                ZipInputStream zipIs = new ZipInputStream(ResourceLoader.openEntry(mapFile));

                ZipEntry zipEntry;
                // Entries can come in any order: id.txt sets the id, mapInfo.xml is parsed, and
                // other entries are skipped.
                while ((zipEntry = zipIs.getNextEntry()) != null) {
                    if (zipEntry.getName().equals("id.txt")) {
                        newMap.setId(Utils.readStreamUtf8(zipIs));
                        continue;
                    }
                    if (zipEntry.getName().equals("mapInfo.xml")) {
                        doc = XmlUtil.parse(Utils.readStreamUtf8(zipIs));
                    }
                }
                zipIs.close();
            }
            catch (Exception e) {
                return null;
            }
            if (doc != null) {
                Node root = doc.getFirstChild();

                newMap.setResource(mapFile);
                newMap.fromXml(XmlUtil.getChild(root, "attributes").getChildNodes());

                NodeList gameTypes = XmlUtil.getChild(root, "game/gameTypes").getChildNodes();

                for (int n = 0; n < gameTypes.getLength(); n++) {
                    Node gNode = gameTypes.item(n);
                    String gtype;
                    // A game type without levelType counts as DEATHMATCH, as in GameMap.load; an
                    // unknown name throws out of this method, since this code is outside the try.
                    if ((gtype = XmlUtil.getAttribute(gNode, "levelType")) == null) {
                        gtype = LevelType.DEATHMATCH.toString();
                    }
                    LevelType type = LevelType.valueOf(gtype);
                    newMap.addLevelType(type);
                }
            }
            else {
                return null;
            }
        }
        return newMap;
    }
}
