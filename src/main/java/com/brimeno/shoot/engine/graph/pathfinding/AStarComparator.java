/*
 * Orders Integer node indices for AStarSearch's priority queue by reading that search's
 * estimatedCost array at compare time. After a cost changes, the index must be removed and offered
 * again, as findPath does.
 */
package com.brimeno.shoot.engine.graph.pathfinding;

import java.util.Comparator;

/**
 * Orders node indices by their current estimated cost
 */
final class AStarComparator implements Comparator { 
	private AStarSearch search;

	AStarComparator(AStarSearch search) {
		this.search = search;
	}
	
	private int compare(Integer i1, Integer i2) {
		float cost1 = search.estimatedCost[i1.intValue()];
		float cost2 = search.estimatedCost[i2.intValue()];
		
        if (cost1 < cost2) {
        	return -1;
        } else if (cost1 == cost2) {
        	return 0;
		} else {
           return 1;
		}
	}

	/**
	 * @see AStarComparator#compare
	 */
	public final int compare(Object o1, Object o2) { 
		// The casts throw ClassCastException if the queue holds anything but Integers.
		return compare((Integer)o1, (Integer)o2);
	}  	
}
