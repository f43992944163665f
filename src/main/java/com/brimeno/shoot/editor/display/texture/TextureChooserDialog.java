/*
 * Modal editor dialog that lets the user pick a PNG texture from one of several folders. open
 * stores the caller's listener and builds or reloads one TextureFolderPane per folder name. It
 * then fills the drop-down, puts the selected folder's grid into the scroll pane and shows the
 * dialog on the editor stage. Clicking a toggle in a pane ends in choose, which reports the item
 * to the listener and hides the dialog. TextureItems are cached by resource path in a static map,
 * so a file listed twice or reopened reuses one item and texture.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.dialog.BaseDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.resources.ResourceEntry;

import java.util.HashMap;
import java.util.Map;

public final class TextureChooserDialog extends BaseDialog {
    private static final float PANE_WIDTH = 650f;
    private static final float PANE_HEIGHT = 500f;

    private ScrollPane scrollPane;
    /**
     * Read directly by FolderSelectListener to get the selected index.
     */
    protected SelectBox folderBox;
    private TextButton reloadButton;
    private String[] folderNames;
    /**
     * Keyed by folder name and kept across openings, so reopening reloads existing panes instead
     * of rebuilding them.
     */
    private Map<String, TextureFolderPane> folderPanes = new HashMap<String, TextureFolderPane>();
    /**
     * Shared through obtainItem by all panes; each new dialog replaces it with an empty map, so
     * obtainItem needs a dialog to have been constructed first.
     */
    private static Map itemCache;
    private TextureItem selected;
    private TextureSelectListener selectListener;

    public TextureChooserDialog(Skin skin) {
        super("Select a texture ...", skin, true);
        itemCache = new HashMap();
        buildLayout(skin);
    }

    /**
     * On the first request for a path this creates the item, which loads its texture; later
     * requests with the same path return that same item.
     */
    public static TextureItem obtainItem(ResourceEntry entry) {
        TextureItem item = (TextureItem) itemCache.get(entry.path);
        if (item == null) {
            item = new TextureItem(entry);
            itemCache.put(entry.path, item);
        }
        return item;
    }

    private void buildLayout(Skin skin) {

        Table root = this.getContentTable();

        Table folderRow = new Table(skin);
        folderRow.defaults().fill().pad(2);
        folderRow.add("folders");
        folderBox = new SelectBox(new String[]{}, skin);
        folderBox.addListener(new FolderSelectListener(this));
        folderRow.add(folderBox).expandX();
        reloadButton = new TextButton("reload", skin);
        folderRow.add(reloadButton);
        root.add(folderRow).width(PANE_WIDTH);

        root.row();

        scrollPane = new ScrollPane(null, skin);
        scrollPane.setFadeScrollBars(false);

        root.add(scrollPane).expand().height(PANE_HEIGHT).width(PANE_WIDTH);

        setModal(true);
        // Escape closes the dialog with the result false and never calls choose, so the listener
        // gets no callback.
        key(Input.Keys.ESCAPE, false);
    }

    public final void open(String[] folders, TextureSelectListener listener) {
        selectListener = listener;
        selected = null;
        folderNames = folders;
        // Panes are created or reloaded before the drop-down changes, because selectFolder looks
        // panes up by the names in folderNames.
        loadFolders(folders);
        folderBox.setItems(folders);
        selectFolder(folderBox.getSelectionIndex());
        show(EditorLayout.stage);
        EditorLayout.stage.setScrollFocus(scrollPane);
    }

    /**
     * The index points into folderNames, so it must lie within the array passed to the last open,
     * and that name's pane must already exist. init clears any toggle still checked from an
     * earlier visit before the grid is shown.
     */
    final void selectFolder(int index) {
        String name = folderNames[index];
        TextureFolderPane pane = folderPanes.get(name);
        pane.init();
        scrollPane.setWidget(pane.getItemTable());
    }

    /**
     * A name with no pane gets a new one, whose constructor already lists and lays out the folder.
     * A name seen on an earlier open is reloaded from disk. Panes for names absent from this array
     * stay in the map untouched.
     */
    private void loadFolders(String[] folders) {
        for (int i = 0; i < folders.length; i++) {
            String name = folders[i];
            TextureFolderPane pane = folderPanes.get(name);
            if (pane == null) {
                pane = new TextureFolderPane(this, name);
                folderPanes.put(name, pane);
            } else {
                pane.reload();
            }
        }
    }

    /**
     * The listener may be null, in which case the choice is only stored. The dialog hides in
     * either case.
     */
    public final void choose(TextureItem textureItem) {
        this.selected = textureItem;
        if (this.selectListener != null) {
            this.selectListener.onTextureSelected(selected);
        }
        hide();
    }

    private TextureItem getSelected() {
        return this.selected;
    }
}
