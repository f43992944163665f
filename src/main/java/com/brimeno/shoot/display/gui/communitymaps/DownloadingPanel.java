/*
 * Titled popup with a Cancel button whose text follows a DownloadHandle's progress on each frame
 * once setDownload has been called. Cancel reaches completionListener, which is package-visible so
 * CancelDownloadListener can read it and is set through setCompletionListener.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.dialog.TitledPanel;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.network.http.DownloadHandle;

/** Popup panel shown during map download. */
public final class DownloadingPanel extends TitledPanel {

	@SuppressWarnings("unused")
	private static String panelName = "PANEL_DOWNLOADING";
	
	private DownloadHandle download;
	
	ActionListener completionListener;
	
	public DownloadingPanel(BaseMenu menu) {
		super(menu, "PANEL_DOWNLOADING");
	}

	@Override
	public void buildLayout(WidgetContainer widget) {
		super.buildLayout(widget);
		
		addButton("CANCEL", new CancelDownloadListener(this), false, true);
		
		setTitle("INFO");
		setText("DOWNLOADING ...");
	}

	@Override
	public void updateState(long elapsed, float delta) {
		super.updateState(elapsed, delta);
		
		// Until a download is set, the text stays at the plain label; progress is scaled by 100
		// and truncated, so 0.456 shows 45%.
		if (download != null)
			setText("DOWNLOADING ... " + (int)(download.getProgress()*100f) + "%");
	}

	public void setDownload(DownloadHandle download) {
		this.download = download;
	}
	
	public void setCompletionListener(ActionListener completionListener) {
		this.completionListener = completionListener;
	}
	
	private void close() {
		if (completionListener != null)
			completionListener.onAction(null);
	}
	
}
