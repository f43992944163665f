/*
 * Stacks the shown children of a container in one row or column: each is packed and placed after
 * the previous one along the main axis, with spacing between neighbours, and the host is resized
 * to the summed length and the largest cross size plus padding on both sides. Optional stretch
 * raises each child's cross-axis maximum toward the host's, and centering then moves the whole
 * block into the middle of the host's inner area. The fluent setters configure it before the host
 * packs.
 */
package com.brimeno.shoot.display.gui.layout;

import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.util.math.Point2;

import java.util.ArrayList;
import java.util.List;

/**
 * Aligns children horizontally or vertically with spacing
 */
public final class RowLayout extends WidgetLayout {
	private RowLayoutType orientation;
	private Point2 padding;
	private int spacing;
	private boolean stretch;
	private boolean centered;
	/**
	 * Scratch list of the shown children, cleared and refilled on every layoutChildren call.
	 */
	private List children;
	
	public RowLayout(RowLayoutType layoutType) {
		this.spacing = 0;
		this.stretch = false;
		this.centered = false;
		this.orientation = RowLayoutType.VERTICAL;
		this.orientation = layoutType;
		this.padding = new Point2();
		this.children = new ArrayList();
	}
	
	@Override
	public final void layoutChildren(List children) {
		int i;
		
		this.children.clear();
		
		// Children that are not shown are still packed but take no place in the row and are never
		// moved.
		for (i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.get(i);
			
			if (child.isShown()) {
				this.children.add(child);
			}
			else {
				child.pack();
			}
		}
		
		Point2 packedSize = new Point2(0, 0);
		
		int position;
		
		if (orientation == RowLayoutType.VERTICAL) {
			position = padding.y;
		}
		else {
			position = padding.x;
		}
		
		int childIndex = 0;
		int endPos = 0;
		
		for (i = 0; i < this.children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			
			child.pack();
			
			int spacing = 0;
			
			// Spacing follows every child but the last, so n children add n - 1 gaps.
			if (childIndex < this.children.size() - 1) {
				spacing = this.spacing;
			}
			
			if (orientation == RowLayoutType.VERTICAL) {
				packedSize.x = Math.max(packedSize.x, child.getSize().x);
				// Vertical, padding 5, spacing 5, heights 20 and 30, widths 50 and 70: the
				// children land at y 5 and 30, packedSize reaches 70 by 55 and the host gets 80 by
				// 65.
				packedSize.y = packedSize.y + (child.getSize().y + spacing);
				
				child.setPosition(padding.x, position);
				
				// The cross-axis maximum becomes the host's maximum less padding on both sides,
				// but never less than the child's current size, and the child is repacked;
				// packedSize above was already taken from its size before stretching.
				if (stretch) {
					child.setMaxSize(Math.max(child.getSize().x, host.getMaxSize().x - 2 * padding.x), child.getMaxSize().y);
					
					child.pack();
				}
				
				position += child.getSize().y + spacing;
			}
			else {
				packedSize.x = packedSize.x + (child.getSize().x + spacing);
				packedSize.y = Math.max(packedSize.y, child.getSize().y);
				
				child.setPosition(position, padding.y);
				
				if (stretch) {
					child.setMaxSize(child.getMaxSize().x, Math.max(child.getSize().y, host.getMaxSize().y - 2 * padding.y));
					
					child.pack();
				}
				
				position += child.getSize().x + spacing;
			}
			
			++childIndex;
			// Running end of the row, excluding leading padding; centering measures the free space
			// from it.
			endPos = position - (orientation == RowLayoutType.VERTICAL ? padding.y : padding.x);
		}
		
		// Each shift by one doubles the padding, counting it on both sides.
		packedSize.set(packedSize.x + (padding.x << 1), packedSize.y + (padding.y << 1));
		
		host.setSize(packedSize);
		
		if (centered) {
			// Reused as the inner area, read back from the host after setSize.
			packedSize.set(host.getSize().x - (padding.x << 1), host.getSize().y - (padding.y << 1));
			for (i = 0; i < this.children.size(); i++) {
				Widget child = (Widget) this.children.get(i);
				if (orientation == RowLayoutType.VERTICAL) {
					// Each child moves by half the free space: inner width 100 and child width 60
					// shift it 20 across, and inner height 120 with endPos 80 shifts every child
					// 20 down.
					int dx = packedSize.x - child.getSize().x;
					int dy = packedSize.y - endPos;
					
					child.setPosition(child.getLocalPosition().x + dx / 2, child.getLocalPosition().y + dy / 2);
				}
				else {
					int dx = packedSize.x - endPos;
					int dy = packedSize.y - child.getSize().y;
					
					child.setPosition(child.getLocalPosition().x + dx / 2, child.getLocalPosition().y + dy / 2);
				}
				
				child.pack();
			}
		}
	}

	public final RowLayout setCentered(boolean centered) {
		this.centered = centered;
		return this;
	}

	@SuppressWarnings("unused")
	private boolean isCentered() {
		return centered;
	}

	public final Point2 getPadding() {
		return padding;
	}

	public final RowLayout setPaddingAll(int padding) {
		this.padding.set(padding, padding);
		return this;
	}

	public final RowLayout setPadding(int x, int y) {
		this.padding.set(x, y);
		return this;
	}

	public final int getSpacing() {
		return spacing;
	}

	public final RowLayout setSpacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	@SuppressWarnings("unused")
	private boolean isStretch() {
		return stretch;
	}

	public final RowLayout enableStretch(boolean stretch) {
		this.stretch = true;
		return this;
	}
}
