/*
 * Shows a delete outcome through the dialog's notifier, clears its busy flag, and on success asks
 * the dialog to fetch the shared map list again.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.brimeno.shoot.model.login.chain.EventSink;

final class DeleteMapResultHandler extends EventSink {
	private ShareMapDialog dialog;

	DeleteMapResultHandler(ShareMapDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void sendWarning(boolean success, String message) {
		if (success) {
			dialog.notifier.info("The map has been successfully deleted");
		} else {
			dialog.notifier.error(message);
		}
		// Cleared before the refetch, so that fetchSharedMaps can set the flag again for its own
		// request.
		dialog.busy = false;
		
		if (success) {
			dialog.fetchSharedMaps();
		}
	}
}
