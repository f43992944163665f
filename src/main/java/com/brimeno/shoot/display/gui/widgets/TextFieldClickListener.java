package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

final class TextFieldClickListener implements ActionListener {
	private TextField2 textField;

	TextFieldClickListener(TextField2 textField) {
		this.textField= textField;
	}

	@Override
	public final void onAction(ActionEvent event) {
		// Places the caret where the user clicked, making the label's parent the active container.
		if (!this.textField.focused3) {
			this.textField.screen.setFocus(this.textField.label.parent);
			event.consumed= true;
			Vector2f clickPosition= CursorSprite.getInstance().getPosition();
			Point2 mouseGridPos= this.textField.screen.toGridPoint(clickPosition);
			int mouseX= mouseGridPos.x;
			int textX= mouseX - this.textField.label.getAbsolutePosition().x;
			// The index returned is the character under the click in the shown text, which starts at
			// the scroll offset; the increment puts the caret after it.
			this.textField.cursorPos= this.textField.scrollOffset + this.textField.label.findCharIndexAt(this.textField.label.getText(), textX);
			++this.textField.cursorPos;
			// Restarting the blink timer and hiding the cursor starts a fresh blink cycle from the
			// click.
			this.textField.blinkTimer.init();
			this.textField.cursorVisible= false;
		}

	}
}
