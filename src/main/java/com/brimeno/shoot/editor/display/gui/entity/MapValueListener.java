package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Listener of the name and the sliders of MapSettingsPanel: writes them all into the session map.
 * While the panel fills its fields from the map one by one, the others still hold old values, so
 * nothing is written then.
 */
final class MapValueListener extends ChangeListener {

	private MapSettingsPanel panel;

	MapValueListener(MapSettingsPanel panel) {
		this.panel = panel;
	}

	/**
	 * Every field is written, not only the one that changed, so the map holds all the panel's
	 * values after each change.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		if (!panel.isRefreshing()) {
			panel.applyValues();
			panel.pushChanges();
		}
	}
}
