/*
 * Maps mouse axes, the wheel and buttons to raw codes and display labels; both lookups return null
 * on a miss.
 */
package com.brimeno.shoot.engine.input;

public enum MouseInputs {
	/**
	 * Axis codes start at 10, so they stay apart from button codes 0 to 7 in the one value space
	 * that fromValue searches.
	 */
	MOUSE_X(10, "MOUSE X"),
	MOUSE_Y(11, "MOUSE Y"),
	MOUSE_WHEEL(12, "WHEEL"),
	MOUSE_BUTTON_1(0, "MOUSE B1"),
	MOUSE_BUTTON_2(1, "MOUSE B2"),
	MOUSE_BUTTON_3(2, "MOUSE B3"),
	MOUSE_BUTTON_4(3, "MOUSE B4"),
	MOUSE_BUTTON_5(4, "MOUSE B5"),
	MOUSE_BUTTON_6(5, "MOUSE B6"),
	MOUSE_BUTTON_7(6, "MOUSE B7"),
	MOUSE_BUTTON_8(7, "MOUSE B8");
	
	public int value;
	
	public String pres;
	
	private MouseInputs(int value, String pres) {
		this.value = value;
		this.pres = pres;
	}
	
	public final int getValue() {return this.value;}

	/**
	 * Cached once because values() returns a fresh array on every call.
	 */
	private static MouseInputs[] vals = MouseInputs.values();
	
	public final static MouseInputs fromValue(int v) {
		MouseInputs i = null;
		for(MouseInputs v1 : vals) {
			if(v1.value == v) {
				i = v1;
				break;
			}
		}
		return i;
	}
	
	public final static MouseInputs fromString(String s) {
		MouseInputs i = null;
		for(MouseInputs v1 : vals) {
			if(v1.pres.equals(s)) {
				i = v1;
				break;
			}
		}
		return i;
	}
	
	public String toString() {
		return this.pres;
	}
}
