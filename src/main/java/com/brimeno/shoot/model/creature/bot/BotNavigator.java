/*
 * Answers navigation questions for one bot over the level's nav graph: mapping positions to node
 * indices, submitting path queries to the NavMap, finding the cheapest active pickup of a type,
 * thinning a path to waypoints the bot can sweep straight between, and picking random points.
 * setContext must run first, because it loads the level and NavMap that every other method reads.
 * The path list belongs to this object and is handed to the NavMap query to fill; findPathTo and
 * findPickable clear it and record the destination before submitting. A node index of -1 marks a
 * position off the graph and makes queries fail.
 */
package com.brimeno.shoot.model.creature.bot;

import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.graph.Waypoint;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapTile;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes navigation paths for a bot using the level's NavMap.
 */
public final class BotNavigator {

    private Player player;
    private GameMap level;
    private NavMap navMap;
    private Vector2f targetPos;
    /**
     * Filled by the NavMap query and returned as-is by getPath, so callers see later changes to
     * it.
     */
    private List path;
    private List smoothedPath;
    private List candidateNodes;

    /**
     * The three lists are created once here and cleared at each use.
     */
    public BotNavigator(Player player) {
        this.player = player;
        this.targetPos = new Vector2f();
        this.path = new ArrayList();
        this.smoothedPath = new ArrayList();
        this.candidateNodes = new ArrayList();
    }

    public List getPath() {
        return path;
    }

    /**
     * Until this runs, level and navMap are null; it also resets the stored target and clears the
     * path.
     */
    public void setContext(GameplayScreen context) {
        this.level = context.getLevel();
        this.navMap = level.getNavMap();
        targetPos.setZero();
        path.clear();
    }

    public Vector2f getRandomPoint() {
        return navMap.randomNode().getPosition();
    }

    private List getNeighbors(int nodeId) {
        return navMap.getGraph().getEdges(nodeId);
    }

    /**
     * Path cost on the nav graph from the bot to the position, -1 when either is off the graph.
     */
    public float getDistance(Vector2f pos) {
        // Both ends must lie on the graph; otherwise the result is -1 rather than a cost.
        Integer startNode = findNode(player.getPosition());
        Integer endNode = findNode(pos);
        if (startNode.intValue() == -1 || endNode.intValue() == -1) {
            return -1.0f;
        }
        return navMap.getCost(startNode.intValue(), endNode.intValue());
    }

    /**
     * Compute path to target position using the NavMap.
     */
    public boolean findPathTo(Vector2f dest) {
        // Clearing first means a failed lookup leaves an empty path, though targetPos still takes
        // the new destination.
        path.clear();
        targetPos.set(dest);

        Integer startNode = findNode(player.getPosition());
        Integer endNode = findNode(targetPos);

        if (startNode.intValue() == -1 || endNode.intValue() == -1) {
            return false;
        }

        // A true result means the query was submitted with the bot's id and the list to fill, not
        // that a path exists yet.
        navMap.submitQueryWithData(player.getId(), path, startNode, endNode, targetPos, null);
        return true;
    }

    /**
     * Compute path to nearest active pickup of given type.
     */
    public boolean findPickable(PickableType pickupType) {
        path.clear();

        PickableEntity targetPickup = findNearestPickup(pickupType);
        if (targetPickup == null) {
            return false;
        }

        targetPos.set(targetPickup.getPosition());
        Integer startNode = findNode(player.getPosition());
        Integer endNode = findNode(targetPickup.getPosition());

        if (startNode.intValue() == -1 || endNode.intValue() == -1) {
            return false;
        }

        // The chosen pickup goes along with the query as extra data.
        navMap.submitQueryWithData(player.getId(), path, startNode, endNode, targetPos, targetPickup);
        return true;
    }

    public Integer findNode(Vector2f pos) {
        return navMap.nodeIndexAt(pos);
    }

    private Vector2f getNodePosition(int nodeId) {
        return ((Waypoint) navMap.getGraph().getNode(nodeId)).getPosition();
    }

    /**
     * Selection rule shared with getPickupTime; the two loops must stay in step.
     */
    private PickableEntity findNearestPickup(PickableType type) {
        Integer startNode = findNode(player.getPosition());
        if (startNode.intValue() == -1) {
            return null;
        }

        float nearestDist = Float.MAX_VALUE;
        PickableEntity nearest = null;

        List pickups = level.getPickables();
        for (int i = 0; i < pickups.size(); i++) {
            PickableEntity entity = (PickableEntity) pickups.get(i);
            if (entity.isActive() && entity.getType().equals(type)) {
                // A layer of -1 means the pickup is not tied to a node; it counts only when the
                // straight line under mask 257 is clear, and then sets the best cost to 2.0 even
                // if a lower cost was already found.
                if (entity.getLayer() == -1) {
                    if (PhysicsWorld.getInstance().isClear(
                            player.getPosition(), entity.getPosition(),
                            257))
                    {
                        nearestDist = 2.0f;
                        nearest = entity;
                    }
                } else {
                    // The layer is used as a node index, giving the graph cost between the
                    // pickup's node and the bot's node.
                    float dist = navMap.getCost(entity.getLayer(), startNode.intValue());
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = entity;
                    }
                }
            }
        }

        // Example: pickups with costs 5 and 3 yield the one at cost 3; with no match the best
        // stays at Float.MAX_VALUE and null is returned.
        return nearestDist == Float.MAX_VALUE ? null : nearest;
    }

    /**
     * Same search as findNearestPickup but returns the best cost, or -1 when the bot is off the
     * graph or no active pickup of the type qualifies.
     */
    public float getPickupTime(PickableType type) {
        Integer startNode = findNode(player.getPosition());
        if (startNode.intValue() == -1) {
            return -1.0f;
        }

        float nearestDist = Float.MAX_VALUE;
        List pickups = level.getPickables();
        for (int i = 0; i < pickups.size(); i++) {
            PickableEntity entity = (PickableEntity) pickups.get(i);
            if (entity.isActive() && entity.getType().equals(type)) {
                if (entity.getLayer() == -1) {
                    if (PhysicsWorld.getInstance().isClear(
                            player.getPosition(), entity.getPosition(),
                            257))
                    {
                        nearestDist = 2.0f;
                    }
                } else {
                    float dist = navMap.getCost(entity.getLayer(), startNode.intValue());
                    if (dist < nearestDist) {
                        nearestDist = dist;
                    }
                }
            }
        }

        return nearestDist == Float.MAX_VALUE ? -1.0f : nearestDist;
    }

    /**
     * Smooth a tile-based path by removing intermediate waypoints
     * where the bot can move in a straight line.
     */
    public void setCurrentTile(MapTile tile) {
        // objects holds path positions and links the matching node ids; an empty path is left
        // untouched.
        if (tile.objects.isEmpty()) {
            return;
        }

        smoothedPath.clear();

        Vector2f start = player.getPosition();
        // The bot's own position replaces the first path point as the starting anchor.
        smoothedPath.add(start);

        for (int i = 1; i < tile.objects.size(); i++) {
            Vector2f target = (Vector2f) tile.objects.get(i);
            // Points count as skippable unless link data shows their node has two or fewer edges.
            boolean isPickup = true;

            if (tile.links != null && tile.links.size() > i) {
                Integer nodeId = (Integer) tile.links.get(i);
                isPickup = getNeighbors(nodeId.intValue()).size() > 2;
            }

            // When a 0.25-radius sweep under mask 385 from the anchor to point i is blocked, or
            // point i is not skippable, point i-1 is kept and becomes the new anchor.
            if (!PhysicsWorld.getInstance().canSweep(
                    start, target, 0.25f,
                    385)
                    || !isPickup)
            {
                start = (Vector2f) tile.objects.get(i - 1);
                smoothedPath.add(start);
            }
        }

        // The final point is always kept. Example: with clear sweeps throughout and all nodes
        // having more than two edges, points A, B, C, D become the bot position then D.
        smoothedPath.add(tile.objects.get(tile.objects.size() - 1));

        tile.objects.clear();
        tile.objects.addAll(smoothedPath);
    }

    public Vector2f getRandomPointNear(Vector2f origin, float radius) {
        candidateNodes.clear();
        navMap.nearbyNodes(candidateNodes, origin, radius);

        int attempts = 0;
        while (true) {
            // Draws are random with repeats allowed, so the same node may be tried more than once.
            int idx = MathUtil.randomInt(candidateNodes.size());
            int nodeId = ((Integer) candidateNodes.get(idx)).intValue();
            Vector2f target = ((Waypoint)
                    navMap.getGraph().getNode(nodeId)).getPosition();

            if (PhysicsWorld.getInstance().isClear(
                    origin, target, 257))
            {
                return target;
            }

            // At most four draws are made; when none has a clear line under mask 257, the last one
            // drawn is returned anyway.
            if (++attempts > 3) {
                return target;
            }
        }
    }
}
