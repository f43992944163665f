/*
 * Click listener for both flip buttons of SelectionTransformPanel. The horizontal flag picks the
 * axis: true for the flip horizontally button, false for the vertical one.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Mirrors the multi-selection horizontally or vertically on click.
 */
final class SelectionFlipListener extends ClickListener {

	private SelectionTransformPanel panel;

	private boolean horizontal;

	SelectionFlipListener(SelectionTransformPanel panel, boolean horizontal) {
		this.panel = panel;
		this.horizontal = horizontal;
	}

	/**
	 * Mirrors around the centre of the selection bounds; for bounds with x from 0 to 10, entities
	 * flip around x = 5.
	 */
	@Override public final void clicked(InputEvent event, float x, float y) {
		panel.flipSelection(horizontal);
	}
}
