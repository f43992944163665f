/*
 * Square toolbar image button: its style depends on whether it toggles, the icon drawable is drawn
 * without scaling, and its size is fixed at 36 by 36.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;

public final class ToolbarButton extends ImageButton {
	private static int BUTTON_SIZE = 36;

	public ToolbarButton(Skin skin, String icon, boolean toggle) {
		this(skin, icon, toggle, BUTTON_SIZE);
	}

	private ToolbarButton(Skin skin, String image, boolean toggle, int buttonSize) {
		super(skin, toggle ? "toolbar-button-toggle" : "toolbar-button");
		getImage().setScaling(Scaling.none);
		getImage().setDrawable(skin.getDrawable(image));
		setWidth(BUTTON_SIZE);
		setHeight(BUTTON_SIZE);
	}
}
