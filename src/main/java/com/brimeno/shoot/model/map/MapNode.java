/*
 * Declares a node that accepts a NavMap visit and reports an integer layer.
 */
package com.brimeno.shoot.model.map;

public interface MapNode {
	void visit(NavMap pNavMap);

	int getLayer();
}
