/*
 * Loads one level from a map resource and holds what it needs at runtime: tile layers, a text
 * batch, lights, entities and an optional bot navigation graph. load parses the document, builds
 * the layers, configures the active game type and creates each listed entity. It then calls
 * rebuildNavigation, which bakes the layers and registers pickables with the graph before the
 * graph build starts. addEntity sorts each entity into type-specific lists that updateState,
 * hasPickable and getNetworkedEntities read. load blocks until isReady reports the graph done, and
 * dispose empties every list and releases the asset group that load opened.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.floors.FloorGroup;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.entity.TextEntity;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.entity.traits.Networked;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.map.grid.LayerTileGrid;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.polygon.ConvexPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("ALL")
public final class GameMap extends MapZone implements Updatable {

    public static final Color2 DEFAULT_PREVIEW = Color2.fromHex("bbe1f3");

    private static int cellSize = 32;
    /**
     * Divisor from world positions to graph coordinates: with 0.5, a respawn at x 100 seeds the
     * graph at 200.
     */
    private static float scale = 1f / 2f;
    private static float speed = 1;
    private static float epsilon = 1 / 64f;
    /**
     * Counts loads across all maps and names each load's asset group, so the second load uses
     * "MAP2"; dispose releases the group for the current count.
     */
    private static int loadCount = 0;

    private Game game;

    private LayerTileGrid floorLayer;
    private LayerTileGrid wallLayer;
    private LayerTileGrid overlayLayer;
    private FloorGroup textBatch;
    /**
     * Mirrored physics polygons made from every convex part of the merged static light occluders.
     */
    private List lightVertices = new ArrayList();
    /**
     * Blockers queued by addPendingLight and applied together with the navigation graph in
     * rebuildNavigation.
     */
    private List pendingLights;
    /**
     * Every added entity; the lists below hold subsets of it, and one entity can sit in several of
     * them.
     */
    private List entities = new ArrayList();
    private List updatables = new ArrayList();
    private List lights;
    private List pickables;
    private List pickableLinks;
    private List itemLinks;
    private List mapObjects;
    /**
     * Stays null unless load finds the game finished; while it is null, navigation steps are
     * skipped and isReady is true.
     */
    private NavMap navGraph;

    public GameMap() {
        pickables = new ArrayList();
        pickableLinks = new ArrayList();
        itemLinks = new ArrayList();
        pendingLights = new ArrayList();
        lights = new ArrayList();
        mapObjects = new ArrayList();
    }

    /**
     * Empties the lists but keeps the list objects, so the same map can be loaded again; the
     * released group is named from the current loadCount, which is the one load opened last.
     */
    public void dispose() {
        lightVertices.clear();
        entities.clear();
        updatables.clear();
        lights.clear();
        pickables.clear();
        pickableLinks.clear();
        itemLinks.clear();
        pendingLights.clear();
        mapObjects.clear();

        GameEngine.getAssetReloader().releaseGroup("MAP" + loadCount);
        GameEngine.getAssetReloader().setActiveGroup(null);

        if (navGraph != null) {
            navGraph.dispose();
            navGraph = null;
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and removes.
     */
    public List getNetworkedEntities() {
        return mapObjects;
    }

    /**
     * Runs after all entities are read in load; the layers and text batch it bakes must already
     * exist by then.
     */
    private void rebuildNavigation() {
        // Server mode has no rendering, so tile layers and the text batch are only baked on
        // clients.
        if (!GameEngine.isServerMode()) {
            wallLayer.build();
            overlayLayer.build();
            floorLayer.build();
            textBatch.mergeEntities();
        }
        // Occluders are merged first, so the polygons below are made from the merged shapes.
        lighting.mergeStaticOccluders();
        Iterator it = lighting.getStaticOccluders().iterator();

        while (it.hasNext()) {
            LightBlocker blocker = (LightBlocker)it.next();
            LightBlocker lightblocker = blocker;
            ConvexPart[] polys = lightblocker.getShape().getConvexParts();
            for (int i = 0; i < polys.length; i++) {
                lightVertices.add(PhysicsWorld.getInstance().createMirroredPolygon(
                        polys[i].getWorldVertices(), false));
            }
        }

        for (Iterator pending = pendingLights.iterator(); pending.hasNext();) {
            LightBlocker blocker = (LightBlocker)pending.next();
            applyLight(navGraph, blocker);
        }

        // The graph is seeded from the first respawn point, and load has already checked that one
        // exists.
        if (navGraph != null) {
            PlayerLife respawn = (PlayerLife)game.getGameType().getRespawnPoints().get(0);

            // Positions are divided by scale, so a respawn at (100, 40) seeds the graph at (200,
            // 80).
            navGraph.buildGraph((int)((respawn.getPosition().x / scale)),
                (int)((respawn.getPosition().y / scale)));

            GameMap map = this;

            int i = 0;
            while (i < map.pickableLinks.size()) {
                MapItem item = (MapItem)map.pickableLinks.get(i);

                // Layer -1 means the item is not yet placed in the graph; visit resolves it, and
                // if it stays -1 the throw aborts load, which catches it and returns false.
                if (item.getLayer() == -1) {
                    item.visit(map.navGraph);

                    if (item.getLayer() == -1) {
                        throw new RuntimeException(
                            (new StringBuilder())
                                .append("The map ")
                                .append(map.getName())
                                .append(" contains pickable items that are not reachable by bots.")
                                .toString());
                    }
                    map.navGraph.addSource(item.getLayer());
                } else {
                    map.navGraph.addSource(item.getLayer());
                }
                i++;
            }

            // Nodes become graph destinations the same way pickable items became sources above.
            for (i = 0; i < map.itemLinks.size(); i++) {
                MapNode item = (MapNode)map.itemLinks.get(i);

                if (item.getLayer() == -1) {
                    item.visit(map.navGraph);

                    if (item.getLayer() == -1) {
                        throw new RuntimeException(
                            (new StringBuilder())
                                .append("The map ")
                                .append(map.getName())
                                .append(" contains pickable items that are not reachable by bots.")
                                .toString());
                    }
                    map.navGraph.addDestination(item.getLayer());
                } else {
                    map.navGraph.addDestination(item.getLayer());
                }
            }
            // Starts the build only after every source and destination is registered; isReady
            // polls for its completion.
            navGraph.startBuild();
        }
    }

    /**
     * Registers pickable items as sources and nodes as destinations on the current graph,
     * resolving unplaced ones with visit and throwing when one stays at layer -1; the graph must
     * not be null.
     */
    private void linkPickables() {
        NavMap nav = navGraph;
        int i = 0;
        while (i < pickableLinks.size()) {
            MapItem item = (MapItem)pickableLinks.get(i);

            if (item.getLayer() == -1) {
                item.visit(nav);

                if (item.getLayer() == -1) {
                    throw new RuntimeException(
                        (new StringBuilder())
                            .append("The map ")
                            .append(getName())
                            .append(" contains pickable items that are not reachable by bots.")
                            .toString());
                }
                nav.addSource(item.getLayer());
            } else {
                nav.addSource(item.getLayer());
            }
            i++;
        }

        for (i = 0; i < itemLinks.size(); i++) {
            MapNode item1 = (MapNode)itemLinks.get(i);

            if (item1.getLayer() == -1) {
                item1.visit(nav);

                if (item1.getLayer() == -1) {
                    throw new RuntimeException(
                        (new StringBuilder())
                            .append("The map ")
                            .append(getName())
                            .append(" contains pickable items that are not reachable by bots.")
                            .toString());
                }
                nav.addDestination(item1.getLayer());
            } else {
                nav.addDestination(item1.getLayer());
            }
        }
    }

    /**
     * Scans the pickables in insertion order and returns at the first one of the given type.
     */
    public boolean hasPickable(PickableType type) {
        int i = 0;
        while (i < pickables.size()) {
            PickableEntity entity = (PickableEntity)pickables.get(i);

            if (entity.getType() == type) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * True at once when there is no graph, otherwise only after the graph build finishes.
     */
    public boolean isReady() {
        if (navGraph == null || navGraph.isBuildComplete()) {
            return true;
        }
        return false;
    }

    public void addLight(PointLight light) {
        lighting.addLight(light);
        lights.add(light);
    }

    private List getLights() {
        return lights;
    }

    public void addTextEntity(TextEntity text) {
        textBatch.addEntity(text);
    }

    private void removeTextEntity(TextEntity text) {
        textBatch.removeEntity(text);
    }

    /**
     * Visibility is checked only now, so an entity hidden when it is added is never updated by
     * updateState, even if it shows later.
     */
    public void addEntity(Entity entity) {
        entities.add(entity);

        if (entity instanceof Updatable &&
            entity.isVisible2()) {
            updatables.add(entity);
        }

        if (entity instanceof PickableEntity) {
            pickables.add(entity);
        }

        if (entity instanceof MapItem) {
            pickableLinks.add(entity);
        }

        if (entity instanceof MapNode) {
            itemLinks.add(entity);
        }

        if (entity instanceof Networked) {
            mapObjects.add(entity);
        }
    }

    /**
     * The entity leaves updatables whatever its visibility is now.
     */
    public void removeEntity(Entity entity) {
        entities.remove(entity);

        if (entity instanceof Updatable) {
            updatables.remove(entity);
        }

        if (entity instanceof PickableEntity) {
            pickables.remove(entity);
        }

        if (entity instanceof MapItem) {
            pickableLinks.remove(entity);
        }

        if (entity instanceof MapNode) {
            itemLinks.remove(entity);
        }

        if (entity instanceof Networked) {
            mapObjects.remove(entity);
        }
    }

    /**
     * The navigation cell under the sprite is blocked only when a graph exists.
     */
    public void addStaticObject(MapSprite mapSprite) {
        floorLayer.add(mapSprite);

        if (navGraph != null)
            navGraph.blockCell(
                mapSprite.getPosition2().x,
                mapSprite.getPosition2().y);
    }

    public void addObstacle(MapSprite mapSprite) {
        // Edge tiles go to the overlay layer and all others to the wall layer.
        if (mapSprite.isEdgeTile()) {
            overlayLayer.add(mapSprite);
        } else {
            wallLayer.add(mapSprite);
        }
    }

    public void addBlocker(LightBlocker blocker) {
        lighting.addBlocker(blocker);
    }

    public void addPendingLight(LightBlocker blocker) {
        pendingLights.add(blocker);
    }

    public List getPickables() {
        return pickables;
    }

    private LightingEngine getLightingEngine() {
        return lighting;
    }

    public NavMap getNavMap() {
        return navGraph;
    }

    /**
     * .map files are zip archives, read for their map.xml entry; any other extension yields null,
     * which load turns into an error.
     */
    private static Document loadMapDocument(ResourceEntry re) {
        Document doc = null;
        if (re.path.endsWith(".map")) {
            doc = XmlUtil.readZippedDocument(re, "map.xml");
        } else if (re.path.endsWith(".xml")) {
            doc = XmlUtil.readDocument(re);
        }
        return doc;
    }

    /**
     * Returns false after showing the error and disposing if any step throws, including an unknown
     * level or entity type name in valueOf or a failed reflective instantiation.
     */
    public boolean load(Game game, MapInfo mapInfo) {
        long fetchStart = GameEngine.getTimer().getTime();

        try {
            Document doc = loadMapDocument(mapInfo.getResource());
            if (doc == null) {
                throw new RuntimeException("Error loading map file");
            }
            Node info = doc.getFirstChild();

            // Incremented before the group is opened, so each load gets a fresh group name.
            loadCount++;

            GameEngine.getAssetReloader().setActiveGroup(
                "MAP" + loadCount);

            this.game = game;

            fromXml2(info);

            wallLayer = new LayerTileGrid(getSize(), false);
            overlayLayer = new LayerTileGrid(getSize(), true);
            floorLayer = new LayerTileGrid(getSize());
            textBatch = new FloorGroup("TEXT_BATCH");

            LayerManager.getInstance().addDrawable(textBatch);
            // The navigation graph exists only when isFinished is true at load time.
            if (this.game.isFinished()) {
                navGraph = new NavMap(getSize());
                navGraph.reset();
            }

            BaseGameType type = game.getGameType();

            NodeList nl = XmlUtil.getChild(info, "game/gameTypes")
                .getChildNodes();

            for (int i = 0; i < nl.getLength(); i++) {
                Node typeNode = nl.item(i);

                // A game type node without levelType counts as DEATHMATCH, and only the node
                // matching the current game's level type configures it.
                String name = XmlUtil.getAttribute(typeNode, "levelType");
                if (name == null)
                    name = LevelType.DEATHMATCH.toString();
                LevelType levelType = LevelType.valueOf(name);
                if (levelType == type.getLevelType()) {
                    type.fromXml(typeNode);
                }
            }

            // Checked only after the game type has read its XML.
            if (type.getRespawnPoints().isEmpty()) {
                throw new RuntimeException(
                    "No respawn point found");
            }
            nl = XmlUtil.getChild(info, "entities/list")
                .getChildNodes();

            for (int i = 0; i < nl.getLength(); i++) {
                Node typeNode = nl.item(i);
                String name = XmlUtil.getAttribute(typeNode, "type");

                EntityType type2 = EntityType.valueOf(name);
                // Each entity class is created through its no-argument constructor, then reads its
                // node, joins the map and is reported to the game type, in that order.
                Entity entity = (Entity)type2.getGameClass()
                    .newInstance();
                entity.readXml(nl.item(i), false);
                entity.onAddedToMap(this);
                type.onEntityAdded(entity);
            }

            // Runs once every entity is added, so the graph sees all the items and nodes.
            rebuildNavigation();
            this.game.onMapChanged(this);
        } catch (Exception e) {
            e.printStackTrace();
            GameSession.getWorld().showError(
                e.getMessage(), true);
            dispose();
            return false;
        }

        // Wait at least 1.5 s and until the bot navigation graph is built
        for (long elapsed = (GameEngine.getTimer().getTime() - fetchStart) / 1000000L;
                elapsed < 1500L || !isReady(); elapsed = sleepAndMeasure(10L, fetchStart)) {
        }

        return true;
    }

    /**
     * Sleeps briefly and returns the time since start in milliseconds: the timer reading is
     * divided by 1,000,000, so 2,500,000,000 gives 2500. Interruptions are printed and otherwise
     * ignored.
     */
    private static long sleepAndMeasure(long sleepMillis, long start) {
        try {
            Thread.yield();
            Thread.sleep(10L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (GameEngine.getTimer().getTime() - start) / 1000000L;
    }

    @Override
    public void updateState(long time, float delta) {
        // The graph advances first, then each updatable in insertion order.
        if (navGraph != null) {
            navGraph.updateState(time, delta);
        }

        // The size is read again on each pass, so entities added during the loop are also updated
        // in this tick.
        for (int i = 0; i < updatables.size(); i++) {
            Updatable updatable = (Updatable)
                updatables.get(i);
            updatable.updateState(time, delta);
        }

    }

    /**
     * Renders the navigation graph only when the map-graph debug flag is on and a graph exists.
     */
    private void debugDraw() {
        if (Log2.mapGraph) {
            if (navGraph != null) {
                navGraph.render();
            }

        }
    }
}
