/*
 * Starts the real editor once for the class and runs each check as a job on its GL thread through
 * inEditor, which blocks until the job ends and passes its result back to the test thread. All
 * tests share the EditorSession singleton, and each test first loads dm01, so no test depends on
 * what an earlier one left open. Save results are checked on two levels: against the session's own
 * XML, and by reading the written archive with unzip and head and then through the game's
 * MapRegistry. validate builds the textual report that the validation test compares.
 */
package com.brimeno.shoot.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.dialog.ConfirmOkDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.Utils;

/**
 * The editor's map jobs: new map, save then open back, validation. The editor runs in this JVM
 * under Xvfb from its own start (EditorMain.main), with user.home in a temporary folder and the
 * web services stand-in; each job runs on the editor's GL thread, as the toolbar's listeners do.
 */
public class EditorJobTest {

    /**
     * Written through the session as a resource path and read back with ResourceLoader; teardown
     * deletes it under the res folder.
     */
    private static final String SAVED_MAP = "/maps/editor-job-test.map";
    /**
     * Holds &, <, > and the CDATA terminator, so the round trip only keeps the name if saving
     * escapes them and loading restores them.
     */
    private static final String NAME_WITH_XML_CHARACTERS = "Tom & Jerry <2> ]]>";

    /**
     * Started before the editor and stopped once after every test has run.
     */
    private static ServicesStandIn services;

    @BeforeClass
    public static void startEditor() throws Exception {
        // user.home is replaced before EditorMain.main runs, so anything the editor reads from or
        // writes to the home folder uses this empty temporary folder.
        File home = Files.createTempDirectory("editor-job").toFile();
        System.setProperty("user.home", home.getAbsolutePath());
        services = ServicesStandIn.start(0);
        services.setGameProperties();
        EditorMain.main(new String[0]);
        // the first frame runs the editor scene, which starts a new map
        EditorGlThread.await(() -> inEditor(new Callable<Boolean>() {
            public Boolean call() {
                return EditorSession.getInstance().getMap() != null;
            }
        }));
    }

    @AfterClass
    public static void removeSavedMapAndStopServices() {
        // Removes only the archive left by the round-trip test; the /dev/full link is deleted
        // inside its own test.
        new File("res" + SAVED_MAP).delete();
        services.stop();
    }

    /** Runs the job on the editor's GL thread and returns its result. */
    private static <T> T inEditor(Callable<T> job) throws Exception {
        // FutureTask rethrows any exception or failed assertion from the job as an
        // ExecutionException from get, so a failure on the GL thread fails the calling test.
        FutureTask<T> task = new FutureTask<T>(job);
        Gdx.app.postRunnable(task);
        // Blocks the test thread until the frame that runs the job has finished, or throws
        // TimeoutException after 60 seconds.
        return task.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void newMapReplacesTheOpenMapWithAnEmptyUntitledOne() throws Exception {
        EditorMap map = inEditor(new Callable<EditorMap>() {
            public EditorMap call() {
                // Loading a populated map first gives newMap something to replace, so the empty
                // wall and entity lists show a real reset.
                EditorSession.getInstance().load("/maps/dm01.map");
                return EditorSession.getInstance().newMap();
            }
        });
        EditorSession session = EditorSession.getInstance();
        assertTrue(session.isUntitled());
        assertTrue(session.isSaved());
        // The returned map must be the one the session now holds.
        assertEquals(map, session.getMap());
        assertTrue(map.getWalls().isEmpty());
        assertTrue(map.getFloorEntities().isEmpty());
    }

    @Test
    public void savedMapIsTheArchiveTheGameLoadsAndOpensBackEqual() throws Exception {
        final String[] xml = inEditor(new Callable<String[]>() {
            public String[] call() {
                EditorSession session = EditorSession.getInstance();
                session.load("/maps/dm01.map");
                session.getMap().setName(NAME_WITH_XML_CHARACTERS);
                session.save(SAVED_MAP);
                // Captured after the save, so it is the XML that should have been written into the
                // archive.
                String saved = session.getMap().toFullXml();
                // Switching to a new map before the reload means the reopened XML can only come
                // from the file.
                session.newMap();
                session.load(SAVED_MAP);
                return new String[] {saved, session.getMap().toFullXml(), session.getMap().getName()};
            }
        });
        assertEquals(NAME_WITH_XML_CHARACTERS, xml[2]);
        assertEquals(SAVED_MAP, EditorSession.getInstance().getFilePath());
        assertTrue(EditorSession.getInstance().isSaved());
        assertEquals(xml[0], xml[1]);

        Map<String, byte[]> entries = unzip(ResourceLoader.openResource(SAVED_MAP));
        // The LinkedHashMap from unzip keeps archive order, so this comparison checks the order of
        // the entries as well as their names.
        assertEquals("[map.xml, mapInfo.xml, map-big.png, map-small.png, id.txt]", entries.keySet().toString());
        String mapXml = new String(entries.get("map.xml"), Charset.forName("UTF-8"));
        assertEquals(xml[0], mapXml);
        // id.txt holds the MD5 hex of the exact map.xml text.
        assertEquals(Utils.md5Hex(mapXml), new String(entries.get("id.txt"), Charset.forName("UTF-8")));
        // The first four bytes of the PNG signature; both previews must be PNG data.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(entries.get("map-big.png")));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(entries.get("map-small.png")));

        // the game's map list reads it as a deathmatch map
        MapRegistry.getInstance().addMap(ResourceLoader.findResource(SAVED_MAP));
        MapInfo info = MapRegistry.getInstance().getMap(SAVED_MAP);
        assertEquals(Utils.md5Hex(mapXml), info.getId());
        assertEquals("[DEATHMATCH]", info.getLevelTypes().toString());
        assertEquals(NAME_WITH_XML_CHARACTERS, info.getName());
    }

    @Test
    public void aSaveWhoseWriteFailsIsReportedAndKeepsThePath() throws Exception {
        // the map file is /dev/full, which opens but fails every write, as a full disk does
        File fullDisk = new File("res/maps/editor-job-full.map");
        // createSymbolicLink throws if the link already exists, so a link left behind by an
        // aborted run stops this test.
        Files.createSymbolicLink(fullDisk.toPath(), new File("/dev/full").toPath());
        ConfirmOkDialog dialog;
        try {
            dialog = inEditor(new Callable<ConfirmOkDialog>() {
                public ConfirmOkDialog call() {
                    EditorSession.getInstance().load("/maps/dm01.map");
                    EditorSession.getInstance().save("/maps/editor-job-full.map");
                    // Returns the first ConfirmOkDialog on the stage and removes it so it does not
                    // stay over later jobs; null means no report was shown.
                    for (Actor actor : EditorLayout.stage.getActors()) {
                        if (actor instanceof ConfirmOkDialog) {
                            actor.remove();
                            return (ConfirmOkDialog) actor;
                        }
                    }
                    return null;
                }
            });
        } finally {
            // Runs even if the job fails or times out, so the link is not left in res/maps.
            fullDisk.delete();
        }
        assertNotNull("the failed save is reported", dialog);
        // The failed save must not move the session's path to the new file.
        assertEquals("/maps/dm01.map", EditorSession.getInstance().getFilePath());
    }

    @Test
    public void openingAMapThatCannotBeReadKeepsTheOpenMap() throws Exception {
        final File notAMap = File.createTempFile("editor-job", ".xml");
        // A file that exists but is not XML, unlike the missing archive loaded next.
        Files.write(notAMap.toPath(), "not xml".getBytes(Charset.forName("UTF-8")));
        final EditorMap[] maps = inEditor(new Callable<EditorMap[]>() {
            public EditorMap[] call() {
                EditorSession session = EditorSession.getInstance();
                session.load("/maps/dm01.map");
                EditorMap open = session.getMap();
                session.load("/maps/no-such-map.map");
                EditorMap afterMissingArchive = session.getMap();
                session.load(notAMap.getPath());
                return new EditorMap[] {open, afterMissingArchive, session.getMap()};
            }
        });
        // Both failed loads must leave the same map object open.
        assertEquals(maps[0], maps[1]);
        assertEquals(maps[0], maps[2]);
        assertEquals("/maps/dm01.map", EditorSession.getInstance().getFilePath());
    }

    @Test
    public void validationReportsTheFirstFaultOfTheMap() throws Exception {
        String dm01 = inEditor(new Callable<String>() {
            public String call() {
                EditorSession.getInstance().load("/maps/dm01.map");
                return EditorSession.getInstance().getMap().toFullXml();
            }
        });
        // a built-in map passes every check
        assertEquals("[ONE_RESPAWN:true, SIZE:true, ENTITIES_INSIDE:true, MAP_CLOSED:true, ENTITIES_REACHABLE:true]",
                validate(null));

        // a new map has no respawn point, and nothing else is checked
        assertEquals("[ONE_RESPAWN:false]", validate(""));

        // a respawn point placed far outside the map
        int start = dm01.indexOf("<entity type=\"RESPAWN_POINT\"");
        // Finds the first position element after the first respawn entity.
        int position = dm01.indexOf("<position ", start);
        // Keeps the text before that element, inserts the new one and resumes after its first
        // "/>"; for <position x="1.0" y="2.0" /> the skip lands just past the "/>", so the element
        // must be self-closing.
        String outside = dm01.substring(0, position) + "<position x=\"500.0\" y=\"500.0\" />"
                + dm01.substring(dm01.indexOf("/>", position) + 2);
        // The report ends at ENTITIES_INSIDE, so the two later checks are not listed once a check
        // fails.
        assertEquals("[ONE_RESPAWN:true, SIZE:true, ENTITIES_INSIDE:false]", validate(outside));
    }

    /**
     * Opens the map (null: the open map, empty: a new map, else a bare map.xml) and validates it as
     * the toolbar does, and returns the report as item:passed pairs.
     */
    private static String validate(final String mapXml) throws Exception {
        // Created for every call, but only written when XML is given; for null or empty input it
        // stays unused.
        final File file = File.createTempFile("editor-job", ".xml");
        if (mapXml != null && mapXml.length() > 0) {
            Files.write(file.toPath(), mapXml.getBytes(Charset.forName("UTF-8")));
        }
        return inEditor(new Callable<String>() {
            public String call() {
                EditorSession session = EditorSession.getInstance();
                // Empty input opens a new map and null input loads nothing, so the map already
                // open is validated.
                if (mapXml != null && mapXml.length() == 0) {
                    session.newMap();
                } else if (mapXml != null) {
                    session.load(file.getPath());
                }
                EditorMap map = session.getMap();
                map.validate();
                List<String> report = new ArrayList<String>();
                boolean passed = true;
                // Each result is cast to EditorUtils and listed as its item name and whether it
                // passed.
                for (Object result : map.getValidationResults()) {
                    EditorUtils item = (EditorUtils) result;
                    report.add(item.getValidationItems().name() + ":" + item.isValidated());
                    // passed stays true only if every listed item passed, and the next line
                    // requires isValid to agree.
                    passed &= item.isValidated();
                }
                assertEquals(passed, map.isValid());
                return report.toString();
            }
        });
    }

    /**
     * Reads every entry into memory, keyed by name in archive order.
     */
    private static Map<String, byte[]> unzip(InputStream in) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the current entry, which ends this loop before the
            // next getNextEntry.
            for (int n; (n = zip.read(buffer)) > 0;) {
                data.write(buffer, 0, n);
            }
            entries.put(entry.getName(), data.toByteArray());
        }
        // Closing the ZipInputStream also closes the stream it wraps.
        zip.close();
        return entries;
    }

    /**
     * Returns the first four bytes; an array shorter than four throws
     * ArrayIndexOutOfBoundsException and fails the test.
     */
    private static byte[] head(byte[] data) {
        return new byte[] {data[0], data[1], data[2], data[3]};
    }
}
