/*
 * Only a true answer asks the dialog to share with a null target map, which is the case chosen for
 * the list's new-map entry.
 */
package com.brimeno.shoot.editor.display.dialog;

final class ShareNewMapCallback implements BooleanCallback {
	private ShareMapDialog dialog;

	ShareNewMapCallback(ShareMapDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void accept(boolean result) {
		if (result) {
			// Sharing a new map
			dialog.shareMap(null);
		}
	}
}
