/*
 * Orders Drawable2 instances by fog-of-war draw type, highest value first: with values 0 and 2,
 * compare returns 2 - 0 = 2, so the drawable with value 2 sorts before the one with 0.
 */
package com.brimeno.shoot.engine.layer;

import java.util.Comparator;

final class DrawTypeComparator implements Comparator {
	private LayerGroup layerGroup;
	
	DrawTypeComparator(LayerGroup layerGroup) {
	}

	private static int compareFowDraw(Drawable2 draw1, Drawable2 draw2) {
		return draw2.getFowDrawType().getValue() - draw1.getFowDrawType().getValue();
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		Drawable2 draw1 = (Drawable2) arg0;
		Drawable2 draw2 = (Drawable2) arg1;
		return draw2.getFowDrawType().getValue() - draw1.getFowDrawType().getValue();
	}
}
