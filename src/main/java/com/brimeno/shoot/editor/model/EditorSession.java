package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.display.dialog.ConfirmOkDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Editor singleton instance holding the state of the current editor map
 * (either loaded or newly created)
 */
public final class EditorSession {

    /**
     * Singleton field
     */
    private static EditorSession instance;

    /**
     * If the map has been saved since its creation, loading or last change
     */
    private boolean saved = true;
    /**
     * Currently loaded or newly created map
     */
    private EditorMap map;
    /**
     * Path of the loaded map
     */
    private String filePath;

    /**
     * Gets singleton instance, initialize it if is first call
     *
     * @return EditorSession instance
     */
    public static EditorSession getInstance() {
        // Lazy and unsynchronized, so only one thread may call this.
        if (instance == null) {
            instance = new EditorSession();
        }
        return instance;
    }

    /**
     * Private constructor to prevent instance creation
     */
    private EditorSession() {

    }

    /**
     * Creates a new empty map
     */
    public EditorMap newMap() {
        // reset level info
        reset();

        // create data object
        map = new EditorMap();
        // Name given to every new map until it is saved under a path.
        map.setName("Untitled");

        // A new map counts as saved until first edited, and having no path makes it untitled until
        // saved with an explicit path.
        saved = true;
        filePath = null;

        // validate map
        map.validate();

        // update GUI
        initNewMap();

        // center camera on map
        map.centerCamera();

        EditorController.getInstance().setSnapToGrid(true);
        EditorController.getInstance().setGameRunning(false);
        return map;

    }

    /**
     * Loads a map from its file path
     *
     * @param path map resource paths
     */
    public void load(String path) {

        Document doc;
        // A path ending in ".xml" is read as a bare map file; anything else is treated as an
        // archive holding a "map.xml" entry.
        if (path.endsWith(".xml")) {
            doc = XmlUtil.readFile(path);
        } else {
            ResourceEntry re = ResourceLoader.findUserResource(path);
            doc = XmlUtil.readZippedDocument(re, "map.xml");
        }

        // check if file has been successfully opened
        if (doc != null) {
            
            // The map element is expected as the document's first child; nothing is reset or
            // replaced until the document has been read, so a failed read keeps the current map
            // untouched.
            Node mapNode = doc.getFirstChild();

            // reset level info
            reset();

            // create data object
            EditorMap map = new EditorMap();
            map.fromXml(mapNode);
            saved = true;
            filePath = path;
            // The new map becomes current only after it has been fully parsed from XML.
            this.map = map;

            // validate map
            this.map.validate();

            // update GUI
            initNewMap();

            // center camera on map
            this.map.centerCamera();
        }

    }

    /**
     * Resets the current session + update GUI accordingly
     */
    private static void reset() {

        // reset tools
        EditorController.getInstance().setLevelType(
                LevelType.DEATHMATCH, false);
        // Tool list is refreshed right after the level type changes so tools match the deathmatch
        // default.
        EditorController.getInstance().refreshToolList();
        EditorController.getInstance().resetAllTools();

        // reset timers
        com.brimeno.shoot.engine.GameEngine.getTimer().getClock().reset(
                true);

        // reset lighting
        com.brimeno.shoot.engine.GameEngine.getLighting().reset();

        // reset layer renderer
        com.brimeno.shoot.engine.layer.LayerManager.getInstance().dispose();

        // dispose entity manager
        EntityRegistry.getInstance().dispose();
        // Dispose everything first, then flush entities, then init in reverse dependency order, so
        // no new manager sees objects left over from the previous map.
        EntityFactory.getInstance().dispose();

        // dispose physics world
        PhysicsWorld.getInstance().dispose();

        // reset entity system
        GameEngine.getEntities().flush();

        // init new entity manager
        EntityRegistry.getInstance().init();

        // init physics world
        PhysicsWorld.getInstance().init();

        // init layer
        com.brimeno.shoot.engine.layer.LayerManager.getInstance().init();

        // init entity factory
        EntityFactory.getInstance().init();

        // refresh tools
        EditorController.getInstance().refreshAllTools();

    }

    /**
     * Saves current map to its current path, if it has one
     */
    public void save() {
        // An untitled map has no path, and a map loaded from a bare XML file cannot be written
        // back as an archive to that path, so this call does nothing; callers must use save(path).
        if (filePath != null && !filePath.endsWith(".xml")) {
            save(filePath);
        }
    }

    /**
     * Saves the map being edited to the given path
     */
    public void save(String path) {

        // validate map
        map.validate();

        // update toolbar
        EditorLayout.toolbar.refresh();

        // shift map to origin
        map.shiftToOrigin();

        // generate map archive
        byte[] archiveData = buildArchive();
        // A null archive means building it failed, and nothing is written.
        if (archiveData != null) {

            // write map to path and update map check
            try {
                // Saved state and path only change once the write succeeds; on IOException, or
                // when the archive could not be built, the map stays unsaved and keeps its old
                // path.
                OutputStream out = ResourceLoader.openResourceOutput(path);
                out.write(archiveData);
                out.close();

                saved = true;
                filePath = path;

                // update GUI
                EditorLayout.updateTitle();
            } catch (IOException e) {
                new ConfirmOkDialog("Error !", "The map could not be saved to " + path, null).show(EditorLayout.stage);
            }
        }

    }

    /**
     * Builds map archive as a byte array containing:
     * 00.Full XML configuration
     * 01.Small XML configuration
     * 02.Big map preview (512)
     * 03.Small map preview (256)
     * 04.Map key
     */
    public byte[] buildArchive() {

        // load map previews and configuration
        byte[] mapPreviewData1 = map.renderPreview(512);
        // Previews and XML are produced before the zip is opened, so a rendering problem happens
        // before any archive bytes exist.
        byte[] mapPreviewData2 = map.renderPreview(256);
        String fullMapConfig = map.toFullXml();
        String smallMapConfig = map.toMapXml();

        // create archive stream in memory
        byte[] archiveData = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ZipOutputStream zipOut = new ZipOutputStream(
                    byteArrayOutputStream);

            // save full map configuration (XML)
            ZipEntry ze = new ZipEntry("map.xml");
            zipOut.putNextEntry(ze);
            zipOut.write(fullMapConfig.getBytes(Charset.forName("UTF-8")));
            zipOut.closeEntry();

            // save small map configuration (XML)
            ze = new ZipEntry("mapInfo.xml");
            zipOut.putNextEntry(ze);
            zipOut.write(smallMapConfig.getBytes(Charset.forName("UTF-8")));
            zipOut.closeEntry();

            // save big preview (PNG)
            ze = new ZipEntry("map-big.png");
            zipOut.putNextEntry(ze);
            zipOut.write(mapPreviewData1);
            zipOut.closeEntry();

            // save small preview (PNG)
            ze = new ZipEntry("map-small.png");
            zipOut.putNextEntry(ze);
            zipOut.write(mapPreviewData2);
            zipOut.closeEntry();

            // save map key
            String id = Utils.md5Hex(fullMapConfig);
            ze = new ZipEntry("id.txt");
            zipOut.putNextEntry(ze);
            zipOut.write(id.getBytes(Charset.forName("UTF-8")));
            zipOut.closeEntry();

            // apply new key
            map.setKey(id);

            // close and clean archive
            zipOut.close();
            // toByteArray is taken after zipOut.close(), which writes the zip central directory;
            // reading it earlier would give an incomplete archive.
            archiveData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

        } catch (IOException e) {
        }

        // returns byte array
        return archiveData;

    }

    /**
     * Indicates if map isn't a save file
     */
    public boolean isUntitled() {
        // True for new maps and stays true until a save succeeds.
        return filePath == null;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Return the map being edited
     */
    public EditorMap getMap() {
        return map;
    }

    /**
     * Marks the current map as modified
     */
    public void markModified() {

        // update GUI state
        if (saved) {
            // Title refresh happens only on the first change after a save, not on every edit.
            saved = false;
            // update GUI
            EditorLayout.updateTitle();
        }

        // clear reachability grid
        map.clearReachabilityGrid();

    }

    /**
     * Indicates if map has been saved since creation/loading
     */
    public boolean isSaved() {
        return saved;
    }

    /**
     * Initialization to be called after map creation/loading
     */
    private static void initNewMap() {
        EditorController ec = EditorController.getInstance();
        ec.refreshToolList();
        // Clear selection so no entity from the previous map stays selected.
        ec.setSelectedEntity(null);
        ec.enterEntityMode();

        // update title
        EditorLayout.updateTitle();
        // update toolbar
        EditorLayout.toolbar.refresh();
    }

}
