/*
 * Image widget for the map preview that draws its texture through the screen's map renderer
 * shader. The binding is pushed just before drawing and popped right after.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;

final class MapPreviewWidget extends ImageWidget {

	private MapSelectScreen panel;

	MapPreviewWidget(MapSelectScreen panel, WidgetContainer parent) {
		super(parent);
		this.panel = panel;
	}

	@Override
	protected final void draw() {
		// Opacity follows the current panel scale, so the preview fades along with the panel.
		panel.mapRenderer.setGlobalOpacity(screen.getCurrentPanelScale());
		panel.mapRenderer.setScreenHeight(GameEngine.getRenderer().getViewHeight());
		screen.pushBinding(panel.mapRenderer);

		super.draw();

		// Must match the push above so later widgets are not drawn with this shader.
		screen.popBinding();
	}

}
