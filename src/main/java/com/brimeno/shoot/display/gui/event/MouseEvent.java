/*
 * Mouse event carrying pointer position, button index and wheel delta on top of the base fields.
 */
package com.brimeno.shoot.display.gui.event;

@SuppressWarnings("unused")
public final class MouseEvent extends Event2
{
	private static int TYPE_PRESS = 1;
	private static int TYPE_RELEASE = 2;
	private static int TYPE_WHEEL = 3;
	
	public float x;
	public float y;
	public int button;
	public float wheelDelta;
}
