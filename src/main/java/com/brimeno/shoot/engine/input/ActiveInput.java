package com.brimeno.shoot.engine.input;

import com.brimeno.shoot.engine.input.controllers.InputControl;

public final class ActiveInput extends InputControl {
	
	private InputActiveType activeType;
	
	/**
	 * 
	 * @param name - name of the input
	 * @param type - type of the input
	 * @param value - actual mapping to raw input. Input mapping depends on input type
	 * @param activeType - whether to respond to positive, negative or both values
	 */
	public ActiveInput(String name, InputType type, int value, InputActiveType activeType) {
		super(name, type, value);
		this.activeType = activeType;
		// Ids are built from all four fields, so controls with the same mapping share one id.
		this.id = buildId(name, type, value, activeType);
	}
	
	public static String buildId(String name, InputType type, int value, InputActiveType activeType) {
		return name + ":" + type + ":" + value + ":" + activeType;
	}

	private void reassign(InputType type, int value, InputActiveType activeType) {
		this.type = type;
		this.code = value;
		this.activeType = activeType;
		this.id = buildId(this.name, this.type, this.code, this.activeType);
	}
	
	/**
	 * Input outside the accepted direction reads as zero and inactive; negative-only input is
	 * flipped so the stored value is positive.
	 */
	public final void setValue(float input) {
		float previous = this.value;
		if(this.activeType == InputActiveType.BOTH ||
				(this.activeType == InputActiveType.POSITIVE && input > 0) ||
				(this.activeType == InputActiveType.NEGATIVE && input < 0)) {
			this.value = this.activeType == InputActiveType.NEGATIVE ? -input : input;
			setActive(input != 0 ? true : false);
		}
		else {
			this.value = 0;
			setActive(false);
		}
		updateChanged(previous);
	}
	
	public final String toString() {
		return String.valueOf(this.value);
	}

}
