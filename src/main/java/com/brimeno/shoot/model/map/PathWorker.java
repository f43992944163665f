/*
 * Background loop that answers path requests for a navigation map. Callers submit MapTile requests
 * from any thread through a concurrent queue. run drains the queue and runs an A* search over the
 * target map's graph for each request. It converts the node indices into positions from the
 * owner's graph and hands every tile back through the target's enqueue, found path or not. It
 * polls every 5 ms, stops once the target reports it is disposed, and then drops its queue.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.graph.Waypoint;
import com.brimeno.shoot.engine.graph.pathfinding.AStarSearch;
import com.brimeno.shoot.engine.graph.pathfinding.DistanceHeuristic;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("ALL")
final class PathWorker implements Runnable {

    private NavMap navMap;
    private NavMap map;
    private ConcurrentLinkedQueue requests;
    private AStarSearch pathFinder;

    public PathWorker(NavMap owner, NavMap target) {
        navMap = owner;
        map = target;
        pathFinder = new AStarSearch(target.getGraph(), new DistanceHeuristic());
        requests = new ConcurrentLinkedQueue();
    }

    public void submit(MapTile index) {
        requests.add(index);
    }

    @Override
    public void run() {
        while (!map.isDisposed()) {
            MapTile index;
            // Each request goes back through enqueue even when no path was found, with its links
            // left unset and no positions added.
            while ((index = (MapTile)requests.poll()) != null) {
                MapTile tile = index;
                PathWorker worker = this;

                // The search endpoints are the tile's width and height fields, and the result is a
                // list of node indices.
                List path = worker.pathFinder.findPath(tile.width, tile.height);

                int i = 0;
                while (i < path.size()) {
                    Integer nodeIndex = (Integer)path.get(i);
                    tile.objects.add(((Waypoint)worker.navMap.graph
                        .getNode(nodeIndex.intValue())).getPosition());
                    i++;
                }

                if (!path.isEmpty()) {
                    tile.links = path;

                    // The origin is appended unless it already equals the last position.
                    if (tile.origin != null &&
                        !tile.origin.equals((Vector2f)tile.objects.get(tile.objects.
                        size() - 1))) {
                        tile.objects.add(tile.origin);
                    }
                }
                map.enqueue(index);
            }

            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Requests still queued when the map is disposed are dropped here.
        requests.clear();
        requests = null;
        map = null;
    }

    private void dispose() {
        requests.clear();
        requests = null;
        map = null;
    }

    /**
     * Runs the same path conversion as run for a single tile, without handing it back.
     */
    private void computePath(MapTile tile) {
        PathWorker worker = this;

        List path = worker.pathFinder.findPath(tile.width, tile.height);

        int i = 0;
        while (i < path.size()) {
            Integer nodeIndex = (Integer)path.get(i);
            tile.objects.add(((Waypoint)worker.navMap.graph
                .getNode(nodeIndex.intValue())).getPosition());
            i++;
        }

        if (!path.isEmpty()) {
            tile.links = path;
            if (tile.origin != null &&
                !tile.origin.equals((Vector2f)tile.objects.get(tile.objects.
                size() - 1))) {
                tile.objects.add(tile.origin);
            }
        }
    }
}
