/*
 * Lists the gamepad POV directions, axes and buttons, each tagged with its input type, raw index
 * and display label. Because indices repeat across types (index 0 is POV_LEFT, AXIS_0 and
 * BUTTON_1), both lookups match on type as well as on index or label, and return null when nothing
 * matches.
 */
package com.brimeno.shoot.engine.input;

public enum GamePadInputs {
	POV_LEFT(InputType.GAMEPAD_POV, 0, "POV LEFT"),
	POV_RIGHT(InputType.GAMEPAD_POV, 1, "POV RIGHT"),
	POV_UP(InputType.GAMEPAD_POV, 2, "POV UP"),
	POV_DOWN(InputType.GAMEPAD_POV, 3, "POV DOWN"),
	AXIS_0(InputType.GAMEPAD_AXIS, 0, "AXIS 0"),
	AXIS_1(InputType.GAMEPAD_AXIS, 1, "AXIS 1"),
	AXIS_2(InputType.GAMEPAD_AXIS, 2, "AXIS 2"),
	AXIS_3(InputType.GAMEPAD_AXIS, 3, "AXIS 3"),
	AXIS_4(InputType.GAMEPAD_AXIS, 4, "AXIS 4"),
	AXIS_5(InputType.GAMEPAD_AXIS, 5, "AXIS 5"),
	/**
	 * Button labels count from 1 while raw indices count from 0, so BUTTON_1 maps to index 0.
	 */
	BUTTON_1(InputType.GAMEPAD_BUTTON, 0, "BUTTON 1"),
	BUTTON_2(InputType.GAMEPAD_BUTTON, 1, "BUTTON 2"),
	BUTTON_3(InputType.GAMEPAD_BUTTON, 2, "BUTTON 3"),
	BUTTON_4(InputType.GAMEPAD_BUTTON, 3, "BUTTON 4"),
	BUTTON_5(InputType.GAMEPAD_BUTTON, 4, "BUTTON 5"),
	BUTTON_6(InputType.GAMEPAD_BUTTON, 5, "BUTTON 6"),
	BUTTON_7(InputType.GAMEPAD_BUTTON, 6, "BUTTON 7"),
	BUTTON_8(InputType.GAMEPAD_BUTTON, 7, "BUTTON 8"),
	BUTTON_9(InputType.GAMEPAD_BUTTON, 8, "BUTTON 9"),
	BUTTON_10(InputType.GAMEPAD_BUTTON, 9, "BUTTON 10"),
	BUTTON_11(InputType.GAMEPAD_BUTTON, 10, "BUTTON 11"),
	BUTTON_12(InputType.GAMEPAD_BUTTON, 11, "BUTTON 12");

	public int value;
	
	public String pres;
	
	public InputType type;
	
	private GamePadInputs(InputType type, int value, String pres) {
		this.value = value;
		this.pres = pres;
		this.type = type;
	}
	
	public final int getValue() {return this.value;}
	
	/**
	 * Linear scan of values(); the first constant whose index and type both match wins.
	 */
	public final static GamePadInputs fromValue(InputType type, int v) {
		GamePadInputs i = null;
		for(GamePadInputs v1 : values()) {
			if(v1.value == v && v1.type == type) {
				i = v1;
				break;
			}
		}
		return i;
	}
	
	public final static GamePadInputs fromString(InputType type, String s) {
		GamePadInputs i = null;
		for(GamePadInputs v1 : values()) {
			if(v1.pres.equals(s) && v1.type == type) {
				i = v1;
				break;
			}
		}
		return i;
	}
	
	/**
	 * Returns the label, so fromString(type, x.toString()) gives back x.
	 */
	public String toString() {
		return this.pres;
	}
}
