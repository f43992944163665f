/*
 * Shows a share outcome: success hides the dialog and reports it, failure shows the given message
 * as an error, and busy is cleared in both cases.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.brimeno.shoot.model.login.chain.EventSink;

final class ShareMapResultHandler extends EventSink {
	private ShareMapDialog dialog;

	ShareMapResultHandler(ShareMapDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void sendError(boolean success, String message) {
		if (success) {
			dialog.hide();
			dialog.notifier.info("The map has been successfully shared");
		} else {
			dialog.notifier.error(message);
		}
		dialog.busy = false;
	}
}
