/*
 * Builds the debug options dialog: two columns of checkboxes, each seeded from one static Log2
 * flag, plus BACK and APPLY buttons and an Escape key handler. Values move both ways: buildLayout
 * and prepare read Log2 into the boxes, and ApplyDebugListener writes the boxes back into Log2.
 * The boxes are kept in package-private fields so that listener can reach them, which is why they
 * must be assigned by buildLayout before any of it runs.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.util.Log2;

public final class DebugOptionsScreen extends DialogPanelBase {
	/**
	 * Id handed to the base dialog; the other screens here are reached the same way, by ids such
	 * as OPTIONS_MAIN and INGAME_MAIN passed to showScreen.
	 */
	private static String screenId = "OPTIONS_DEBUG";
	
	/**
	 * One box per Log2 flag, fourteen in all; package-private because ApplyDebugListener reads
	 * them, and null until buildLayout assigns them.
	 */
	ComboBox playersCheckbox;
	ComboBox lightsCheckbox;
	ComboBox shadowsCheckbox;
	ComboBox collisionsCheckbox;
	ComboBox mapGraphCheckbox;
	ComboBox osdInfoCheckbox;
	ComboBox renderInfoCheckbox;
	ComboBox networkInfoCheckbox;
	ComboBox timingInfoCheckbox;
	ComboBox poolsInfoCheckbox;
	ComboBox lightingInfoCheckbox;
	ComboBox playerInfoCheckbox;
	ComboBox cameraInfoCheckbox;
	ComboBox screenInfoCheckbox;

	public DebugOptionsScreen (BaseMenu screen) {
		super(screen, screenId);
	}

	@Override
	public final void buildLayout (WidgetContainer root) {
		super.showMessage(root, "DEBUG OPTIONS");
		
		ControlsConfig binding = GameConfig.getInstance().selectedBinding;
		
		SettingsPanel settings;
		// offsetX is the right column's x; both columns share y = 300, and the left column sits at
		// x = 50.
		int offsetX = 640;
		int y = 300;
		
		settings = new SettingsPanel(root);
		// Both columns use 310 label and 250 item widths; if a row is label plus item, 560 wide,
		// the left column ends at 610, before the right column's 640.
		settings.setLabelWidth(310);
		settings.setItemWidth(250);
		settings.setPosition(50, y);
		// addCheckbox is given the panel, a label and the current Log2 value, and its returned box
		// is stored so prepare and ApplyDebugListener can reach it.
		osdInfoCheckbox = addCheckbox(settings, "OSD info", Log2.osdInfo);
		renderInfoCheckbox = addCheckbox(settings, "Render info", Log2.renderInfo);
		networkInfoCheckbox = addCheckbox(settings, "Network info", Log2.networkInfo);
		timingInfoCheckbox = addCheckbox(settings, "Timing info", Log2.timingInfo);
		poolsInfoCheckbox = addCheckbox(settings, "Pools info", Log2.poolsInfo);
		lightingInfoCheckbox = addCheckbox(settings, "Lighting info", Log2.lightingInfo);
		playerInfoCheckbox = addCheckbox(settings, "Player info", Log2.playerInfo);
		cameraInfoCheckbox = addCheckbox(settings, "Camera info", Log2.cameraInfo);
		screenInfoCheckbox = addCheckbox(settings, "Screen info", Log2.screenInfo);
		
		
		settings = new SettingsPanel(root);
		settings.setLabelWidth(310);
		settings.setItemWidth(250);
		settings.setPosition(offsetX, y);
		// Right column holds the five flags lights, shadows, players, collisions and map graph,
		// placed at x = offsetX.
		lightsCheckbox = addCheckbox(settings, "Lights", Log2.lights);
		shadowsCheckbox = addCheckbox(settings, "Shadows", Log2.shadows);
		playersCheckbox = addCheckbox(settings, "Players", Log2.players);
		collisionsCheckbox = addCheckbox(settings, "Collisions", Log2.collisions);
		mapGraphCheckbox = addCheckbox(settings, "Map Graph", Log2.mapGraph);

		// BACK and Escape leave the screen without copying box values to Log2; APPLY copies them
		// but does not switch screens.
		addButton("BACK", new BackToOptionsListener(this));
		addButton("APPLY", new ApplyDebugListener(this));
		addKeyListener(new EscapeToMainListener(this));
	}
	
	
	/**
	 * Builds the same right column as buildLayout with the same fixed position; calling both
	 * would create the checkboxes twice and keep only the last set in the fields.
	 */
	private void buildRenderColumn(WidgetContainer root) {
		SettingsPanel settings = new SettingsPanel(root);
		settings.setLabelWidth(310);
		settings.setItemWidth(250);
		settings.setPosition(640, 300);
		lightsCheckbox = addCheckbox(settings, "Lights", Log2.lights);
		shadowsCheckbox = addCheckbox(settings, "Shadows", Log2.shadows);
		playersCheckbox = addCheckbox(settings, "Players", Log2.players);
		collisionsCheckbox = addCheckbox(settings, "Collisions", Log2.collisions);
		mapGraphCheckbox = addCheckbox(settings, "Map Graph", Log2.mapGraph);
	}
	
	/**
	 * Repeats the left column of buildLayout at the same position 50,300, reassigning the same
	 * nine fields, so the duplicate-box caveat of buildRenderColumn applies here too.
	 */
	private void buildDebugColumn(WidgetContainer root) {
		SettingsPanel settings = new SettingsPanel(root);
		settings.setLabelWidth(310);
		settings.setItemWidth(250);
		settings.setPosition(50, 300);
		osdInfoCheckbox = addCheckbox(settings, "OSD info", Log2.osdInfo);
		renderInfoCheckbox = addCheckbox(settings, "Render info", Log2.renderInfo);
		networkInfoCheckbox = addCheckbox(settings, "Network info", Log2.networkInfo);
		timingInfoCheckbox = addCheckbox(settings, "Timing info", Log2.timingInfo);
		poolsInfoCheckbox = addCheckbox(settings, "Pools info", Log2.poolsInfo);
		lightingInfoCheckbox = addCheckbox(settings, "Lighting info", Log2.lightingInfo);
		playerInfoCheckbox = addCheckbox(settings, "Player info", Log2.playerInfo);
		cameraInfoCheckbox = addCheckbox(settings, "Camera info", Log2.cameraInfo);
		screenInfoCheckbox = addCheckbox(settings, "Screen info", Log2.screenInfo);
	}
	

	/**
	 * Refreshes every checkbox from Log2, so edits left unapplied are dropped the next time the
	 * screen loads. The checkboxes must already exist, which means buildLayout has to run first.
	 */
	@Override
	public final void prepare() {
		super.prepare();
		
		lightsCheckbox.setValue(Log2.lights);
		shadowsCheckbox.setValue(Log2.shadows);
		playersCheckbox.setValue(Log2.players);
		collisionsCheckbox.setValue(Log2.collisions);
		mapGraphCheckbox.setValue(Log2.mapGraph);
		
		osdInfoCheckbox.setValue(Log2.osdInfo);
		renderInfoCheckbox.setValue(Log2.renderInfo);
		networkInfoCheckbox.setValue(Log2.networkInfo);
		timingInfoCheckbox.setValue(Log2.timingInfo);
		poolsInfoCheckbox.setValue(Log2.poolsInfo);
		lightingInfoCheckbox.setValue(Log2.lightingInfo);
		playerInfoCheckbox.setValue(Log2.playerInfo);
		cameraInfoCheckbox.setValue(Log2.cameraInfo);
		screenInfoCheckbox.setValue(Log2.screenInfo);
	}
	
	/**
	 * Writes each box into its Log2 flag with the same mapping as ApplyDebugListener.onAction and
	 * returns true in every case; a cast or unboxing exception is the only other outcome.
	 */
	private boolean saveSettings() {
		Log2.lights = (Boolean) lightsCheckbox.getValue();
		Log2.shadows = (Boolean) shadowsCheckbox.getValue();
		Log2.players = (Boolean) playersCheckbox.getValue();
		Log2.collisions = (Boolean) collisionsCheckbox.getValue();
		Log2.mapGraph = (Boolean) mapGraphCheckbox.getValue();
		
		Log2.osdInfo = (Boolean) osdInfoCheckbox.getValue();
		Log2.renderInfo = (Boolean) renderInfoCheckbox.getValue();
		Log2.networkInfo = (Boolean) networkInfoCheckbox.getValue();
		Log2.timingInfo = (Boolean) timingInfoCheckbox.getValue();
		Log2.poolsInfo = (Boolean) poolsInfoCheckbox.getValue();
		Log2.lightingInfo = (Boolean) lightingInfoCheckbox.getValue();
		Log2.playerInfo = (Boolean) playerInfoCheckbox.getValue();
		Log2.cameraInfo = (Boolean) cameraInfoCheckbox.getValue();
		Log2.screenInfo = (Boolean) screenInfoCheckbox.getValue();
		return true;
	}
}
