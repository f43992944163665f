/*
 * Handles clicks on a section's add button: asks the section to create an item for its current
 * entity and, if one is made, adds, relabels and opens a panel for it.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AddButtonListener extends ClickListener {

	private ItemListSection section;

	AddButtonListener(ItemListSection itemListSection) {
		this.section = itemListSection;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		Object item = section.createItem(section.entity);
		// A null item leaves the panel list and table untouched.
		if (item != null) {
			ItemPanel p = section.newItemPanel(item);
			section.refreshTable();
			p.expand(true);
		}
	}
}
