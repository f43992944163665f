/*
 * Switches a text field into and out of editing when its widget is activated or deactivated:
 * onShow enables key repeat, discards queued key events, makes the background opaque and moves the
 * caret, and onHide undoes these and resets the caret to 0.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.LifecycleListener;

import org.lwjgl.input.Keyboard;

final class TextFieldActivationListener implements LifecycleListener {
	private TextField2 textField;

	TextFieldActivationListener(TextField2 textField) {
		this.textField= textField;
	}

	@Override
	public final void onShow() {
		Keyboard.enableRepeatEvents(true);

		// drain pending keyboard events
		while(Keyboard.next()) {
			Keyboard.getEventKey();
			Keyboard.poll();
		}

		this.textField.setBackgroundRenderer(this.textField.screen.loadTexture("/textures/core/widgets/np_roundBorders_2.png"));
		this.textField.backgroundColor.a= 1.0F;
		// Only a caret at 0, where onHide leaves it, is moved to the end of the buffer; any other
		// position is kept.
		if (this.textField.cursorPos == 0) {
			this.textField.cursorPos= this.textField.buffer.length();
		}

		this.textField.scrollToCursor();
	}

	@Override
	public final void onHide() {
		Keyboard.enableRepeatEvents(false);
		this.textField.setBackgroundRenderer(this.textField.screen.getRoundBordersAsset());
		this.textField.backgroundColor.a= 0.0F;
		this.textField.cursorPos= 0;
		this.textField.scrollToCursor();
	}
}
