/*
 * Card for one community map in a list, showing the fitted map name, an owner line, a level-type
 * and player-count label, and a download icon that is visible only while MapRegistry reports the
 * map as not installed. Its text starts faint and brightens with the button's fade on each frame.
 * Clicking the icon goes through MapItemClickListener to the owning panel.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.dialog.InfoButtonPanel;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.util.Color2;

public final class MapListItem extends InfoButtonPanel {

	/**
	 * Read by MapItemClickListener to reach selectMap.
	 */
	CommunityMapsPanel panel;
	
	MapInfo2 map;
	
	private TextWidget infoLabel;
	
	public MapListItem(WidgetContainer parent, ScreenFilterShader shader, MapInfo2 map, CommunityMapsPanel panelSink) {
		super(parent, shader, true, "/textures/core/map.png");
		this.panel = panelSink;
		this.map = map;
		
		initContent();
	}

	private void initContent() {
		setHeading(screen.fitText(getFont(), map.getMapName(), 210));
		setDescription(screen.fitText(getFont(), "by " + map.getOwnerName(), 240));
		
		setDisabled(false);
		
		resizeContent(270, 200);
		
		getTitleLabel().setPosition(0, 0);
		getTitleLabel().setAlign(WidgetAlign.LEFT);
		getTitleLabel().getTextColor().a = 0.1f;
		
		Color2 descriptionColor = Color2.DEFAULT.copy();
		descriptionColor.a = 0.6f;
		getDescriptionLabel().setTextColor(descriptionColor);
		getDescriptionLabel().getTextColor().a = 0.1f;
		
		setInfoTexture("/textures/core/widgets/ico_download.png");
		refreshDownloadedState();
		
		// For an eight-player map this reads the level's short name followed by ", 8p".
		infoLabel = new TextWidget(getContentArea(), map.getLevelType().getShortName() + ", " + map.getNbPlayers() + "p");
		infoLabel.setFont(GameEngine.getAssets().getScaledFont("FONT_DEFAULT", 0.3f));
		infoLabel.getTextColor().a = 0.2f;
		
		getInfoButton().addClickListener(new MapItemClickListener(this));
	}

	@Override
	public void updateState(long elapsed, float delta) {
		super.updateState(elapsed, delta);
		
		// This is skipped at zero fade, which keeps the faint starting alphas; at a fade of 0.5
		// the title becomes 0.5*0.9+0.1 = 0.55.
		if (getFade() > 0f) {
			getTitleLabel().getTextColor().a = getFade() * 0.9f + 0.1f;
			getDescriptionLabel().getTextColor().a = getFade() * 0.9f + 0.1f;
			infoLabel.getTextColor().a = getFade() * 0.8f + 0.2f;
		}
	}
	
	public MapInfo2 getMap() {
		return map;
	}

	/**
	 * Call this again after installing a map to hide the icon, because the icon shows only while
	 * isInstalled returns false for the map's id.
	 */
	public void refreshDownloadedState() {
		setInfoVisible(!MapRegistry.getInstance().isInstalled(map.getMapId()));
	}
	
}
