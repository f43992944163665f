/*
 * Filter popup for the community map list: buildLayout creates a level-type combo, two
 * player-count combos and two text fields, plus Apply, Clear and Cancel buttons whose listeners
 * read these package-visible widgets directly. setFilterValues copies a MapFilter into the widgets
 * and works only after buildLayout has created them. createEvent stores the FilterListener that
 * Apply notifies.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.PopupBase;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.model.game.type.LevelType;

public final class MapFilterPanel extends PopupBase {

	@SuppressWarnings("unused")
	private static String panelName = "PANEL_MAP_FILTER";
	
	ComboBox levelTypeBox;
	ComboBox minPlayersBox, maxPlayersBox;
	
	TextField2 mapNameField, ownerNameField;
	
	/**
	 * Set through createEvent; while it is null, Apply still builds a filter but hands it to no
	 * one.
	 */
	FilterListener filterListener;
	
	public MapFilterPanel(BaseMenu menu) {
		super(menu, "PANEL_MAP_FILTER");
	}

	@Override
	public void buildLayout(WidgetContainer widget) {
		super.buildLayout(widget);
		
		setTitle("MAP LIST FILTER");
		setButtonSpacing(50);
		
		SettingsPanel settings = new SettingsPanel(getContentPanel());
		settings.setLabelWidth(300);
		
		// The settings-package ComboBox wraps the widget and only its dropdown is kept; the ALL
		// item's null value stands for MapFilter's any level type.
		levelTypeBox = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settings, "LEVEL TYPE",
			new ComboItem[] {
				new ComboItem("ALL", null),
				new ComboItem(LevelType.DEATHMATCH.getLabel(), LevelType.DEATHMATCH), 
				new ComboItem(LevelType.CTF.getLabel(), LevelType.CTF),
			}, null).getDropdown();
		levelTypeBox.applyDisabledStyle();
		
		// Both player boxes offer 2 to 16 in steps of 1 (15 items from 2), while the maximum starts
		// at 16, matching MapFilter's default.
		minPlayersBox = MenuScreen.createCombo(settings, "MIN PLAYERS", 2, 2, 15, 1, false).getDropdown();
		minPlayersBox.applyDisabledStyle();
		maxPlayersBox = MenuScreen.createCombo(settings, "MAX PLAYERS", 16, 2, 15, 1, false).getDropdown();
		maxPlayersBox.applyDisabledStyle();

		// Both fields start empty, matching MapFilter's default names, so an unedited form gives
		// an inactive filter.
		mapNameField = new TextItem(settings, "MAP NAME", "").getTextWidget();
		mapNameField.applyDisabledStyle();
		ownerNameField = new TextItem(settings, "OWNER NAME", "").getTextWidget();
		ownerNameField.applyDisabledStyle();
		
		addButton("APPLY", new ApplyFilterListener(this), true, false);
		addButton("CLEAR", new ClearFilterListener(this), false, false);
		addButton("CANCEL", new CancelFilterListener(this), false, true);
	}

	@Override
	public void onClose() {
		super.onClose();
	}
	
	public void createEvent(FilterListener filterListener) {
		this.filterListener = filterListener;
	}
	
	/**
	 * Values should be ones the combos offer: a null level type selects ALL, and player counts
	 * outside 2 to 16 have no matching item.
	 */
	public void setFilterValues(MapFilter filter) {
		levelTypeBox.setValue(filter.levelType);
		minPlayersBox.setValue(filter.minPlayers);
		maxPlayersBox.setValue(filter.maxPlayers);
		mapNameField.setText(filter.mapName);
		ownerNameField.setText(filter.ownerName);
	}
	
}
