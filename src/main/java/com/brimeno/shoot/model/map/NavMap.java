package com.brimeno.shoot.model.map;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.graph.Graph;
import com.brimeno.shoot.engine.graph.GraphEdge;
import com.brimeno.shoot.engine.graph.Waypoint;
import com.brimeno.shoot.engine.graph.pathfinding.AStarSearch;
import com.brimeno.shoot.engine.graph.pathfinding.DijkstraSearch;
import com.brimeno.shoot.engine.graph.pathfinding.DistanceHeuristic;
import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * NavMap
 * Builds a navigation grid and graph from the map cells, with light values per cell.
 */
public final class NavMap implements Updatable {

    /**
     * map graph
     */
    protected Graph graph = new Graph(false);

    /**
     * flood fill work stack
     */
    private Stack stack;

    /**
     * A* search for paths
     */
    private AStarSearch pathSearch;

    /**
     * node and light cache per cell
     */
    private NodeCache[] cachedNodes;

    /**
     * completion flags of the builder threads
     */
    boolean buildDone[];

    /**
     * target indexes for build thread
     */
    int destNodeIndexes[];

    /**
     * dijkstra destination nodes
     */
    private List destNodes;

    /**
     * dijkstra source nodes
     */
    private List sourceNodes;

    /**
     * thread handling pathfinding
     */
    private PathWorker searchThread;

    /**
     * finished path responses waiting to be dispatched
     */
    private ConcurrentLinkedQueue pendingRequests;

    /**
     * dijkstra cost vectors per node
     */
    Map edgeCosts;


    private int height;
    private int width;
    /**
     * Indexed [row][col]. Each entry holds a node index (0 or more) or one of OBSTACLE, CELL,
     * SPECIAL and OUTSIDE.
     */
    private int[][] gridMap;

    private boolean isDisposed;


    /**
     * width / height in cells
     */
    private static final float CELL_SIZE = 0.5f;
    /**
     * Straight steps cost 0.5 and diagonal steps 0.705. One diagonal step is therefore cheaper
     * than the two straight steps (1.0) that reach the same cell.
     */
    private static final float DIAGONAL_COST = 0.705f;

    private static final int OBSTACLE = -1;
    private static final int CELL = -2;
    private static final int SPECIAL = -3;
    private static final int OUTSIDE = -4;


    // openGL debug visualization colors
    private static final Color2 safeColor = new Color2(0f, 1f, 0f, 0.4f);
    private static final Color2 blockedColor = new Color2(1f, 0f, 0f, 0.4f);
    private static final Color2 edgeColor = new Color2(1f, 1f, 0f, 0.1f);


    public NavMap(Point2 worldSize) {
        this(worldSize.x, worldSize.y);
    }

    /**
     * create an empty map of the given size in cells
     */
    public NavMap(int width, int height) {
        this.width = width;
        this.height = height;

        this.sourceNodes = new ArrayList();
        this.destNodes = new ArrayList();


        // build the map
        this.gridMap = new int[height][width];

        // One slot per cell, at index x + y * width. A cell without its own node may point at a
        // neighboring cell's waypoint.
        this.cachedNodes = new NodeCache[width * height];
        this.stack = new Stack();

        this.graph = new Graph(false);
        this.pendingRequests = new ConcurrentLinkedQueue();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }


    /**
     * dispose of this map and free all held resources. This map will no longer work without a restart
     */
    public final void dispose() {

        // After this, most methods fail on the nulled fields; isDisposed reports the state.
        if (this.graph != null) {
            this.graph.dispose();
            this.graph = null;
        }

        if (this.pendingRequests != null) {
            this.pendingRequests.clear();
            this.pendingRequests = null;
        }

        if (this.stack != null) {
            this.stack.clear();
            this.stack = null;
        }

        this.cachedNodes = null;
        this.gridMap = null;

        if (this.edgeCosts != null) {
            this.edgeCosts.clear();
            this.edgeCosts = null;
        }

        this.searchThread = null;

        if (this.pathSearch != null) {
            this.pathSearch.dispose();
            this.pathSearch = null;
        }

        this.isDisposed = true;
    }


    /**
     * make a cell non-traversable
     *
     * @param ox cell x
     * @param oz cell y
     */
    public final void blockCell(int ox, int oz) {
        // Out-of-range coordinates are ignored. ox is the column and oz the row.
        if (ox < 0 || ox >= width || oz < 0 || oz >= height) {
            return;
        }

        this.gridMap[oz][ox] = OBSTACLE;
    }

    /**
     * make the cell an obstacle
     *
     * @param ox cell x
     * @param oz cell y
     */
    public final void addObstacle(int ox, int oz) {
        if (ox < 0 || ox >= width || oz < 0 || oz >= height) {
            return;
        }

        this.gridMap[oz][ox] = OBSTACLE;
    }

    /**
     * build this map graph
     */
    public final void buildGraph(int ox, int oz) {
        long t1 = GameEngine.getTimer().getTime();

        floodFill(ox, oz);

        // generate safety map based on line of sight to lights
        List lights = GameEngine.getLighting().getLights();
        Vector2f cellPosition = new Vector2f();
        for (PointLight lightI : (List<PointLight>) lights) {
            // compute cells within bounds
            BoundingBox bounds = lightI.getBounds();
            int minCellX = toCellX(bounds.min.x);
            int maxCellX = toCellX(bounds.max.x);
            int minCellY = toCellY(bounds.min.y);
            int maxCellY = toCellY(bounds.max.y);

            // for all graph cells in bounds
            float maxRadius2 = lightI.getOuterRadius() * lightI.getOuterRadius();
            // toCellX and toCellY clamp to the grid. A light whose bounds reach past the map
            // therefore stops at the border cells, and the cache index stays in range.
            for (int cellX = minCellX; cellX < maxCellX + 1; cellX++) {
                for (int cellY = minCellY; cellY < maxCellY + 1; cellY++) {
                    // ensure cell exists
                    NodeCache cell = this.cachedNodes[cellX + cellY * this.width];
                    if (cell == null) {
                        continue;
                    }

                    // check if cell is in bounds
                    cellCenter(cellX, cellY, cellPosition);
                    float dist2 = cellPosition.distanceSquared(lightI.getPosition());
                    if (dist2 <  maxRadius2) {
                        // get blockers for lightI; find first blocker
                        boolean blockedByLight = false;
                        boolean partiallyShadowed = false;
                        boolean blocked;
                        List blockers = GameEngine.getLighting().getOccluderList((BaseLight) lightI);
                        for (int i = 0; i < blockers.size(); i++) {
                            LightBlocker blockerI = (LightBlocker) blockers.get(i);
                            // A wall blocker ends the scan and leaves this light out of the cell
                            // entirely. Any other blocker only marks a partial shadow, and the
                            // scan goes on.
                            if (blocked = blockerI.isPointShadowed(lightI, cellPosition)) {

                                if (blockerI.isWallBlock()) {
                                    blockedByLight = true;
                                    break;
                                }

                                partiallyShadowed = true;
                            }
                        }

                        if (blockedByLight) {
                            continue;
                        }

                        // compute light value for this node
                        float distanceFactor = 1.0f - (MathUtil.sqrt(dist2) / lightI.getOuterRadius());
                        // Light value = (1 - distance / outerRadius) * blinked intensity * mean of
                        // r, g and b, halved when no non-wall blocker shadows the cell. Example:
                        // distance 1, radius 4, intensity 0.8 and color (1, 1, 0.4) give 0.75 *
                        // 0.8 * 0.8 = 0.48, stored as 0.24 without a partial shadow. The entry is
                        // keyed by the light, so applying the same light again replaces its value
                        // rather than adding to it.
                        Color2 clightColor = lightI.getColor();
                        float colorFactor = (clightColor.r + clightColor.g + clightColor.b) / 3.0f;
                        float cellLight = distanceFactor * lightI.getBlinkedIntensity() * colorFactor;
                        if (!partiallyShadowed) {
                            cellLight /= 2.0f;
                        }

                        // create a cell-light map entry
                        cell.nodeMap.put(lightI, cellLight);
                    }
                }
            }
            // repeat for all overlapping lights
        }

        long t2 = GameEngine.getTimer().getTime();

        // start path query handler thread
        this.pathSearch = new AStarSearch(this.graph, new DistanceHeuristic());
        this.searchThread = new PathWorker(this, this);

        Thread thread = new Thread(searchThread, "[daedalus] graph search thread");
        thread.start();

        long t3 = GameEngine.getTimer().getTime();

        // gridMap is released once the graph exists. isBlocked, reset, collectBorderRegions and
        // createNodeAt read it, so they can only run before this point. nodeAt and the light
        // lookups use cachedNodes and keep working.
        this.gridMap = null;
    }

    public final void reset() {
        this.graph.dispose();

        // This puts every cell into the CELL state that floodFill builds from, and it also wipes
        // obstacles. So it belongs before blockCell or addObstacle, not after them.
        for (int i = 0; i < this.gridMap.length; i++) {
            this.gridMap[i] = new int[this.width];
            Arrays.fill(this.gridMap[i], CELL);
        }

        Arrays.fill(this.cachedNodes, null);
        this.stack.clear();
    }

    /**
     * flood fill the scene and create a perfectly connected graph
     */
    public final void floodFill(int startOx, int startOz) {
        long t1 = GameEngine.getTimer().getTime();

        this.stack.push(new Point2(startOx, startOz));

        while (!this.stack.isEmpty()) {
            // pop the next item
            Point2 item = (Point2) this.stack.pop();

            // row and column of this item
            int ox = item.y;
            // Points carry x as column and y as row, while gridMap is indexed [row][col]. So from
            // here on, ox is the row and oz the column, the reverse of how those names are used in
            // blockCell and pushCandidate.
            int oz = item.x;

            int graphIndex;
            // A popped cell that already holds a node still pushes its neighbors. Only an obstacle
            // stops the spread.
            if (canCreateNode(ox, oz) && gridMap[ox][oz] == CELL) {
                // this is a good node to construct (i.e. it isn't blocked); attempt to do so
                int cellState = this.gridMap[ox][oz];
                boolean buildSpecial = cellState == SPECIAL;
                Waypoint node = new Waypoint(this.graph.getNextIndex(), new Vector2f(oz * CELL_SIZE, ox * CELL_SIZE), buildSpecial);
                this.graph.addNode(node);

                NodeCache cachedNode = new NodeCache(this);
                cachedNode.graph = node;
                int cacheIndex = oz + ox * this.width;
                this.cachedNodes[cacheIndex] = cachedNode;

                // record the node and connect it to all neighbors
                this.gridMap[ox][oz] = node.getIndex();

                int nodeIndex = node.getIndex();
                connectNeighbor(nodeIndex, ox - 1, oz, CELL_SIZE);
                connectNeighbor(nodeIndex, ox, oz - 1, CELL_SIZE);
                connectNeighbor(nodeIndex, ox, oz + 1, CELL_SIZE);
                connectNeighbor(nodeIndex, ox + 1, oz, CELL_SIZE);

                connectNeighbor(nodeIndex, ox - 1, oz - 1, DIAGONAL_COST);
                connectNeighbor(nodeIndex, ox - 1, oz + 1, DIAGONAL_COST);
                connectNeighbor(nodeIndex, ox + 1, oz - 1, DIAGONAL_COST);
                connectNeighbor(nodeIndex, ox + 1, oz + 1, DIAGONAL_COST);

                graphIndex = node.getIndex();
            }else{
                graphIndex = gridMap[ox][oz] == OBSTACLE ? OBSTACLE : gridMap[ox][oz];
            }

            boolean isBlocked = (graphIndex == OBSTACLE);
            if (isBlocked) {
                continue;
            }

            // push candidate neighbors onto stack
            pushCandidate(item.x - 1, item.y + 1);
            pushCandidate(item.x, item.y + 1);
            pushCandidate(item.x + 1, item.y + 1);
            pushCandidate(item.x + 1, item.y);
            pushCandidate(item.x + 1, item.y - 1);
            pushCandidate(item.x, item.y - 1);
            pushCandidate(item.x - 1, item.y - 1);
            pushCandidate(item.x - 1, item.y);
        }

        List nodes = this.graph.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            // add cache entries for this node for each corner
            Waypoint waypoint = (Waypoint) nodes.get(i);
            Vector2f pos = waypoint.getPosition();
            int cx = (int) (pos.x / CELL_SIZE);
            int cy = (int) (pos.y / CELL_SIZE);
            int cacheIndex;
            // Each node sits at the corner of its own cell with the smallest x and y, and it
            // shares that corner with three other cells. These three blocks give the cells below,
            // below-left and left of it this same waypoint when they have none of their own.
            // canCreateNode keeps cx and cy at 1 or more, so cx - 1 and cy - 1 never go below
            // zero. Example with width 10: a node at (0.5, 1.0) is cell (1, 2) with cache index
            // 21, and it also fills indexes 11, 10 and 20.
            if (cachedNodes[cacheIndex = cx + (cy - 1) * width] == null) {
                NodeCache cachedNode = new NodeCache(this);
                cachedNode.graph = waypoint;
                cachedNodes[cacheIndex] = cachedNode;
            }
            if (cachedNodes[cacheIndex = (cx - 1) + (cy - 1) * width] == null) {
                NodeCache cachedNode = new NodeCache(this);
                cachedNode.graph = waypoint;
                cachedNodes[cacheIndex] = cachedNode;
            }
            if (cachedNodes[cacheIndex = (cx - 1) + (cy) * width] == null) {
                NodeCache cachedNode = new NodeCache(this);
                cachedNode.graph = waypoint;
                cachedNodes[cacheIndex] = cachedNode;
            }
        }

        long t2 = GameEngine.getTimer().getTime();
    }

    /**
     * collect the openings along the map border and mark the outside cells
     * @return border region cells
     */
    public final List collectBorderRegions() {
        List cornerPixels = new ArrayList();
        // get border regions
        int prevB = OUTSIDE, prevT = OUTSIDE;
        // An opening is recorded wherever the scan state changes into CELL or OUTSIDE. prev starts
        // as OUTSIDE, so a CELL run at the first column counts but an OUTSIDE run there does not.
        // Example: a bottom row of W W E E W E gives openings at x = 2 and x = 5.
        for (int ix = 0; ix < this.width; ix++) {
            int cellB = this.gridMap[this.height - 1][ix];
            int cellT = this.gridMap[0][ix];

            // if the state changes
            if (prevB != cellB) {
                // and if the outside was opened
                if (cellB == CELL || cellB == OUTSIDE) {
                    // add an opening
                    Point2 position = new Point2(ix, this.height - 1);
                    cornerPixels.add(position);
                }
            }

            // if the state changes
            if (prevT != cellT) {
                // and if the outside was opened
                if (cellT == CELL || cellT == OUTSIDE) {
                    // add an opening
                    Point2 position = new Point2(ix, 0);
                    cornerPixels.add(position);
                }
            }

            prevB = cellB;
            prevT = cellT;
        }

        int prevR = OUTSIDE, prevL = OUTSIDE;
        // Rows 0 and height - 1 were covered by the top and bottom scans, so the side scan only
        // visits the rows between them.
        for (int iy = 1; iy < this.height - 1; iy++) {
            int cellR = this.gridMap[iy][this.width - 1];
            int cellL = this.gridMap[iy][0];

            // if the state changes
            if (prevR != cellR) {
                // and if the outside was opened
                if (cellR == CELL || cellR == OUTSIDE) {
                    // add an opening
                    Point2 position = new Point2(this.width - 1, iy);
                    cornerPixels.add(position);
                }
            }

            // if the state changes
            if (prevL != cellL) {
                // and if the outside was opened
                if (cellL == CELL || cellL == OUTSIDE) {
                    // add an opening
                    Point2 position = new Point2(0, iy);
                    cornerPixels.add(position);
                }
            }

            prevR = cellR;
            prevL = cellL;
        }

        // create border regions
        ArrayList returnRegions = new ArrayList();
        for (int ix = 0; ix < cornerPixels.size(); ix++) {
            Point2 cornerPixel = (Point2) cornerPixels.get(ix);
            collectRegion(cornerPixel, returnRegions);
        }

        markEnclosedCells();

        return returnRegions;

    }

    private void markEnclosedCells() {
        // grow the node domains until nothing changes
        boolean changes = true;
        // Every pass that reports a change moves at least one cell out of CELL. The loop therefore
        // ends within width * height passes.
        while (changes) {
            changes = false;
            for (int ix = 0; ix < this.width; ix++) {
                for (int iy = 0; iy < this.height; iy++) {
                    // mark this node if it is a cell and adjacent to a domain
                    changes |= this.markIfNearNode(ix, iy);
                }
            }

            Log2.flush();
        }

        // mark unfilled regions as outside
        for (int ix = 0; ix < this.width; ix++) {
            for (int iy = 0; iy < this.height; iy++) {
                if (this.gridMap[iy][ix] == CELL) {
                    // Off-map neighbors read as OUTSIDE through cellAt. This check runs only once,
                    // so a CELL cell next to an obstacle or a domain stays CELL.
                    if (isUnvisitedOrOutside(ix - 1, iy)
                            && isUnvisitedOrOutside(ix + 1, iy)
                            && isUnvisitedOrOutside(ix, iy - 1)
                            && isUnvisitedOrOutside(ix, iy + 1)) {

                        this.gridMap[iy][ix] = OUTSIDE;
                    }
                }
            }
        }
    }

    private boolean isUnvisitedOrOutside(int ox, int oz) {
        int cellValue = cellAt(ox, oz);
        if (cellValue == CELL || cellValue == OUTSIDE) {
            return true;
        }
        return false;
    }

    private boolean markIfNearNode(int ix, int iy) {
        // mark this node if it is a cell and adjacent to a domain
        if (this.gridMap[iy][ix] != CELL) {
            return false;
        }

        if (cellAt(ix - 1, iy) >= 0 || cellAt(ix + 1, iy) >= 0
                || cellAt(ix, iy - 1) >= 0 || cellAt(ix, iy + 1) >= 0) {

            // width * height is not negative, so the marked cell counts as part of a domain for
            // its own neighbors. Cells later in the same pass can pick it up, and later passes
            // spread it further.
            this.gridMap[iy][ix] = this.width * this.height;
            return true;
        }

        return false;
    }

    private int cellAt(int x, int y) {
        // Anything off the grid reads as OUTSIDE, so edge cells behave as if the map were
        // surrounded by outside.
        if (x < 0 || x >= this.width || y < 0 || y >= this.height) {
            return OUTSIDE;
        }

        return this.gridMap[y][x];
    }

    /**
     * mark the region around a border cell as outside and collect the cells that touch a node
     *
     * @return false if the start cell already holds a node
     */
    private boolean collectRegion(Point2 cornerPixel, List returnRegions) {
        int nodeIndex = nodeAt(cornerPixel.x, cornerPixel.y);
        // nodeAt returns -1, equal to OBSTACLE, when the cell has no node. A start cell that holds
        // a node is recorded as it is and not flooded.
        if (nodeIndex != OBSTACLE) {
            returnRegions.add(cornerPixel);
            return false;
        }

        // do depth-first search from initial
        Stack stack = new Stack();
        Set visitedSet = new HashSet();

        // add initial position
        stack.add(cornerPixel);

        while (!stack.isEmpty()) {
            // take the next cell
            Point2 item = (Point2) stack.pop();
            // A cell is marked visited when popped, not when pushed, so it can sit on the stack
            // twice. Popping it again just marks it OUTSIDE again.
            visitedSet.add(item.x + item.y * this.width);

            // mark this pixel as outdoors
            this.gridMap[item.y][item.x] = OUTSIDE;

            // add to region if this is a domain's corner
            boolean addRegion = tryPush(item.x, item.y - 1, stack, visitedSet)
                    || tryPush(item.x, item.y + 1, stack, visitedSet)
                    || tryPush(item.x + 1, item.y, stack, visitedSet)
                    || tryPush(item.x - 1, item.y, stack, visitedSet);

            // The pushes above are chained with ||, so they stop at the first neighbor holding a
            // node. The remaining neighbors of this cell are not pushed from here, and the cell
            // joins the region.
            if (addRegion) {
                returnRegions.add(item);
            }
        }

        return true;

    }

    private boolean tryPush(int neighborX, int neighborY, Stack stack, Set visitedSet) {

        if (isOpenCell(neighborX, neighborY, visitedSet)) {
            int state = nodeAt(neighborX, neighborY);
            // A neighbor holding a node is not walked into. Instead it reports the current cell as
            // touching a domain.
            if (state != OBSTACLE) {
                return true;
            }

            // add to draw stack
            stack.add(new Point2(neighborX, neighborY));
        }

        return false;
    }

    private boolean isOpenCell(int ox, int oz, Set visitedSet) {
        if (ox < 0 || oz < 0 || ox >= this.width || oz >= this.height
                || visitedSet.contains(ox + oz * this.width)
                || this.gridMap[oz][ox] == OBSTACLE) {

            return false;
        }

        return true;
    }

    /**
     * get indices of these nodes from source
     */
    public final List nearbyNodes(List results, Vector2f position, float r) {
        // A position without a node gives -1, which has no cost vector, so nothing is added. The
        // results are graph node indexes whose cost from this node is below r.
        int graphIndex = nodeIndexAt(position);

        // get dijkstra node costs
        float[] costs = (float[]) this.edgeCosts.get(graphIndex);
        if (costs != null) {
            for (int i = 0; i < costs.length; i++) {
                if (costs[i] < r) {
                    results.add(i);
                }
            }
        }

        return results;
    }

    /**
     * get the nodes within r of the graph node
     */
    private List nearbyNodesOf(List results, int graphIndex, float r) {
        // get dijkstra node costs
        float[] costs = (float[]) this.edgeCosts.get(graphIndex);
        if (costs != null) {
            for (int i = 0; i < costs.length; i++) {
                if (costs[i] < r) {
                    results.add(i);
                }
            }
        }

        return results;
    }

    /**
     * get the distance from ox to oy
     */
    public final float getCost(int ox, int oy) {

        // OBSTACLE equals the -1 that nodeAt returns for "no node". An endpoint without a node
        // therefore yields the flat cost of 100.
        if (ox != OBSTACLE && oy != OBSTACLE) {
            float currentCost = lookupCost(ox, oy);
            // A negative cost means ox has no vector yet, so one is built on demand on the calling
            // thread. buildCostsFrom only fills a vector whose entry 0 is still -1. An existing
            // vector with some other negative entry is returned unchanged by the second lookup.
            if (currentCost < 0) {
                // compute this node if we need to
                new StringBuilder("[MapGraph] missing cost: ").append(ox).append(" -> ").append(oy);
                Log2.flush();
                buildCostsFrom(ox);
            }

            return lookupCost(ox, oy);
        }

        return 100.0f;
    }

    private float lookupCost(int i, int j) {
        float[] costs = (float[]) this.edgeCosts.get(i);
        if (costs == null) {
            return -1.0f;
        }

        return costs[j];
    }

    /**
     * build the cost maps, in parallel where possible
     */
    public final void startBuild() {
        // create dijkstra nodes
        this.destNodeIndexes = new int[this.destNodes.size()];
        for (int i = 0; i < this.destNodes.size(); i++) {
            this.destNodeIndexes[i] = (Integer) this.destNodes.get(i);
        }

        if (this.edgeCosts != null) {
            this.edgeCosts.clear();
        }

        // A fresh map replaces the old one, so vectors from an earlier build are dropped.
        // nearbyNodes and getCost need this map, and it is null until startBuild runs.
        this.edgeCosts = new ConcurrentHashMap();

        // determine if we can parallelize the build
        int proc = Runtime.getRuntime().availableProcessors();
        if (proc < 2) {
            proc = 1;
        }

        // only parallelize for large graphs
        if (this.graph.getNodeCount() < 1500) {
            proc = 1;
        }

        // at least 2 assignments per core
        // divide working set into sections, with auto-extension to the tail
        proc = Math.min(proc, destNodeIndexes.length / 2);
        // Each thread needs at least two destinations. With fewer than two destinations proc
        // becomes 0, so no builder thread starts, buildDone stays empty, and isBuildComplete is
        // true at once.
        this.buildDone = new boolean[proc];
        if (proc > 0) {
            // The last thread takes the remainder. Example: 10 destinations, 4 cores and 2000
            // nodes give 4 threads with chunk 2, covering [0,2), [2,4), [4,6) and [6,10).
            final int chunkS = destNodeIndexes.length / proc;
            // buildDone is sized before any thread starts, and each builder writes only its own
            // slot.
            for (int i = 0; i < proc; i++) {
                int curStart = chunkS * i;
                int curEnd = chunkS * (i + 1);
                if (i == proc - 1) {
                    curEnd = destNodeIndexes.length;
                }

                Thread thread = new Thread(new NavTask(this, i, curStart, curEnd), "[daedalus] graph builder " + curStart + " -> " + curEnd);
                thread.start();
            }
        }

        // Source cost vectors are computed on the calling thread, after the builder threads have
        // been started.
        buildSourceCosts();
    }

    /**
     * build the cost vectors of the destination nodes [start, end)
     */
    final void buildRange(int taskIndex, int start, int end) {
        long t1 = GameEngine.getTimer().getTime();

        // compute costs to nodes on the graph
        DijkstraSearch dijkstra = new DijkstraSearch(this.graph);
        int graphNodeCount = this.graph.getNodeCount();

        // for each destination node in range
        for (int i = start; i < end; i++) {
            // Each task has its own DijkstraSearch and works only on its own slice of
            // destNodeIndexes. Its vectors are sized to the node count at the time the task
            // starts.
            int sourceNode = destNodeIndexes[i];

            // build cost vector
            float[] costs = (float[]) this.edgeCosts.get(sourceNode);
            if (costs == null) {
                costs = new float[graphNodeCount];
                Arrays.fill(costs, -1.0f);
                this.edgeCosts.put(sourceNode, costs);
            }

            // run the search from this node
            dijkstra.computeDistances(sourceNode);

            // store the distances
            for (int n = 0; n < graphNodeCount; n++) {
                costs[n] = dijkstra.getDistance(n);
            }
        }

        dijkstra.dispose();

        // mark this build as complete
        this.buildDone[taskIndex] = true;

        long t2 = GameEngine.getTimer().getTime();
    }

    private void buildSourceCosts() {
        long t1 = GameEngine.getTimer().getTime();

        // compute costs to nodes on the graph
        DijkstraSearch dijkstra = new DijkstraSearch(this.graph);
        int graphNodeCount = this.graph.getNodeCount();

        // for each source node
        for (int i = 0; i < sourceNodes.size(); i++) {
            int sourceNode = (Integer) sourceNodes.get(i);

            // build cost vector
            float[] costs = (float[]) this.edgeCosts.get(sourceNode);
            if (costs == null) {
                costs = new float[graphNodeCount];
                Arrays.fill(costs, -1.0f);
                this.edgeCosts.put(sourceNode, costs);
            }

            // run the search from this node
            dijkstra.computeDistances(sourceNode);

            // store the distances
            for (int n = 0; n < graphNodeCount; n++) {
                costs[n] = dijkstra.getDistance(n);
            }
        }

        dijkstra.dispose();

        long t2 = GameEngine.getTimer().getTime();
    }

    private void buildCostsFrom(int sourceNode) {
        long t1 = GameEngine.getTimer().getTime();

        // compute costs to nodes on the graph
        DijkstraSearch dijkstra = new DijkstraSearch(this.graph);
        int graphNodeCount = this.graph.getNodeCount();

        // only if this node has no costs yet
        if (lookupCost(sourceNode, 0) == -1.0f) {

            // Reached only while entry 0 reads -1. That includes the case of no vector at all,
            // since lookupCost returns -1 then.
            dijkstra.computeDistances(sourceNode);

            // build cost vector
            float[] costs = (float[]) this.edgeCosts.get(sourceNode);
            if (costs == null) {
                costs = new float[graphNodeCount];
                Arrays.fill(costs, -1.0f);
                this.edgeCosts.put(sourceNode, costs);
            }

            // store the distances
            for (int n = 0; n < graphNodeCount; n++) {
                costs[n] = dijkstra.getDistance(n);
            }
        }

        dijkstra.dispose();

        long t2 = GameEngine.getTimer().getTime();
    }


    public final boolean isBuildComplete() {
        // buildDone is null until startBuild runs. An empty array, from a build with no threads,
        // counts as complete.
        boolean complete = true;
        for (int i = 0; i < this.buildDone.length; i++) {
            complete &= buildDone[i];
        }

        if (complete) {
            Log2.flush();
        }

        return complete;
    }

    private void startSearch() {

        // start path query handler thread
        this.pathSearch = new AStarSearch(this.graph, new DistanceHeuristic());
        this.searchThread = new PathWorker(this, this);

        Thread thread = new Thread(searchThread, "[daedalus] graph search thread");
        thread.start();
    }



    /**
     * iterate over all lights
     */
    private void applyAllLights() {
        // generate safety map based on line of sight to lights
        List lights = GameEngine.getLighting().getLights();
        Vector2f cellPosition = new Vector2f();
        for (PointLight lightI : (List<PointLight>) lights) {
            // compute cells within bounds
            BoundingBox bounds = lightI.getBounds();
            int minCellX = toCellX(bounds.min.x);
            int maxCellX = toCellX(bounds.max.x);
            int minCellY = toCellY(bounds.min.y);
            int maxCellY = toCellY(bounds.max.y);

            // for all graph cells in bounds
            float maxRadius2 = lightI.getOuterRadius() * lightI.getOuterRadius();
            for (int cellX = minCellX; cellX < maxCellX + 1; cellX++) {
                for (int cellY = minCellY; cellY < maxCellY + 1; cellY++) {
                    // ensure cell exists
                    NodeCache cell = this.cachedNodes[cellX + cellY * this.width];
                    if (cell == null) {
                        continue;
                    }

                    // check if cell is in bounds
                    cellCenter(cellX, cellY, cellPosition);
                    float dist2 = cellPosition.distanceSquared(lightI.getPosition());
                    if (dist2 <  maxRadius2) {
                        // get blockers for lightI; find first blocker
                        boolean blockedByLight = false;
                        boolean partiallyShadowed = false;
                        boolean blocked;
                        List blockers = GameEngine.getLighting().getOccluderList((BaseLight) lightI);
                        for (int i = 0; i < blockers.size(); i++) {
                            LightBlocker blockerI = (LightBlocker) blockers.get(i);
                            if (blocked = blockerI.isPointShadowed(lightI, cellPosition)) {

                                if (blockerI.isWallBlock()) {
                                    blockedByLight = true;
                                    break;
                                }

                                partiallyShadowed = true;
                            }
                        }

                        if (blockedByLight) {
                            continue;
                        }

                        // compute light value for this node
                        float distanceFactor = 1.0f - (MathUtil.sqrt(dist2) / lightI.getOuterRadius());
                        Color2 clightColor = lightI.getColor();
                        float colorFactor = (clightColor.r + clightColor.g + clightColor.b) / 3.0f;
                        float cellLight = distanceFactor * lightI.getBlinkedIntensity() * colorFactor;
                        if (!partiallyShadowed) {
                            cellLight /= 2.0f;
                        }

                        // create a cell-light map entry
                        cell.nodeMap.put(lightI, cellLight);
                    }
                }
            }
            // repeat for all overlapping lights
        }
    }

    public final float getLightAt(Vector2f position) {
        // get cell
        int cellX = toCellX(position.x);
        int cellY = toCellY(position.y);

        // get cell light map
        NodeCache cell = this.cachedNodes[cellX + cellY * this.width];
        if (cell != null) {
            // get cell map entry
            Set entries = cell.nodeMap.entrySet();
            float totalLight = 0;
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                // Inactive lights add nothing, so a lit cell can read 0. The value -1 means the
                // cell has no cache entry.
                if (((PointLight) entry.getKey()).isActive()) {
                    totalLight += (Float) entry.getValue();
                }
            }

            return totalLight;
        }

        return -1.0f;
    }

    /**
     * get the specified cell's light value
     * @return -1 if there is no cell there
     */
    private float lightAtCell(int cellX, int cellY) {
        // get cell light map
        NodeCache cell = this.cachedNodes[cellX + cellY * this.width];
        if (cell != null) {
            // get cell map entry
            Set entries = cell.nodeMap.entrySet();
            float totalLight = 0;
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((PointLight) entry.getKey()).isActive()) {
                    totalLight += (Float) entry.getValue();
                }
            }

            return totalLight;
        }

        return -1.0f;
    }

    /**
     * The center lies half a cell in from the corner. Cell (2, 3) gives (1.25, 1.75).
     */
    private static void cellCenter(int cellX, int cellY, Vector2f target) {
        target.set(cellX * NavMap.CELL_SIZE + NavMap.CELL_SIZE / 2.0f,
                   cellY * NavMap.CELL_SIZE + NavMap.CELL_SIZE / 2.0f);
    }

    private int toCellX(float tx) {
        return MathUtil.clamp((int) (tx / CELL_SIZE), 0, this.width - 1);
    }

    private int toCellY(float tx) {
        return MathUtil.clamp((int) (tx / CELL_SIZE), 0, this.height - 1);
    }

    /**
     * apply a single light to the cell light graph, updating as necessary.
     * if this light is not in the map, it is added.
     */
    private void applyLight(PointLight light, Vector2f cellPosition) {

        // compute cells within bounds
        BoundingBox bounds = light.getBounds();
        int minCellX = toCellX(bounds.min.x);
        int maxCellX = toCellX(bounds.max.x);
        int minCellY = toCellY(bounds.min.y);
        int maxCellY = toCellY(bounds.max.y);

        // for all graph cells in bounds
        float maxRadius2 = light.getOuterRadius() * light.getOuterRadius();
        for (int cellX = minCellX; cellX < maxCellX + 1; cellX++) {
            for (int cellY = minCellY; cellY < maxCellY + 1; cellY++) {
                // ensure cell exists
                NodeCache cell = this.cachedNodes[cellX + cellY * this.width];
                if (cell == null) {
                    continue;
                }

                // cellPosition is only scratch space and is overwritten for every cell.
                cellCenter(cellX, cellY, cellPosition);
                applyLightToCell(light, cell, cellPosition, maxRadius2);
            }
        }
    }

    private static void applyLightToCell(PointLight light, NodeCache cell, Vector2f cellPosition, float maxRadius2) {

        // check if cell is in bounds
        float dist2 = cellPosition.distanceSquared(light.getPosition());
        if (dist2 <  maxRadius2) {
            // get blockers for lightI; find first blocker
            boolean blockedByLight = false;
            boolean partiallyShadowed = false;
            boolean blocked;
            List blockers = GameEngine.getLighting().getOccluderList((BaseLight) light);
            for (int i = 0; i < blockers.size(); i++) {
                LightBlocker blockerI = (LightBlocker) blockers.get(i);
                if (blocked = blockerI.isPointShadowed(light, cellPosition)) {

                    if (blockerI.isWallBlock()) {
                        blockedByLight = true;
                        break;
                    }

                    partiallyShadowed = true;
                }
            }

            if (blockedByLight) {
                return;
            }

            // compute light value for this node
            float distanceFactor = 1.0f - (MathUtil.sqrt(dist2) / light.getOuterRadius());
            Color2 clightColor = light.getColor();
            float colorFactor = (clightColor.r + clightColor.g + clightColor.b) / 3.0f;
            float cellLight = distanceFactor * light.getBlinkedIntensity() * colorFactor;
            // Same rule as in buildGraph: the value is halved unless a non-wall blocker shadows
            // the cell.
            if (!partiallyShadowed) {
                cellLight /= 2.0f;
            }

            // create a cell-light map entry
            cell.nodeMap.put(light, cellLight);
        }
    }

    /**
     * get a random node from the graph
     */
    public final Waypoint randomNode() {
        int randomNode = MathUtil.randomInt(this.graph.getNodeCount());
        return (Waypoint) this.graph.getNode(randomNode);
    }

    /**
     * get the points of a full path from the map graph
     */
    private List pathPositions(List resultList, int startNodeI, int goalNodeI) {
        // get a path from start to finish
        List path = this.pathSearch.findPath(startNodeI, goalNodeI);

        // collect the node positions
        for (int i = 0; i < path.size(); i++) {
            Integer index = (Integer) path.get(i);
            Waypoint navNode = (Waypoint) this.graph.getNode(index.intValue());

            // convert this node to a vector
            Vector2f position = navNode.getPosition();
            // Positions are appended in path order to the caller's list, and that same list is
            // returned.
            resultList.add(position);
        }


        return resultList;
    }


    public final void submitQuery(long responseID, List resultList, Integer startNodeI, Integer goalNodeI, Vector2f startPosition) {
        submitQueryWithData(responseID, resultList, startNodeI, goalNodeI, startPosition, null);
    }

    public final void submitQueryWithData(long responseID, List resultList, Integer startNodeI, Integer goalNodeI, Vector2f startPosition, Object data) {
        MapTile item = new MapTile(responseID, resultList, startNodeI, goalNodeI, startPosition, data);
        // searchThread is only set by buildGraph or startSearch, so queries must wait for one of
        // them.
        this.searchThread.submit(item);
    }


    /**
     * @return true if the position is outside the map or in an outside cell
     */
    public final boolean isBlocked(Vector2f tloc) {
        // The int cast truncates toward zero. x = -0.3 gives -0.6, which becomes cell 0 and counts
        // as inside; only x at -0.5 or below gives a negative cell.
        int tx = (int) (tloc.x / CELL_SIZE);
        int tz = (int) (tloc.y / CELL_SIZE);

        // Only off-map positions and OUTSIDE cells count as blocked. OBSTACLE cells and node cells
        // return false.
        if (tx < 0 || tx >= this.width
                || tz < 0 || tz >= this.height) {
            return true;
        }

        // outside cells count as blocked
        return this.gridMap[tz][tx] == OUTSIDE;
    }

    public final Integer nodeIndexAt(Vector2f worldPosition) {
        return nodeAt((int) (worldPosition.x / CELL_SIZE), (int) (worldPosition.y / CELL_SIZE));
    }

    /**
     * return the node ID at this location or -1 if it doesn't exist
     *
     * @param cellX cell x
     * @param cellY cell y
     * @return map graph node ID
     */
    private Integer nodeAt(int cellX, int cellY) {
        int i = cellX + cellY * this.width;
        if (i < 0 || i >= this.cachedNodes.length) {
            return -1;
        }

        NodeCache cached = this.cachedNodes[i];
        if (cached == null) {
            return -1;

        } else {
            return cached.graph.getIndex();
        }
    }

    private void pushCandidate(int ox, int oz) {
        if (ox >= 0 && oz >= 0 && ox < this.width && oz < this.height) {
            // This mirrors canCreateNode, so only cells that could hold a node are pushed.
            // Requiring CELL keeps cells that already have a node off the stack. A cell can still
            // be pushed more than once before it is popped; the CELL check in floodFill builds it
            // only once.
            if (this.gridMap[oz][ox] == CELL
                    && ox > 0 && oz > 0 && gridMap[oz][ox - 1] != OBSTACLE && gridMap[oz - 1][ox] != OBSTACLE && gridMap[oz - 1][ox - 1] != OBSTACLE) {

                this.stack.push(new Point2(ox, oz));
            }
        }
    }

    /**
     * create a node at this location on the map, connecting it with all neighbor nodes
     *
     * @param row map row
     * @param col map col
     */
    private int createNodeAt(int row, int col) {

        boolean buildNode = canCreateNode(row, col) && this.gridMap[row][col] == CELL;
        if (buildNode) {
            // this is a good node to construct (i.e. it isn't blocked); attempt to do so
            int cellState = this.gridMap[row][col];
            boolean buildSpecial = cellState == SPECIAL;
            Waypoint node = new Waypoint(this.graph.getNextIndex(), new Vector2f(col * CELL_SIZE, row * CELL_SIZE), buildSpecial);
            this.graph.addNode(node);

            NodeCache cachedNode = new NodeCache(this);
            cachedNode.graph = node;
            int cacheIndex = col + row * this.width;
            this.cachedNodes[cacheIndex] = cachedNode;

            // record the node and connect it to all neighbors
            this.gridMap[row][col] = node.getIndex();

            int index = node.getIndex();
            connectNeighbor(index, row - 1, col, CELL_SIZE);
            connectNeighbor(index, row, col - 1, CELL_SIZE);
            connectNeighbor(index, row, col + 1, CELL_SIZE);
            connectNeighbor(index, row + 1, col, CELL_SIZE);

            connectNeighbor(index, row - 1, col - 1, DIAGONAL_COST);
            connectNeighbor(index, row - 1, col + 1, DIAGONAL_COST);
            connectNeighbor(index, row + 1, col - 1, DIAGONAL_COST);
            connectNeighbor(index, row + 1, col + 1, DIAGONAL_COST);
            return node.getIndex();
        }

        // Returns -1 for an obstacle. Otherwise it returns the stored value: either an existing
        // node index, or a negative state when no node could be built.
        if (this.gridMap[row][col] == OBSTACLE) {
            return -1;
        }

        return this.gridMap[row][col];
    }

    private boolean isFreeCell(int row, int col) {
        // check if this column is traversable
        boolean isCellNonTraversable = !canCreateNode(row, col) || this.gridMap[row][col] != CELL;
        // True only for a cell still in CELL that could hold a node.
        if (isCellNonTraversable) {
            return false;
        }

        return true;
    }

    /**
     * @param row map row
     * @param col map col
     * @return if the specified node's material doesn't block locomotion
     */
    private boolean canCreateNode(int row, int col) {
        // Row 0 and column 0 never get a node, because a node needs its left, lower and diagonal
        // neighbor cells. Those three and the cell itself must all be free of obstacles. A cell
        // holding CELL or an existing node index passes; SPECIAL, OUTSIDE and OBSTACLE do not.
        boolean inbounds = row < this.gridMap.length && col < this.gridMap[0].length && col > 0 && row > 0;
        if (!inbounds) {
            return false;
        }

        // the cell must be free or a node, and its left, lower and diagonal neighbors must not be obstacles
        return (this.gridMap[row][col] == CELL || this.gridMap[row][col] >= 0)
                && this.gridMap[row][col - 1] != OBSTACLE
                && this.gridMap[row - 1][col] != OBSTACLE
                && this.gridMap[row - 1][col - 1] != OBSTACLE;
    }

    /**
     * connect this graph index to the neighbor at (row, col) if it exists
     *
     * @return true if the specified neighbor could exist and thus must be explored further; false if cannot be explored further.
     */
    private boolean connectNeighbor(int graphConnectedIndex, int neighborX, int neighborY, float moveCost) {
        if (graphConnectedIndex >= 0 && canCreateNode(neighborX, neighborY)) {
            if (neighborX < 0 || neighborX >= this.gridMap.length) {
                return false;
            }

            int[] row = this.gridMap[neighborX];

            if (neighborY < 0 || neighborY >= row.length) {
                return false;
            }
            // An edge is added only toward a neighbor that already holds a node (an index of 0 or
            // more). So each adjacent pair is joined once, by whichever of the two is created
            // later. A neighbor still in CELL gets linked when it is built and looks back at this
            // one.
            int cellValue = row[neighborY];

            // connect if exists
            if (cellValue >= 0) {
                connect(this.graph, graphConnectedIndex, cellValue, moveCost);
                return true;
            }

            // continue connect if unmapped and traversable
            if (cellValue == CELL) {
                return true;
            }
        }

        return false;
    }

    private static void connect(Graph graph, int endPointA, int endPointB, float connectionCost) {
        // -1 means "no node", so such an edge is skipped.
        if (endPointB == -1 || endPointA == -1) {
            return;
        }

        graph.addEdge(new GraphEdge(endPointA, endPointB, connectionCost));
    }

    public final boolean isDisposed() {
        return isDisposed;
    }

    /**
     * dump this map to a readable representation
     */
    private void dumpGrid() {

        String dump = "";

        // Each cell is printed as wide as the digit count of width * height plus one. A 40 by 25
        // map gives 4 + 1 = 5 characters per cell. Rows print from the highest index down.
        int expectedWidth = ("" + (this.width * this.height)).length() + 1;
        for (int i = this.height - 1; i >= 0; i--) {
            dump = "";
            for (int j = 0; j < this.width; j++) {
                // display as W for obstacle, E for free cell, O for outside, the id for a node
                int cellValue = this.gridMap[i][j];
                if (cellValue == OBSTACLE) {
                    dump += padString("W", expectedWidth);
                } else if (cellValue == CELL) {
                    dump += padString("E", expectedWidth);
                } else if (cellValue == OUTSIDE) {
                    dump += padString("O", expectedWidth);
                } else {
                    dump += format(cellValue, expectedWidth);
                }
            }

            Log2.flush();
        }
    }

    private static String format(int value, int width) {
        String src = value + "";
        while (src.length() < width) {
            src = " " + src;
        }
        return src;
    }

    private static String padString(String src, int width) {
        src = src + "";
        while (src.length() < width) {
            src = " " + src;
        }
        return src;
    }


    public final void render() {
        // draw a scene with only the map graph
        GLPrimitiveDrawer.beginLines(edgeColor, 1.0f);
        List nodeList = this.graph.getNodes();
        for (int i = 0; i < nodeList.size(); i++) {
            Waypoint node = (Waypoint) nodeList.get(i);
            List edges = this.graph.getEdges(i);
            for (int li = 0; li < edges.size(); li++) {
                GraphEdge edge = (GraphEdge) edges.get(li);
                Waypoint neighbor = (Waypoint) this.graph.getNode(edge.getTarget());

                // draw the line between neighbors
                node.getPosition().draw();
                neighbor.getPosition().draw();
            }
        }

        GLPrimitiveDrawer.endLines();

        GLPrimitiveDrawer.beginPoints(safeColor, 6.0f);

        // plot nodes in the graph
        for (int i = 0; i < nodeList.size(); i++) {
            // determine color
            // plot points for the map graph
            Waypoint node = (Waypoint) nodeList.get(i);
            if (node.isWalkable()) {
                // set safety color
                blockedColor.applyGlColorScaled(1.0f);
            } else {
                safeColor.applyGlColorScaled(1.0f);
            }

            node.getPosition().draw();
        }

        GLPrimitiveDrawer.endPoints();
    }

    public final Graph getGraph() {
        return graph;
    }

    protected final void enqueue(MapTile response) {
        this.pendingRequests.add(response);
    }

    @Override
    public final void updateState(long time, float dt) {
        MapTile response;
        // Every finished response is drained on the thread that calls updateState. The concurrent
        // queue lets enqueue add responses from another thread meanwhile. Each message is
        // addressed to the response's seed.
        while ((response = (MapTile) this.pendingRequests.poll()) != null) {
            // this response must be returned to its seeding agent
            EntityMessage e = GameEngine.getEntities().createMessage(0L, response.seed, (short) 7, response);
            GameEngine.getEntities().sendMessage(e);
        }
    }

    public final void addSource(int nodeIndex) {
        // startBuild reads the sources and destinations. Nodes added afterwards have no vector
        // until startBuild runs again or getCost builds one.
        this.sourceNodes.add(nodeIndex);
        new StringBuilder("[MapGraph] source node: ").append(nodeIndex);
        Log2.flush();
    }

    public final void addDestination(int nodeIndex) {
        this.destNodes.add(nodeIndex);
        new StringBuilder("[MapGraph] dest node: ").append(nodeIndex);
        Log2.flush();
    }
}
