/*
 * Holds a waypoint graph and a hash map as public fields for callers to fill.
 */
package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.graph.Waypoint;

import java.util.HashMap;

@SuppressWarnings("ALL")
final class NodeCache {

    private NavMap navMap;
    public Waypoint graph;
    public HashMap nodeMap = new HashMap();

    public NodeCache(NavMap navMap) {
    }
}
