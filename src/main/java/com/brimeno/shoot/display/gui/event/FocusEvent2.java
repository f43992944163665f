/*
 * Focus event adding nothing to the base widget and consumed fields.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public final class FocusEvent2 extends Event2{

	public FocusEvent2() {
		super();
	}
}
