/*
 * Side panel with two stacked sections: a grid of brush toggle buttons built from the editor
 * controller's tool list, and a library section whose select box picks one resource group of the
 * current palette and whose scroll pane shows that group's table. setTool is the outside entry
 * point: it checks the brush's button and switches the library to the brush's palette. Passing
 * null unchecks every button and hides the library. rebuildTools must run for newly listed tools
 * before setTool is called with them.
 */
package com.brimeno.shoot.editor.display.gui.brush;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.editor.model.palette.ResourceGroup;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;

import java.util.List;

public final class BrushPanel extends Table {


	public BrushPanel(Skin s) {
		super(s);
		this.skin = s;
		editor = EditorController.getInstance();
		build();
	}
	
	public final void setTool(EntityDescriptor item) {
		if (item == null) {
			group.uncheckAll();
			setCategory((ResourcePalette)null);
			return;
		}
		// Relies on rebuildTools having attached a button to the item, or getPanel has nothing
		// to check.
		item.getPanel().setChecked(true);
		setCategory(item.getPalette());
		
	}

	private void build() {
		defaults().fill().expandX();
		setBackground(skin.getDrawable("status-back"));
		typeTable = createTypeTable();
		libraryTable = createLibraryTable();
		add(typeTable);
		row();
		add(libraryTable).expandY();
		row();
	}

	private Table createTypeTable() {
		Table t;
		(t = new Table(skin)).defaults().fill().expandX();
		brushTable = new Table(skin);
		rebuildTools();
		
		t.add(new Label("BRUSH TYPE", skin, "important")).pad(4);
		t.row();
		t.add(brushTable);
		return t;
	}
	
	/**
	 * Discards the old buttons and button group and builds new ones, pointing each descriptor at
	 * its new button so a later setTool checks the right one.
	 */
	public final void rebuildTools() {
		brushTable.reset();
		brushTable.defaults().fill().expand().pad(0).width(75).height(75);
		
		List<EntityDescriptor> list = editor.getTools();
		group = new ButtonGroup();
		// Zero allows the state with no brush checked, which setTool(null) needs.
		group.setMinCheckCount(0);
		// four brush buttons per row
		for (int i = 0; i < list.size(); ++i) {
			if (i > 0 && i % 4 == 0) {
				brushTable.row();
			}
			EntityDescriptor item = list.get(i);
			BrushButton btn = new BrushButton(item, skin, i);
			item.setPanel(btn);
			group.add(btn);
			brushTable.add(btn);
		}
		// Pads an incomplete last row with one empty cell spanning the missing columns; with 6
		// tools, 6 % 4 = 2, so a cell spanning 2 columns closes the row.
		if (list.size() % 4 > 0)
			brushTable.add().colspan(4 - list.size() % 4);
		
	}

	private Table createLibraryTable() {
		Table t;
		(t = new Table(skin)).defaults().fill().expandX();
		// These starting items are replaced whenever setCategory runs.
		librarySelect = new SelectBox(new String[]{"floor", "floor/grids"}, skin);
		librarySelect.addListener(new BrushSelectListener(this));
		libraryScroll = new ScrollPane(null, skin);
		libraryScroll.setFadeScrollBars(false);
		libraryScroll.addListener(new ScrollFocusListener(this, libraryScroll));
		t.add(new Label("BRUSH LIBRARY", skin, "important")).padTop(10).padLeft(4);
		t.row();
		t.add(librarySelect);
		t.row();
		t.add(libraryScroll).expandY();
		return t;
	}

	/**
	 * Fills the select box with each group's resource path, shows the current group's table and
	 * selects its index; null empties both and hides the whole library section.
	 */
	private void setCategory(ResourcePalette category) {
		this.category = category;
		if (category != null) {
			ResourceGroup[] gr = category.getGroups();
			String[] s = new String[gr.length];
			for (int i = 0; i < gr.length; ++i) {
				s[i] = gr[i].getResource().path;
			}
			setLibraryItems(s);
			setScrollContent(category.getCurrentGroup().getTable());
			librarySelect.setSelection(category.getSelectedIndex());
			libraryTable.setVisible(true);
		}
		else {
			setLibraryItems(new String[0]);
			setScrollContent((Table)null);
			libraryTable.setVisible(false);
		}
		
	}

	
	private void setLibraryItems(String[] items) {
		librarySelect.setItems(items);
		// With zero or one group there is nothing to choose, so the select box is hidden.
		if (items.length < 2) {
			librarySelect.setVisible(false);
		}
		else {
			librarySelect.setVisible(true);
		}
		
	}

	void setScrollContent(Table table) {
		libraryScroll.setWidget(table);
	}

	private ScrollPane libraryScroll;
	/**
	 * Palette shown in the library, read by BrushSelectListener; null until a brush is selected
	 * and after setTool(null).
	 */
	ResourcePalette category;
	SelectBox librarySelect;
	
	private ButtonGroup group;
	private EditorController editor;
	private Table libraryTable;
	private Table brushTable;
	private Table typeTable;
	private Skin skin;
	
}
