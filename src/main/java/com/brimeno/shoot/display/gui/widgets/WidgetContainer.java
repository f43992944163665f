/*
 * Holds an ordered list of child widgets and forwards drawing, state updates, input and attach or
 * detach to each of them in list order, drawing itself before its children and handing input to
 * the children before itself. Child positions and the container's size come from a WidgetLayout,
 * BoundsLayout by default, which pack runs only while the layout is marked dirty. When clipping is
 * on, the children's drawing is wrapped in a scissor, and input reaches a child only where its hit
 * box meets the incoming clip box.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.layout.BoundsLayout;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for other Widgets.
 */
public class WidgetContainer extends Widget {
	/**
	 * Insertion order is draw, update and input order; change it through the add, insert and
	 * remove methods so the hierarchy is invalidated.
	 */
	private List children;
	protected WidgetLayout layout;
	private boolean clipEnabled;
	private BoundingBox clipRect;
	
	public WidgetContainer(WidgetContainer parent) {
		super(parent);
		
		children = new ArrayList();
		
		setLayout(new BoundsLayout());
		clipRect = new BoundingBox();
		addClickListener(new ContainerDeselectHandler(this));
	}
	
	@SuppressWarnings("unused")
	private boolean isClipEnabled() {
		return clipEnabled;
	}
	
	public final void enableClipping(boolean clipping) {
		// True turns clipping on; false turns it off.
		clipEnabled = clipping;
	}
	
	@Override
	public void drawBorder() {
		// Children draw between applyScissor(true) and applyScissor(false), so clipping limits
		// them but not this container's own border.
		if (isVisible()) {
			super.drawBorder();
			if (clipEnabled) {
				applyScissor(true);
			}
			
			for (int i = 0; i < children.size(); i++) {
				Widget child = (Widget) children.get(i);
				
				child.drawBorder();
			}
			
			if (clipEnabled) {
				applyScissor(false);
			}
		}
	}
	
	private void updateSelf(boolean flag) {
		if (isVisible()) {
			super.drawBorder();
			if (clipEnabled) {
				applyScissor(true);
			}
			for (int i = 0; i < children.size(); i++) {
				Widget child = (Widget) children.get(i);
				child.drawBorder();
			}
			if (clipEnabled) {
				applyScissor(false);
			}
		}
	}
	
	@Override
	public void drawBackground() {
		if (isVisible()) {
			super.drawBackground();
			if (clipEnabled) {
				applyScissor(true);
			}
			
			for (int i = 0; i < children.size(); i++) {
				Widget child = (Widget) children.get(i);
				
				child.drawBackground();
			}
			
			if (clipEnabled) {
				applyScissor(false);
			}
		}
	}
	
	@Override
	public void pack() {
		// Runs only while layoutDirty is set, so repeat calls do nothing until the layout is
		// marked dirty again; the layout first places the children and sizes this container, then
		// updateLayout recomputes this widget and each child from those values, and hierarchyRoot
		// is true only during that work.
		if (layoutDirty) {
			hierarchyRoot = true;
			
			layout.layoutChildren(children);
			updateLayout();
			
			layoutDirty = false;
			hierarchyRoot = false;
		}
	}
	
	@Override
	protected final void updateLayout() {
		super.updateLayout();
		
		for (int i = 0; i < children.size(); i++) {
			((Widget) children.get(i)).updateLayout();
		}
	}
	
	protected void addChild(Widget container) {
		insertChild(container, children.size());
	}
	
	protected final void insertChild(Widget container, int index) {
		children.add(index, container);
		// New children inherit the container's font and text color at insertion time. The field is
		// set directly: a child's setFont override may forward to parts its constructor has not made yet.
		container.font = getFont();
		container.setTextColor(getTextColor());
		
		invalidateHierarchy();
	}
	
	@Override
	public final void setTextColor(Color2 color) {
		super.setTextColor(color);
		
		// children is still null while the Widget constructor runs, so a call from there sets only
		// this widget's own color.
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((Widget) children.get(i)).setTextColor(color);
			}
		}
	}
	
	public Widget getChild(int index) {
		return (Widget) this.children.get(index);
	}
	
	public boolean removeChild(Widget item) {
		// Invalidates even when the item is not a child and nothing is removed.
		invalidateHierarchy();
		return this.children.remove(item);
	}
	
	public Widget removeChildAt(int index) {
		invalidateHierarchy();
		return (Widget) this.children.remove(index);
	}
	
	public int size() {
		return this.children.size();
	}
	
	public void clear() {
		invalidateHierarchy();
		this.children.clear();
	}
	
	@Override
	public void updateState(long delta, float deltaSec) {
		super.updateState(delta, deltaSec);
		
		for (int i = 0; i < this.children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			
			child.updateState(delta, deltaSec);
		}
	}
	
	@Override
	public final void handleInput(MenuInputHandler input, boolean isMouseHit, BoundingBox clipRect) {
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			// The shared clipRect is reset from the incoming box for each child and cut down to
			// its overlap with that child's hit box: incoming 0,0 to 100,100 and hit box 80,90 to
			// 150,120 give 80,90 to 100,100, which is non-empty and is passed on.
			this.clipRect.copyFrom(clipRect);
			BoundingBox clipbox3 = this.clipRect;
			BoundingBox clipbox2 = child.getHitBox();
			BoundingBox clipbox1 = clipbox3;
			clipbox1.min.set(Math.max(clipbox1.min.x, clipbox2.min.x), Math.max(clipbox1.min.y, clipbox2.min.y));
			clipbox1.max.set(Math.min(clipbox1.max.x, clipbox2.max.x), Math.min(clipbox1.max.y, clipbox2.max.y));
			BoundingBox clipbox = this.clipRect;
			
			boolean flag = clipbox.min.x < clipbox.max.x && clipbox.min.y < clipbox.max.y;
			
			if (flag && this.clipRect.overlaps(child.getHitBox())) {
				child.handleInput(input, isMouseHit, this.clipRect);
			}
		}
		
		// The container handles the input itself only after every child has had it, and with the
		// incoming clip box rather than a narrowed one.
		super.handleInput(input, isMouseHit, clipRect);
	}
	
	public WidgetLayout getLayout() {
		return this.layout;
	}
	
	public void setLayout(WidgetLayout layout) {
		this.layout = layout;
		layout.setHost(this);
	}
	
	@Override
	protected final boolean isLeaf() {
		// True unless some child is focused; a container with no children counts as a leaf.
		boolean isLeaf = true;
		
		for (int i = 0; i < this.children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			
			isLeaf &= !child.isFocused();
		}
		
		return isLeaf;
	}
	
	/**
	 * Returns the live list, so changes made through it bypass invalidateHierarchy.
	 */
	public List getChildren() {
		return children;
	}
	
	@Override
	public void onAttach() {
		// Forwards the call to each child in list order.
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.get(i);
			
			child.onAttach();
		}
	}
	
	@Override
	public void onDetach() {
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.get(i);
			
			child.onDetach();
		}
	}
}
