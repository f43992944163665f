/*
 * Edits the text field's buffer and caret from key presses, but only while the field is active,
 * not focused3, and the event names it as target. Navigation and deletion keys are matched by key
 * code and marked special. Any other character that matches the field's pattern and that the font
 * can draw is inserted at the caret, unless maxLength is reached. The view is then scrolled to the
 * caret, and the event is consumed, which stops Widget.dispatchKey from passing it to ancestors.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

import java.util.regex.Pattern;

final class TextFieldKeyListener extends KeyListener {
	private TextField2 textField;

	TextFieldKeyListener(TextField2 textField) {
		this.textField= textField;
	}

	@Override
	public final void onKey(KeyEvent event) {
		if (this.textField.active && !this.textField.focused3 && event.widget == textField) {
			boolean rejected= false;
			boolean isSpecial= false;
			
			switch (event.keyCode) {
			// backspace
			case 14:
				// Backspace removes the character before the caret and steps back: buffer "abc"
				// with caret 2 becomes "ac" with caret 1.
				if (this.textField.cursorPos > 0) {
					this.textField.buffer.deleteCharAt(this.textField.cursorPos - 1);
					--this.textField.cursorPos;
				} else {
					this.textField.screen.beep();
				}

				isSpecial= true;
				break;
				
			// home
			case 199:
				this.textField.cursorPos= 0;
				isSpecial= true;
				break;
				
			// left arrow
			case 203:
				if (this.textField.cursorPos > 0) {
					--this.textField.cursorPos;
				} else {
					this.textField.screen.beep();
				}

				isSpecial= true;
				break;
				
			// right arrow
			case 205:
				if (this.textField.cursorPos < this.textField.buffer.length()) {
					++this.textField.cursorPos;
				} else {
					this.textField.screen.beep();
				}

				isSpecial= true;
				break;
				
			// end
			case 207:
				this.textField.cursorPos= this.textField.buffer.length();
				isSpecial= true;
				break;
				
			// delete
			case 211:
				// Delete removes the character just after the caret; the caret itself does not
				// move.
				if (this.textField.cursorPos < this.textField.buffer.length()) {
					this.textField.buffer.deleteCharAt(this.textField.cursorPos);
					
					isSpecial= true;
				} else {
					this.textField.screen.beep();
					isSpecial= true;
				}
				
				break;
			}

			
			// The pattern must match the whole one-character string. Its source is recompiled on
			// every key.
			boolean matchesPattern= Pattern.matches(this.textField.pattern.pattern(), String.valueOf(event.character));
			
			// Character 0 carries no printable text and is never inserted. maxLength 0 means no
			// limit; with maxLength 5 and a buffer of length 5, the field beeps instead of
			// inserting.
			if ((rejected= matchesPattern & this.textField.label.getFont().canDisplay(event.character)) && !isSpecial && event.character != 0)
				if (this.textField.maxLength != 0 && this.textField.buffer.length() >= this.textField.maxLength) {
					this.textField.screen.beep();
				} else {
					this.textField.buffer.insert(this.textField.cursorPos, event.character);
					++this.textField.cursorPos;
				}

			// Scrolling runs after every key, including keys that changed nothing.
			this.textField.scrollToCursor();
			if (rejected || isSpecial) {
				event.consumed= true;
			}

		}
	}
}
