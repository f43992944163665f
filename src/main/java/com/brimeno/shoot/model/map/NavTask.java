/*
 * Runnable that builds one range of the navigation map by passing its stored node id and
 * coordinates to buildRange.
 */
package com.brimeno.shoot.model.map;

@SuppressWarnings("ALL")
final class NavTask implements Runnable {

    private int nodeX;
    private int nodeY;
    private int nodeId;
    private NavMap navMap;

    public NavTask(NavMap navMap, int id, int x, int y) {
        this.navMap = navMap;
        nodeX = x;
        nodeY = y;
        nodeId = id;
    }

    @Override
    public void run() {
        navMap.buildRange(nodeId, nodeX, nodeY);
    }
}
