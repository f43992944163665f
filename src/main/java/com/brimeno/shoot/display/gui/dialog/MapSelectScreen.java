/*
 * Abstract dialog where the user builds an ordered list of maps for a game mode. The left list
 * shows maps that fit the chosen mode's level type and map type, and clicking one appends it to
 * the right list. Adding to either list previews that map in the center panel, and NEXT passes the
 * selection and mode to the subclass's startGame. buildLayout creates every widget and must run
 * before the other methods. Preview textures this screen loads are cached up to 15 and unloaded on
 * dispose and onAttach.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.widgets.BackgroundLabel;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapType;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

public abstract class MapSelectScreen extends DialogPanelBase {

	private static final int ITEM_SPACING_LARGE = 180;
	private static final int ITEM_SPACING = 20;
	private static final int ITEM_SPACING_SMALL = 5;
	private static final int LIST_WIDTH = 300;
	private static final int ROW_HEIGHT = 34;
	private static final int COMBO_WIDTH = 350;
	private static final int PANEL_HEIGHT = 583;

	private ItemList availableMaps;
	/**
	 * The order of these items is the map order given to startGame; listeners in this package read
	 * and change it directly.
	 */
	protected ItemList selectedMaps;
	private BackgroundLabel nextButton;
	private FadeButton titleBar;
	protected ComboBox gameModeCombo;
	private ComboBox mapTypeCombo;
	private TextWidget titleLabel;
	private WidgetContainer previewPanel;
	private ImageWidget previewImage;
	/**
	 * Shader bound while the preview draws; created in buildLayout, disposed in onAttach and
	 * created again in onDetach.
	 */
	protected ScreenFilterShader mapRenderer;
	/**
	 * Preview textures loaded by this screen, oldest first, used as a first-in first-out cache.
	 */
	private List loadedTextures;
	/**
	 * Read once, when the game type selector is built in buildLayout, so it has to be set before
	 * that.
	 */
	private boolean visible = true;
	/**
	 * Last map previewed, or null after resetPreview.
	 */
	private MapInfo selectedMap;
	private TextWidget recommendedLabel;

	public MapSelectScreen(BaseMenu h, String s) {
		super(h, s);
	}

	@Override
	public void buildLayout(WidgetContainer p) {
		super.buildLayout(p);

		// Created here, so showMapPreview, dispose and onAttach all need buildLayout to have run
		// first.
		loadedTextures = new ArrayList();
		availableMaps = new AvailableMapsList(this, p, "AVAILABLE MAPS");
		availableMaps.getTitleWidget().setMaxSize(0, ROW_HEIGHT);
		// The list spans 219 to 762 and the combo below it 767 to 801, which lines up with the
		// 583-tall selection list and preview panel that end at 802.
		availableMaps.setMaxSize(LIST_WIDTH, 543);
		availableMaps.setPosition(20, 219);
		availableMaps.markDirty(true);
		// Clicking an available map copies it into the selection, so one map can be chosen more
		// than once.
		availableMaps.addClickListener(new ReinsertMapListener(this));
		mapTypeCombo = new ComboBox(p, new ComboItem[] { new ComboItem("Official", MapType.OFFICIAL), new ComboItem("Downloaded", MapType.DOWNLOADED), new ComboItem("User", MapType.USER) }, MapType.OFFICIAL);
		mapTypeCombo.setMaxSize(LIST_WIDTH, ROW_HEIGHT);
		mapTypeCombo.setPosition(20, 767);
		mapTypeCombo.addClickListener(new RefreshMapsListener(this));

		selectedMaps = new SelectedMapsList(this, p, "MAP SELECTION");
		selectedMaps.getTitleWidget().setMaxSize(0, 34);
		selectedMaps.setMaxSize(300, 583);
		selectedMaps.setPosition(960, 219);

		// Builds gameModeCombo, which refreshAvailableMaps reads, and reads the visible flag.
		createGameTypeSelector(p);

		previewPanel = new WidgetContainer(p);
		previewPanel.setMaxSize(630, PANEL_HEIGHT);
		previewPanel.setPosition(325, 219);
		previewPanel.setBorderColor(new Color2(0.0f, 0.0f, 0.0f, 0.6f));
		previewPanel.setBorderWidth(1.0f);
		previewPanel.enableClipping(true);
		previewPanel.setBackgroundColor(new Color2(1.0f, 1.0f, 1.0f, 0.0f));
		previewPanel.pack();

		previewImage = new MapPreviewWidget(this, previewPanel);
		// The 563-pixel square leaves a 10-pixel margin inside the 583-tall panel; x 315 is the
		// middle of the 630-wide panel.
		previewImage.setMaxSize(PANEL_HEIGHT - 20, PANEL_HEIGHT - 20);
		previewImage.setPosition(315, 10);
		previewImage.setAlign(WidgetAlign.CENTER);
		previewImage.setBorderColor(GameMap.DEFAULT_PREVIEW);

		recommendedLabel = new TextWidget(previewPanel, "");
		recommendedLabel.setAlign(WidgetAlign.CENTER);
		recommendedLabel.setPosition(315, 548);

		addButton("BACK", new BackListener(this));
		// Kept so subclasses can rename it through setNextButtonText.
		nextButton = addButton("NEXT", new NextListener(this));

		mapRenderer = new ScreenFilterShader();
		mapRenderer.create();

		addKeyListener(new EscapeKeyHandler(this));
	}

	// True hides the game type selector when the panel is built afterwards.
	public final void disableGameTypeSelect(boolean flag) {
		visible = !flag;

	}

	private void createAvailableMapsList(WidgetContainer h) {
		loadedTextures = new ArrayList();
		availableMaps = new AvailableMapsList(this, h, "AVAILABLE MAPS");
		availableMaps.getTitleWidget().setMaxSize(0, 34);
		availableMaps.setMaxSize(300, 543);
		availableMaps.setPosition(20, 219);
		availableMaps.markDirty(true);
		availableMaps.addClickListener(new ReinsertMapListener(this));
		mapTypeCombo = new ComboBox(h, new ComboItem[]{new ComboItem("Official", MapType.OFFICIAL), new ComboItem("Downloaded", MapType.DOWNLOADED), new ComboItem("User", MapType.USER)}, MapType.OFFICIAL);
		mapTypeCombo.setMaxSize(300, 34);
		mapTypeCombo.setPosition(20, 767);
		mapTypeCombo.addClickListener(new RefreshMapsListener(this));
	}

	/**
	 * Uses the map's cached big image when present; otherwise loads it and records it so it can be
	 * unloaded later.
	 */
	void showMapPreview(MapInfo af) {
		Texture2 q;
		if ((q = af.getBigImage()) == null) {
			q = af.loadBigImage();
			loadedTextures.add(q);
			// Keep at most 15 loaded preview textures
			if (loadedTextures.size() > 15) {
				// For example, the sixteenth new load pushes the size to 16, so the texture at
				// index 0, loaded first, is removed and unloaded.
				Texture2 q2 = (Texture2) loadedTextures.remove(0);
				GameEngine.getAssetReloader().unloadTexture(q2);
			}
		}

		previewImage.setTexture(q);
		recommendedLabel.setText("Recommended players: " + af.getRecommendedNbPlayers());
		selectedMap = af;

		// A thinner border alpha when there is no texture, a darker one when an image is shown.
		if (q == null) {
			previewPanel.setBorderColor(new Color2(0.0f, 0.0f, 0.0f, 0.6f));
		} else {
			previewPanel.setBorderColor(new Color2(0.0f, 0.0f, 0.0f, 0.9f));
		}
	};

	private void createSelectedMapsList(WidgetContainer h) {
		selectedMaps = new SelectedMapsList(this, h, "MAP SELECTION");
		selectedMaps.getTitleWidget().setMaxSize(0, 34);
		selectedMaps.setMaxSize(300, 583);
		selectedMaps.setPosition(960, 219);
	}

	private void createPreviewPanel(WidgetContainer h) {
		previewPanel = new WidgetContainer(h);
		previewPanel.setMaxSize(630, 583);
		previewPanel.setPosition(325, 219);
		previewPanel.setBorderColor(new Color2(0.0f, 0.0f, 0.0f, 0.6f));
		previewPanel.setBorderWidth(1.0f);
		previewPanel.enableClipping(true);
		previewPanel.setBackgroundColor(new Color2(1.0f, 1.0f, 1.0f, 0.0f));
		previewPanel.pack();

		previewImage = new MapPreviewWidget(this, previewPanel);
		previewImage.setMaxSize(563, 563);
		previewImage.setPosition(315, 10);
		previewImage.setAlign(WidgetAlign.CENTER);
		previewImage.setBorderColor(GameMap.DEFAULT_PREVIEW);

		recommendedLabel = new TextWidget(previewPanel, "");
		recommendedLabel.setAlign(WidgetAlign.CENTER);
		recommendedLabel.setPosition(315, 548);
	}

	/**
	 * Every entry must be a GameMode, because createGameTypeSelector casts each one.
	 */
	protected abstract List getGameModes();

	private void createGameTypeSelector(WidgetContainer p) {
		TextWidget h2 = new TextWidget(p, "Game type");
		h2.setPosition(325, 180);

		List gameModes = getGameModes();
		ComboItem[] items = new ComboItem[gameModes.size()];
		for (int i = 0; i < gameModes.size(); i++) {
			GameMode h3 = (GameMode) gameModes.get(i);
			items[i] = new ComboItem(h3.getLabel(), h3);
		}

		gameModeCombo = new ComboBox(p, items, GameMode.TEAM_DEATHMATCH);
		gameModeCombo.setPosition(605, 180);
		gameModeCombo.setMaxSize(350, 34);
		// Changing the mode throws away the current selection and lists the maps for the new mode.
		gameModeCombo.addClickListener(new ClearSelectionListener(this));

		h2.setVisible(visible);
		gameModeCombo.setVisible(visible);
	}

	private void createButtons() {
		addButton("BACK", new BackListener(this));
		nextButton = addButton("NEXT", new NextListener(this));
	}

	protected final void setNextButtonText(String text) {
		nextButton.setText(text);
	}

	@Override
	public final void dispose() {
		super.dispose();

		// Releases every preview texture this screen loaded; cached images it did not load are
		// left alone.
		for (int i = 0; i < loadedTextures.size(); i++) {
			GameEngine.getAssetReloader().unloadTexture((Texture2) loadedTextures.get(i));
		}
	}

	/**
	 * Restores a saved selection: the mode is set before the refresh so the available list matches
	 * it, then each map is appended in list order as a removable entry.
	 */
	protected final void populateSelectedMaps(GameMode c, List list) {
		clearSelectedMaps();

		gameModeCombo.setValue(c);
		refreshAvailableMaps();

		for (int i = 0; i < list.size(); i++) {
			new MapItem(selectedMaps, (MapInfo) list.get(i), true, "DELETE_MAP");
		}

		selectedMaps.pack();
	}

	private void clearSelectedMaps() {
		selectedMaps.clear();
	}

	final void refreshAvailableMaps() {
		availableMaps.clear();

		GameMode c = (GameMode) gameModeCombo.getValue();
		// A game type is built only to get the level type that picks which maps are returned.
		List mapInfos = Game.getMapManager().getMaps(BaseGameType.create(null, c).getLevelType());
		for (int i = 0; i < mapInfos.size(); i++) {
			MapInfo af;
			// Keeps only maps whose type is the one chosen in the map type combo.
			if ((af = (MapInfo) mapInfos.get(i)).getMapType() == mapTypeCombo.getValue()) {
				// The flag is false only for official maps, and the message id sends deletion
				// requests to the disk branch of dispatchInput.
				new MapItem(availableMaps, af, af.getMapType() != MapType.OFFICIAL, "DELETE_MAP_FROM_DISK");
			}
		}

		availableMaps.pack();
	}

	@Override
	public final void dispatchInput(Message h) {
		super.dispatchInput(h);
		if (h.id.equals("DELETE_MAP")) {
			// Removes only the clicked instance, so other copies of the same map stay selected.
			selectedMaps.removeItemInstance((MapItem) h.data);
			selectedMaps.pack();
			screen.refresh(true);
		} else if (h.id.equals("DELETE_MAP_FROM_DISK")) {
			MapInfo af = ((MapItem) h.data).getMapInfo();
			// The file is deleted only after the user confirms, through DeleteMapConfirm.
			showConfirm("Are you sure you want to delete this map from your disk ?\nThis operation cannot be undone", new DeleteMapConfirm(this, af));
		}
	}

	/**
	 * Drops every selected entry whose map id matches, so all copies go; for example [A, B, A]
	 * becomes [B]. Matches are collected first so removing does not shift the indexes being
	 * scanned.
	 */
	void removeMapEntries(MapInfo af) {
		List list = new ArrayList();

		for (int i = 0; i < selectedMaps.size(); i++) {
			MapItem mapItem;
			if ((mapItem = (MapItem) selectedMaps.getItem(i)).getMapInfo().getId().equals(af.getId())) {
				list.add(mapItem);
			}
		}

		for (int i = 0; i < list.size(); i++) {
			selectedMaps.removeItemInstance((ListItem) list.get(i));
		}
	}

	protected final void resetPreview() {
		previewImage.setTexturePath(null);
		recommendedLabel.setText("");
		selectedMap = null;
	}

	@Override
	public void prepare() {
		super.prepare();
		// Each time the screen is prepared, it starts with an empty preview.
		resetPreview();
	}

	/**
	 * Receives the selected maps in the order shown, possibly empty, with the chosen mode.
	 */
	public abstract void startGame(List mapList, GameMode c);

	public abstract void goBack();

	@Override
	public final void onAttach() {
		// Releases the shader and every loaded preview texture, and clears the preview and
		// selectedMap.
		super.onAttach();
		mapRenderer.dispose();

		resetPreview();
		for (int i = 0; i < loadedTextures.size(); i++) {
			GameEngine.getAssetReloader().unloadTexture((Texture2) loadedTextures.get(i));
		}

		loadedTextures.clear();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Recreates the shader released in onAttach; the preview texture is loaded again because
		// the cache was emptied.
		mapRenderer.create();

		// selectedMap has already been nulled by onAttach, so this runs only when a map
		// was previewed after the release.
		if (selectedMap != null) {
			showMapPreview(selectedMap);
		}
	}

}
