/*
 * Base event holding the source widget and a consumed flag, both public.
 */
package com.brimeno.shoot.display.gui.event;

import com.brimeno.shoot.display.gui.widgets.Widget;

@SuppressWarnings("unused")
public abstract class Event2{	
	public Widget widget;
	public boolean consumed;
}
