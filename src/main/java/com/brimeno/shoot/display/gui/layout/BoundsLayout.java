/*
 * Sizes a container to cover its children without moving them: each child is packed where it
 * stands and the host's size becomes the largest right and bottom extent reached from the
 * children's local positions; with no children the host gets 0 by 0.
 */
package com.brimeno.shoot.display.gui.layout;

import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.util.math.Point2;

import java.util.List;

/**
 * Positions child widgets at their specified locations
 */
public final class BoundsLayout extends WidgetLayout {
	@Override
	public final void layoutChildren(List children) {
		Point2 maxSize = new Point2();
		
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.get(i);
			
			child.pack();
			
			// LEFT counts the full width past x, CENTER half and RIGHT none, so x 100 with width
			// 40 reaches 140, 120 or 100.
			maxSize.x = Math.max(maxSize.x, child.getLocalPosition().x + alignOffset(child));
			maxSize.y = Math.max(maxSize.y, child.getLocalPosition().y + child.getSize().y);
		}
		
		host.setSize(maxSize);
	}
	
	private static int alignOffset(Widget widget) {
		int offset = 0;
		
		switch (widget.getAlign()) {
			case LEFT: {
				offset = widget.getSize().x;
				break;
			}
			case CENTER: {
				offset = widget.getSize().x / 2;
				break;
			}
			case RIGHT: {
				offset = 0;
				break;
			}
		}
		
		return offset;
	}
}
