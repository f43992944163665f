/*
 * Bottom status bar with a message label, a zoom percentage label and two buttons, one that
 * centers the map and one that zooms to the selection.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class StatusBar extends Table {
	private Skin skin;
	/**
	 * Counts nested setInfoText calls so the label is blanked only by the last matching clear: two
	 * sets followed by two clears blank it on the second clear.
	 */
	private int messageDepth;
	private Label zoomLabel;
	private Label messageLabel;

	public StatusBar(Skin skin) {
		super(skin);
		this.messageDepth = 0;
		this.skin = skin;

		defaults().height(35);

		setBackground(skin.getDrawable("status-back"));

		messageLabel = new Label("", skin, "big");
		zoomLabel = new Label("", skin, "big");

		this.add(messageLabel).padLeft(8);
		this.add().expandX();
		this.add(zoomLabel).width(90).right().spaceRight(8);

		ToolbarButton zoomToSelectionButton = new ToolbarButton(skin, "toolbar-zoom-map", false);
		zoomToSelectionButton.addListener(new ZoomMapClickListener(this));
		this.add(zoomToSelectionButton).width(36);

		zoomToSelectionButton = new ToolbarButton(skin, "toolbar-zoom-object", false);
		zoomToSelectionButton.addListener(new ZoomObjectClickListener(this));
		this.add(zoomToSelectionButton).width(36);

		this.add().width(300);

		showZoom(1.0f);
	}

	public final void showZoom(float value){
		// Rounds to a whole percent, e.g. 0.256 becomes 26 and shows as "zoom 26 %".
		int percent = Math.round(value * 100);
		zoomLabel.setText("zoom " + percent + " %");
	}

	public final void setInfoText(String message){
		messageLabel.setText(message);
		messageDepth++;
	}

	public final void clearInfoText(){
		if (messageDepth == 1) {
			messageLabel.setText("");
		}
		// Extra clears never push the depth below zero, so a later set followed by one clear still
		// blanks the label.
		messageDepth--;
		if (messageDepth < 0) {
			messageDepth = 0;
		}
	}
}
