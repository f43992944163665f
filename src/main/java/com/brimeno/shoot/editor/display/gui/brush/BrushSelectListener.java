/*
 * When the library select box changes, stores the new index on the panel's current palette, then
 * shows the table of that palette's now-current group in the scroll pane.
 */
package com.brimeno.shoot.editor.display.gui.brush;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class BrushSelectListener extends ChangeListener {


	@Override public final void changed(ChangeEvent event, Actor actor) {
		panel.category.setSelectedIndex(panel.librarySelect.getSelectionIndex());
		panel.setScrollContent(panel.category.getCurrentGroup().getTable());
	}
	

	private BrushPanel panel;


	BrushSelectListener(BrushPanel panel) {
		super();
		this.panel = panel;
	}
	
}
