/*
 * Lists shared community maps in pages of eight, lets the user filter and sort them, and downloads
 * a chosen map. prepare asks the login service for the full list, and MapListCallback passes it to
 * setMaps. setMaps rebuilds filteredMaps through applyFilter and draws with showPage. Each page
 * fills visibleEntries and loads thumbnails from the texture manager, the disk cache or the
 * network, while updateState attaches them as they appear. Only one map download runs at a time.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.ImagePanel;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.network.http.DownloadHandle;
import com.brimeno.shoot.network.http.NetThread;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Community maps browser panel - shows shared maps from the community.
 * Displays map thumbnails, names, and allows downloading them.
 */
public final class CommunityMapsPanel extends DialogPanelBase {
	private static final String PANEL_NAME = "COMMUNITY_SHARED_MAPS";
	
	/**
	 * Sort modes match the ComboItem values in buildLayout and the switch cases in MapComparator.
	 */
	private static final int SORT_LAST_UPDATE = 0;
	private static final int SORT_MAP_NAME = 1;
	private static final int SORT_DOWNLOADS = 2;
	
	/**
	 * Shader object given to every MapListItem; created in buildLayout.
	 */
	private ScreenFilterShader thumbnailResources;
	private WidgetContainer mapContainer;
	/**
	 * Index in filteredMaps of the first map on the shown page; the arrows move it by 8, so it
	 * takes values 0, 8, 16 and so on.
	 */
	int pageOffset;
	private ImagePanel prevButton;
	private ImagePanel nextButton;
	/**
	 * Non-null while a map download runs; selectMap then cancels instead of starting a second one,
	 * and DownloadCallback sets it back to null.
	 */
	DownloadHandle currentDownload;
	private ComboBox sortCombo;
	Label2 filterButton;
	/**
	 * Full list from the server, kept so filter and sort changes can rebuild filteredMaps without
	 * a new request; visibleEntries holds the at most eight items shown.
	 */
	List allMaps = new ArrayList();
	private List filteredMaps = new ArrayList();
	private List visibleEntries = new ArrayList();
	/**
	 * Thumbnail textures loaded for the shown page, so releaseTextures can unload them.
	 */
	private List loadedTextures = new ArrayList();
	/**
	 * True from prepare until the map list callback returns. Back and Escape are ignored meanwhile.
	 */
	boolean loading;
	MapFilter mapFilter = new MapFilter();
	private CommunityMapsPanel(BaseMenu renderer) {
		super(renderer, PANEL_NAME);
	}
	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.showMessage(parent, "COMMUNITY - SHARED MAPS");
		thumbnailResources = new ScreenFilterShader();
		thumbnailResources.create();
		WidgetContainer sortRow;
		(sortRow = new WidgetContainer(parent)).setPosition(90, 207);
		new TextWidget(sortRow, "SORT BY");
		// The items are listed in a different order from their mode numbers, so the sort is chosen
		// by item value, not by position; value 0 is selected first.
		sortCombo = new ComboBox(sortRow, new ComboItem[]{
				new ComboItem("last update", 0), new ComboItem("nb downloads", 2), new ComboItem(
						"map name", 1)}, 0);
		sortCombo.setPosition(150, 0);
		sortCombo.setMaxSize(280, 0);
		sortCombo.addClickListener(new SortChangeListener(this));
		filterButton = new Label2(sortRow, "FILTER LIST");
		filterButton.setPosition(824, 0);
		filterButton.setMaxSize(280, 0);
		filterButton.addClickListener(new FilterButtonListener(this));
		mapContainer = new WidgetContainer(parent);
		mapContainer.setPosition(85, 250);
		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
		mapContainer.setLayout(layout);
		prevButton = new ImagePanel(parent,
				"/textures/core/widgets/ico_left.png");
		prevButton.getImageWidget().setOpacity(0.8F);
		prevButton.getImageWidget().setTint(Color2.ICON_TINT);
		prevButton.addClickListener(new PrevPageListener(this));
		prevButton.setBorderRenderer(screen.loadTexture(
				"/textures/core/widgets/np_roundBack-left_1.png"));
		prevButton.setPosition(77, 492);
		prevButton.setAlign(WidgetAlign.RIGHT);
		prevButton.setMaxSize(34, 80);
		nextButton = new ImagePanel(parent,
				"/textures/core/widgets/ico_right.png");
		nextButton.getImageWidget().setOpacity(0.8F);
		nextButton.getImageWidget().setTint(Color2.ICON_TINT);
		nextButton.addClickListener(new NextPageListener(this));
		nextButton.setBorderRenderer(screen.loadTexture(
				"/textures/core/widgets/np_roundBack-right_1.png"));
		nextButton.setPosition(1203, 492);
		nextButton.setAlign(WidgetAlign.LEFT);
		nextButton.setMaxSize(34, 80);
		addButton("BACK", new BackButtonListener(this));
		addKeyListener(new EscapeKeyListener(this));
	}
	/**
	 * Rebuilds the page starting at index page: up to four maps in one row and the next four in a
	 * second row, or a notice when nothing matches. Example with 10 maps and page 8: row one gets
	 * maps 8 and 9, row two stays empty, prev shows, and next hides because 16 is not below 10.
	 */
	final void showPage(int page) {
		this.pageOffset = page;
		mapContainer.clear();
		mapContainer.setShown(true);
		// Clearing here limits updateState and the thumbnail loop below to the new page's items.
		visibleEntries.clear();
		if (filteredMaps.size() > 0) {
			// two rows of four maps per page
			addMapEntries(mapContainer, page, filteredMaps);
			addMapEntries(mapContainer, page + 4, filteredMaps);
		} else {
			WidgetContainer emptyRow = new WidgetContainer(mapContainer);
			TextWidget emptyLabel;
			(emptyLabel = new TextWidget(emptyRow,
					"THERE IS CURRENTLY NO CONTENT MATCHING YOUR SEARCH CRITERIAS"))
					.setAlign(WidgetAlign.CENTER);
			emptyLabel.setPosition(552, 200);
		}
		mapContainer.pack();
		prevButton.setVisible(page > 0);
		nextButton.setVisible(page + 8 < filteredMaps.size());
		CommunityMapsPanel self = this;
		// Unloads the previous page's thumbnails before new ones are tracked.
		this.releaseTextures();

		for(int i = 0; i < 8 && i < self.visibleEntries.size(); ++i) {
			MapListItem item = (MapListItem)self.visibleEntries.get(i);
			// The file name is / plus map id plus .png, and the texture key adds the cache:coin:
			// prefix, the same key updateState and ThumbnailDownloadCallback use.
			String path = new StringBuilder()
					.append("/")
					.append(item.getMap().getMapId())
					.append(".png")
					.toString();
			String cacheKey = new StringBuilder().append("cache:coin:")
					.append(path).toString();
			if (!GameEngine.getAssetReloader().hasTexture(cacheKey)) {
				ResourceEntry entry;
				// A copy already in the cache directory is loaded directly and tracked for
				// release.
				if ((entry = ResourceLoader.locateEntry(
						ResourceEntryType.ABSOLUTE,
						new StringBuilder().append(ConfigFile.cacheDir)
								.append(path).toString())) != null) {
					TextureManager textures = GameEngine.getAssetReloader();
					InputStream stream = ResourceLoader.openEntry(entry);
					String key = cacheKey;
					TextureManager textures2 = textures;
					self.trackTexture(textures.loadOrCreate(key, stream, null));
				} else {
					// Otherwise the image is requested from a base URL read from the
					// shoot.thumbs.url system property, which has a default, followed by the map's
					// thumbnail folder and the file name.
					String url = new StringBuilder()
							.append(System.getProperty("shoot.thumbs.url", "http://maps.example/maps-thumbs/"))
							.append(item.getMap().getThumbnailFolder())
							.append("/").append(path).toString();
					GameSession.getNetwork().getThread().request(url,
							ParamsBuilder.create(),
							new ThumbnailDownloadCallback(self, path));
				}
			}
		}

	}
	/**
	 * Adds one horizontal row with the maps at indexes page to page + 3, stopping at the end of
	 * the list, and records each item in visibleEntries in display order.
	 */
	private void addMapEntries(WidgetContainer container, int page, List list) {
		WidgetContainer row = new WidgetContainer(container);
		RowLayout layout;
		(layout = new RowLayout(RowLayoutType.HORIZONTAL)).setSpacing(8);
		layout.setPadding(5, 4);
		row.setLayout(layout);

		for(int j = page; j < list.size() && j < page + 4; ++j) {
			this.visibleEntries.add(new MapListItem(row, this.thumbnailResources,
					(MapInfo2)list.get(j), this));
		}

	}
	@Override
	public final void prepare() {
		super.prepare();
		mapFilter = new MapFilter();
		filterButton.setText("FILTER LIST");
		sortCombo.setValue(0);
		prevButton.setVisible(false);
		nextButton.setVisible(false);
		mapContainer.setShown(false);
		loading = true;
		GameSession.getLogin().fetchAllSharedMaps(new MapListCallback(this));
	}
	/**
	 * Always returns to the first page, because the new list may be shorter than the old offset.
	 */
	void setMaps(List list) {
		this.allMaps.clear();
		this.allMaps.addAll(list);
		this.applyFilter();
		this.showPage(0);
	}
	/**
	 * Keeps the maps that meet every rule, then sorts them by the combo's value. A null level type
	 * or an empty name means no constraint. The player range is inclusive, so a 2-player map
	 * passes the range 2 to 16. Name tests use case-sensitive substring matching. The method does
	 * not redraw, so callers follow it with showPage.
	 */
	final void applyFilter() {
		this.filteredMaps.clear();

		for(int i = 0; i < this.allMaps.size(); ++i) {
			MapInfo2 candidate = (MapInfo2)this.allMaps.get(i);
			MapFilter filter = this.mapFilter;
			MapInfo2 map = candidate;
			MapFilter activeFilter = filter;
			if ((filter.levelType == null || activeFilter.levelType == map.getLevelType())
					&& map.getNbPlayers() >= activeFilter.minPlayers
					&& map.getNbPlayers() <= activeFilter.maxPlayers
					&& (activeFilter.mapName.isEmpty() || map.getMapName().contains(activeFilter.mapName))
					&& (activeFilter.ownerName.isEmpty() || map.getOwnerName().contains(activeFilter.ownerName))) {
				this.filteredMaps.add(candidate);
			}
		}

		int intValue = (Integer)this.sortCombo.getValue();
		Collections.sort(this.filteredMaps, new MapComparator(this, intValue));
	}
	@Override
	public final void onClose() {
		super.onClose();
		this.releaseTextures();
	}
	@Override
	public final boolean handleMessage(EntityMessage message) {
		switch (message.type) {
			case 154:
				this.showPage(this.pageOffset);
			default:
				return super.handleMessage(message);
		}
	}
	/**
	 * A click while a download runs cancels it instead. Otherwise the method collects installed
	 * earlier versions from the semicolon-separated list, skipping the map's own id whatever its
	 * case. For example, a;b;c with a installed and c equal to the map id gives [a]. With none,
	 * the download starts at once; with some, the user is asked, and the download starts whichever
	 * answer is given.
	 */
	public final void selectMap(MapInfo2 map, MapListItem item) {
		if (this.currentDownload == null) {
			MapInfo2 mapCopy = map;
			List installed = new ArrayList();
			if (mapCopy.getPreviousVersions() != null
					&& !mapCopy.getPreviousVersions().isEmpty()) {
				String[] ids = mapCopy.getPreviousVersions().split(";");

				for(int j = 0; j < ids.length; ++j) {
					String id = ids[j];
					if (MapRegistry.getInstance().isInstalled(id)
							&& !id.equalsIgnoreCase(mapCopy.getMapId())) {
						installed.add(id);
					}
				}
			}

			List installedCopy = installed;
			MapListItem itemCopy = item;
			MapInfo2 mapRef = map;
			if (installedCopy.size() <= 0) {
				this.startDownload(map, item, false, null);
			} else {
				this.showChoice(
						"You have previous versions of this map installed,\ndo you want them to be replaced by this new version ?",
						true, new OverwriteConfirmListener(this, mapRef,
								itemCopy, installedCopy));
			}
		} else {
			GameSession.getNetwork().getThread();
			NetThread.cancel(this.currentDownload);
		}
	}
	/**
	 * Removes each listed id from the registry after looking it up with findAnyById.
	 */
	protected static void deleteMaps(List list) {
		for(int i = 0; i < list.size(); ++i) {
			MapRegistry registry = MapRegistry.getInstance();
			registry.removeMap(registry.findAnyById((String)list.get(i)));
		}
	}
	/**
	 * Applies the same rule as the loop in selectMap, and returns an empty list when the
	 * previous-versions field is null or empty.
	 */
	private static List findInstalledVersions(MapInfo2 map) {
		List list = new ArrayList();
		if (map.getPreviousVersions() != null
				&& !map.getPreviousVersions().isEmpty()) {
			String[] ids = map.getPreviousVersions().split(";");

			for(int i = 0; i < ids.length; ++i) {
				String id = ids[i];
				if (MapRegistry.getInstance().isInstalled(id)
						&& !id.equalsIgnoreCase(map.getMapId())) {
					list.add(id);
				}
			}
		}

		return list;
	}
	/**
	 * Stores the new handle in currentDownload before showing the front downloading panel with a
	 * listener that cancels it. The replace flag and the version ids are only passed on to
	 * DownloadCallback.
	 */
	void startDownload(MapInfo2 map, MapListItem item, boolean replaceExisting,
					   List existingVersions) {
		this.currentDownload = GameSession.getLogin().downloadMap(map, new DownloadCallback(this, item, replaceExisting, existingVersions));
		DownloadHandle download = this.currentDownload;
		CancelDownloadListener2 cancelListener = new CancelDownloadListener2(this);
		DownloadHandle handle = download;
		CommunityMapsPanel self = this;
		MenuScreen screen;
		DownloadingPanel downloadingPanel;
		(downloadingPanel = (DownloadingPanel)(screen = this.screen.showPanel("PANEL_DOWNLOADING", PanelLayerType.FRONT)))
				.setCompletionListener(cancelListener);
		downloadingPanel.setDownload(handle);
	}
	/**
	 * Performs the same panel steps that startDownload does inline.
	 */
	private void attachDownloadPanel(DownloadHandle handle, ActionListener listener) {
		MenuScreen screen;
		DownloadingPanel downloadingPanel;
		(downloadingPanel = (DownloadingPanel)(screen = this.screen.showPanel(
				"PANEL_DOWNLOADING", PanelLayerType.FRONT))).setCompletionListener(listener);
		downloadingPanel.setDownload(handle);
	}

	@Override
	public final void onAttach() {
		super.onAttach();
		this.thumbnailResources.dispose();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.thumbnailResources.create();
	}

	@Override
	public final void updateState(long elapsed, float delta) {
		super.updateState(elapsed, delta);

		for(int i = 0; i < 8 && i < this.visibleEntries.size(); ++i) {
			MapListItem item = (MapListItem)this.visibleEntries.get(i);
			String path = new StringBuilder()
					.append("/")
					.append(item.getMap().getMapId())
					.append(".png")
					.toString();
			String cacheKey = new StringBuilder().append("cache:coin:")
					.append(path).toString();
			if (GameEngine.getAssetReloader().hasTexture(cacheKey)) {
				if (item.getThumbnailKey() == null) {
					item.setThumbnailKey(cacheKey);
				}
			} else if (item.getThumbnailKey() != null) {
				item.setThumbnailKey(null);
			}
		}

	}

	/**
	 * Repeats the thumbnail part of showPage: it releases tracked textures, then loads from the
	 * cache or requests each missing thumbnail.
	 */
	private void loadThumbnails() {
		this.releaseTextures();

		for(int i = 0; i < 8 && i < this.visibleEntries.size(); ++i) {
			MapListItem item = (MapListItem)this.visibleEntries.get(i);
			String path = new StringBuilder()
					.append("/")
					.append(item.getMap().getMapId())
					.append(".png")
					.toString();
			String cacheKey = new StringBuilder().append("cache:coin:")
					.append(path).toString();
			if (!GameEngine.getAssetReloader().hasTexture(cacheKey)) {
				ResourceEntry entry;
				if ((entry = ResourceLoader.locateEntry(
						ResourceEntryType.ABSOLUTE,
						new StringBuilder().append(ConfigFile.cacheDir)
								.append(path).toString())) != null) {
					TextureManager textures = GameEngine.getAssetReloader();
					InputStream stream = ResourceLoader.openEntry(entry);
					String key = cacheKey;
					TextureManager textures2 = textures;
					this.trackTexture(textures.loadOrCreate(key, stream, null));
				} else {
					String url = new StringBuilder()
							.append(System.getProperty("shoot.thumbs.url", "http://maps.example/maps-thumbs/"))
							.append(item.getMap().getThumbnailFolder())
							.append("/").append(path).toString();
					GameSession.getNetwork().getThread().request(url,
							ParamsBuilder.create(),
							new ThumbnailDownloadCallback(this, path));
				}
			}
		}

	}
	/**
	 * Adds each texture only once, so releaseTextures unloads it once.
	 */
	void trackTexture(Texture2 texture) {
		if (!this.loadedTextures.contains(texture)) {
			this.loadedTextures.add(texture);
		}
	}
	/**
	 * Unloads each tracked texture from the texture manager and the screen's assets by id, then
	 * empties the list.
	 */
	private void releaseTextures() {
		for(int i = 0; i < this.loadedTextures.size(); ++i) {
			Texture2 texture = (Texture2)this.loadedTextures.get(i);
			GameEngine.getAssetReloader().unloadTexture(texture);
			this.screen.unloadAsset(texture.getId());
		}

		this.loadedTextures.clear();
	}

}
