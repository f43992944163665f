package com.brimeno.shoot.display.gui.layout;

import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

import java.util.List;

/**
 * Lays out (or packs) child elements of a {@link com.brimeno.shoot.display.gui.widgets.WidgetContainer} 
 */
public abstract class WidgetLayout {
	/**
	 * Set by setHost; layoutChildren reads and resizes it, so it must be set before any layout
	 * runs.
	 */
	protected WidgetContainer host;
	
	/**
	 * Receives the host's child list; implementations must leave the host's size set to the packed
	 * result.
	 */
	public abstract void layoutChildren(List children);
	
	public final void setHost(WidgetContainer host) {
		this.host = host;
	}
}
