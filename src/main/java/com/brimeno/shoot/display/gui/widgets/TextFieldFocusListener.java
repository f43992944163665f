/*
 * Gives hover feedback to a text field that is neither active nor focused3: Widget.handleInput
 * calls onPress when the pointer enters the hit box, which makes the background opaque and beeps,
 * and calls onRelease when it leaves, which makes it transparent again.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class TextFieldFocusListener extends MouseListener {
	private TextField2 textField;

	TextFieldFocusListener(TextField2 textField) {
		this.textField= textField;
	}

	@Override
	public final void onRelease() {
		if (!textField.active && !textField.focused3) {
			textField.backgroundColor.a= 0.0F;
		}

	}

	@Override
	public final void onPress() {
		if (!textField.active && !textField.focused3) {
			textField.backgroundColor.a= 1.0F;
			textField.screen.beep();
		}

	}
}
