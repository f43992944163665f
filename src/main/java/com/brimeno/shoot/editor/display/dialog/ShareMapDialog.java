/*
 * A modal dialog lists the user's shared maps below a "New map ..." entry, and its share and
 * delete buttons open yes/no confirmations. A confirmation callback calls shareMap or deleteMap,
 * which starts a session request with a result handler; fetchSharedMaps fills the list through
 * setMaps. The package-visible busy flag is set when a request starts and cleared by every
 * handler. Because list index 0 is the new-map entry, list index i corresponds to element i - 1 of
 * maps.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.EditorLogin;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.map.MapInfo2;

import java.util.List;

/**
 * Dialog letting the logged-in user share a new map, replace one of
 * their shared maps or delete it
 * 
 */
public final class ShareMapDialog extends BaseDialog {
	
	private static final float PANEL_WIDTH = 450;
	private static final float LIST_HEIGHT = 300;
	
	/**
	 * These values are passed to button() and key(), and result() receives them back as an
	 * Integer.
	 */
	private static final int SHARE_ACTION = 1;
	private static final int DELETE_ACTION = 2;
	private static final int CANCEL_ACTION = 3;

	EditorLogin notifier;
	LoginModel session;
	
	private com.badlogic.gdx.scenes.scene2d.ui.List mapList;
	private ScrollPane mapPicker;

	boolean busy;
	/**
	 * A raw list whose elements are cast to MapInfo2; only setMaps assigns it.
	 */
	private List maps;
	
	public ShareMapDialog(EditorLogin notifier) {
		super("Share your map", EditorLayout.skin, true);
		this.notifier = notifier;
		this.session = EditorGame.getLogin();
		
		button("share", SHARE_ACTION);
		button("delete", DELETE_ACTION);
		button("cancel", CANCEL_ACTION);
		
		key(Keys.ESCAPE, CANCEL_ACTION);

		Table contents = getContentTable();
		// Empties the content table before the header label and the scroll pane are added.
		contents.clear();

		contents.add(new Label("Logged in as " + session.getPseudo() + " (" + session.getAccountType() + ")", EditorLayout.skin, "big")).width(PANEL_WIDTH);
		contents.row();
		
		// Starts without a widget; refreshMapList gives it a new list widget each time the maps
		// change.
		mapPicker = new ScrollPane(null, EditorLayout.skin, "picker");
		mapPicker.setFadeScrollBars(false);
		mapPicker.addListener(new ScrollFocusListener(this, mapPicker));
		contents.add(mapPicker).expand().height(LIST_HEIGHT).width(PANEL_WIDTH);

		setModal(true);
	}

	/**
	 * This method should be called when displaying the listbox
	 * @param maps
	 */
	public final void setMaps(List maps) {
		this.maps = maps;
		refreshMapList();
	}

	/**
	 * Refreshes the list of destination maps
	 */
	private void refreshMapList() {
		// With two shared maps this builds three entries: "New map ...", then each map's name,
		// level type and player count. An empty list still yields the single new-map entry.
		mapPicker.setWidget(null);
		final String[] maps = new String[this.maps.size() + 1];
		maps[0] = "New map ...";
		
		for (int ii = 1; ii < maps.length; ii++) {
			MapInfo2 mapInfo = (MapInfo2) this.maps.get(ii - 1);
			maps[ii] = mapInfo.getMapName() + " (" + mapInfo.getLevelType() + " - " + mapInfo.getNbPlayers() + " players)";
		}
		
		mapList = new com.badlogic.gdx.scenes.scene2d.ui.List(maps, EditorLayout.skin);
		mapPicker.setWidget(mapList);
	}

	@Override
	protected final void result(Object object) {
		super.result(object);
		// Here <code>object</code> is the button to which this
		// dialog responds
		final Integer choice = (Integer) object;

		// While a request is in progress, any button just calls cancel and returns without
		// starting another request.
		if (busy) {
			cancel();
			return;
		}
		
		// The checks run in this order: the map is valid, its name is not the default "Untitled",
		// and a row is selected. The first check that fails reports an error and stops the share.
		if (choice.intValue() == SHARE_ACTION) {
			cancel();
			
			// Checking for map validity
			EditorMap map = EditorSession.getInstance().getMap();
			if (!map.isValid()) {
				notifier.error("The map should be valid to be shared.");
				return;
			}

			// Checking that the map has been given a name
			if (map.getName().equals("Untitled")) {
				notifier.error("You have to give a name to your map in the settings panel.");
				return;
			}
			
			// getSelectedIndex returns -1 when no row is selected.
			int selectedMap = mapList.getSelectedIndex();
			if (selectedMap == -1) {
				notifier.error("Please select a map in the list");
				return;
			}
			
			// For example, index 2 picks element 1 of maps and asks to replace it, while index 0
			// asks to share a new map.
			if (selectedMap > 0) {
				MapInfo2 mapInfo = (MapInfo2) maps.get(selectedMap - 1);
				
				YesNoDialog confirm = new YesNoDialog("Are you sure you want to replace the selected map (" + mapInfo.getMapName() + ") ?", new ReplaceMapCallback(this, mapInfo));
				confirm.show(EditorLayout.stage);
			} else {
				YesNoDialog confirm = new YesNoDialog("You are about to share a new map, are you sure you want to continue ?", new ShareNewMapCallback(this));
				confirm.show(EditorLayout.stage);
			}
		} else if (choice.intValue() == DELETE_ACTION) {
			cancel();

			// Finding the selected map
			int selectedMap = mapList.getSelectedIndex();
			
			// Index 0, the new-map entry, and -1 both lead to the error, since neither names a map
			// to delete.
			if (selectedMap > 0) {
				MapInfo2 mapInfo = (MapInfo2) maps.get(selectedMap - 1);
				
				// Asking for confirmation
				YesNoDialog confirm = new YesNoDialog("You are about to delete the selected map (" + mapInfo.getMapName() + "), are you sure you want to continue ?", new DeleteMapCallback(this, mapInfo));
				confirm.show(EditorLayout.stage);
			} else {
				notifier.error("Please select the map you want to delete");
			}
		}
	}

	void deleteMap(MapInfo2 mapInfo) {
		// Set before the request so buttons pressed in the meantime do nothing; the result handler
		// clears it.
		busy = true;
		session.deleteMap(mapInfo, new DeleteMapResultHandler(this));
	}

	void shareMap(MapInfo2 mapInfo) {
		busy = true;
		session.shareMap(mapInfo, new ShareMapResultHandler(this));
	}

	/**
	 * DeleteMapResultHandler calls this after a successful delete, and the fetch result comes back
	 * through setMaps.
	 */
	void fetchSharedMaps() {
		busy = true;
		session.fetchSharedMaps(new SharedMapsResultHandler(this));
	}
}
