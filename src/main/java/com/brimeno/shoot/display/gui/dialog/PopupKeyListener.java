/*
 * Maps Escape to the popup's cancel listener and Enter to its OK listener, calling each with a
 * null event; a key whose listener is unset is ignored.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class PopupKeyListener extends KeyListener {
	private PopupBase popup;

	PopupKeyListener(PopupBase popup) {
		super();
		this.popup = popup;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// 1 is Escape, 28 is Enter
		if(event.keyCode == 1){
			if(this.popup.cancelListener != null){
				this.popup.cancelListener.onAction(null);
			}
		}
		else if (event.keyCode == 28) {
			if (this.popup.okListener != null)
				this.popup.okListener.onAction(null);
		}
	}
}
