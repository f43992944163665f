/*
 * Starts the game to its main menu as a guest after another guest account has shared ten maps,
 * then drives CommunityMapsPanel through its own listeners and checks what it shows. Class setup
 * logs that other account in, shares ten archives built from two built-in maps, starts the game
 * and adds the panel to the real menu. Before each test the panel is closed with BACK if it is
 * shown and then opened again, which fetches the list anew. Private fields such as visibleEntries
 * and filteredMaps are read by reflection. pump runs a fixed number of frames for layout, while
 * anything delivered by another thread is awaited against a clock. Downloaded map files and cached
 * thumbnails are deleted after the class.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.JobTestGame;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.dialog.ChoicePanel;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.screens.MainScreen;
import com.brimeno.shoot.display.gui.solo.SoloMapChooserScreen;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapInfo2;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.model.map.MapType;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.XmlUtil;

/**
 * Community maps behind the demo gate: the game runs in this JVM under Xvfb from its own start to
 * the main menu as a guest (user.home in a temporary folder, the web services stand-in on
 * 127.0.0.1, where another guest has shared ten maps). The main menu's COMMUNITY item stays
 * disabled, so the panel is built on the real menu through its private constructor, as nothing in
 * the demo does, and driven through its own listeners: list, pages and sort, filter, download.
 * Then the comparator and the filter rules.
 */
public class CommunityMapsJobTest {

    /**
     * Maps are shared in this order, so lastUpdate rises with the index and newest-first shows
     * index 9 first. The lowercase "arena D" exercises case-sensitive sorting and filtering. Names
     * starting with "Flags" are shared as CTF built from ctf05; the others are shared as
     * DEATHMATCH built from dm01.
     */
    private static final String[] NAMES = {"Arena A", "Arena B", "Flags C", "arena D", "Arena E", "Flags F",
            "Arena G", "Arena H", "Flags I", "Arena J"};
    /**
     * Player counts by index: Flags F has 12, Flags I 16 and Arena J 3, which the filter tests
     * rely on.
     */
    private static final int[] PLAYERS = {2, 4, 6, 8, 10, 12, 14, 16, 16, 3};

    /**
     * Set once in class setup and used by every test and helper.
     */
    private static ServicesStandIn services;
    private static GameSession game;
    private static MainMenu menu;
    private static CommunityMapsPanel panel;

    @BeforeClass
    public static void openTheCommunityMapsOnTheMainMenu() throws Exception {
        services = JobTestGame.startServices("communitymaps");
        // A separate guest login, so the shared maps belong to an account other than the game's
        // own guest.
        String reply = DisplayModeInfo.execute(InternetServices.LOGIN.getUrl(), ParamsBuilder.create()
                .addString("type", "GUEST").addString("externalId", "mapmaker").addString("pseudo", "Mapmaker"),
                true, 0).body;
        // 11 is the length of "<sessionId>", so the substring starts right after the opening tag.
        String session = reply.substring(reply.indexOf("<sessionId>") + 11, reply.indexOf("</sessionId>"));
        for (int i = 0; i < NAMES.length; i++) {
            boolean ctf = NAMES[i].startsWith("Flags");
            // Each share sends the archive, the same id as mapKey, a level type taken from the
            // name prefix, and the player count.
            reply = DisplayModeInfo.execute(InternetServices.SHARE_MAP.getUrl(), ParamsBuilder.create()
                    .addString("sessionId", session)
                    .addBinaryParam("mapZipFile", mapArchive(ctf ? "ctf05" : "dm01", mapId(i), NAMES[i]))
                    .addString("mapKey", mapId(i)).addString("mapName", NAMES[i])
                    .addString("levelType", ctf ? "CTF" : "DEATHMATCH").add("nbPlayers", PLAYERS[i]), true, 0).body;
            assertTrue(reply, reply.contains("<success>true</success>"));
            Thread.sleep(3); // one lastUpdate per map
        }

        game = JobTestGame.startGame();
        menu = JobTestGame.runToMainMenu(game);
        Constructor<CommunityMapsPanel> constructor = CommunityMapsPanel.class.getDeclaredConstructor(BaseMenu.class);
        constructor.setAccessible(true);
        panel = constructor.newInstance(menu);
        menu.addWidget(panel);
    }

    @AfterClass
    public static void stop() {
        JobTestGame.stop(game, services);
        // Files are named the way the download writes them: spaces become dashes, then an
        // underscore and the id. For example, "Arena G" at index 6 becomes "Arena-G_" + mapId(6) +
        // ".map".
        File downloaded = new File("res/maps/downloaded");
        for (int i = 0; i < NAMES.length; i++) {
            new File(downloaded, NAMES[i].replace(' ', '-') + "_" + mapId(i) + ".map").delete();
            new File(ConfigFile.cacheDir, mapId(i) + ".png").delete();
        }
        // Deleting a directory fails unless it is empty, so map files from any other source stay.
        downloaded.delete(); // only when empty
    }

    /** Back to the main menu with the panel's BACK button, then the panel again: a fresh list. */
    @Before
    public void showThePanel() {
        // Nothing is shown before the first test, so BACK is used only from the second test on.
        if (menu.containsWidget(panel)) {
            new BackButtonListener(panel).onAction(null);
            JobTestGame.runFramesUntil(game, 30000, () -> menu.containsWidgetOfType(MainScreen.class));
        }
        menu.showScreen("COMMUNITY_SHARED_MAPS");
        // The panel counts as open once its list has arrived and it is in the menu again.
        JobTestGame.runFramesUntil(game, 30000, () -> !panel.loading && menu.containsWidget(panel));
        assertTrue(menu.containsWidget(panel));
        assertFalse("the list has arrived", panel.loading);
        // Ten extra frames let the items of the new list lay out.
        pump(10);
    }

    @Test
    public void theListShowsTheSharedMapsNewestFirstEightAPageAndSortsByName() throws Exception {
        // All ten maps are held, and the first page shows eight, newest first: indices 9 down to
        // 2.
        assertEquals(NAMES.length, panel.allMaps.size());
        assertEquals(Arrays.asList("Arena J", "Flags I", "Arena H", "Arena G", "Flags F", "Arena E", "arena D",
                "Flags C"), visibleNames());
        assertTrue(nextButton().isVisible());
        assertFalse(prevButton().isVisible());
        MapListItem first = visibleItems().get(0);
        // The thumbnail loads asynchronously; its key is set once the file is in the cache as the
        // map id plus ".png".
        JobTestGame.runFramesUntil(game, 30000, () -> first.getThumbnailKey() != null);
        assertEquals("the thumbnail is fetched and shown", "cache:coin:/" + mapId(9) + ".png", first.getThumbnailKey());
        assertTrue(new File(ConfigFile.cacheDir, mapId(9) + ".png").isFile());

        // With 10 maps at 8 per page, page two holds the last 2 (indices 1 and 0). The next button
        // hides on the last page and the previous button shows.
        new NextPageListener(panel).onAction(null);
        pump(5);
        assertEquals(Arrays.asList("Arena B", "Arena A"), visibleNames());
        assertFalse(nextButton().isVisible());
        assertTrue(prevButton().isVisible());

        ((ComboBox) field(panel, "sortCombo")).setValue(1);
        new SortChangeListener(panel).onAction(null);
        pump(5);
        assertEquals(Arrays.asList("Arena A", "Arena B", "Arena E", "Arena G", "Arena H", "Arena J", "Flags C",
                "Flags F"), visibleNames());
    }

    @Test
    public void aFilterNarrowsTheListAndOneThatMatchesNothingShowsTheMessage() throws Exception {
        new FilterButtonListener(panel).onAction(null);
        MapFilterPanel filterPanel = (MapFilterPanel) menu.showPanel("PANEL_MAP_FILTER", PanelLayerType.FRONT);
        filterPanel.levelTypeBox.setValue(LevelType.CTF);
        filterPanel.minPlayersBox.setValue(12);
        new ApplyFilterListener(filterPanel).onAction(null);
        pump(5);
        assertEquals(Arrays.asList("Flags I", "Flags F"), visibleNames());
        assertEquals("FILTER LIST *", panel.filterButton.getTextWidget().getText());

        new FilterButtonListener(panel).onAction(null);
        // Only the owner name changes here; the CTF and player bounds are still set. No shared map
        // has that owner, so the empty message shows instead.
        filterPanel.ownerNameField.setText("Somebody else");
        new ApplyFilterListener(filterPanel).onAction(null);
        pump(5);
        assertEquals(Collections.emptyList(), visibleNames());
        assertTrue(texts((WidgetContainer) field(panel, "mapContainer"), new ArrayList<String>())
                .contains("THERE IS CURRENTLY NO CONTENT MATCHING YOUR SEARCH CRITERIAS"));

        // shown again, the panel starts with no filter and no filter mark
        showThePanel();
        assertEquals(8, visibleNames().size());
        assertEquals("FILTER LIST", panel.filterButton.getTextWidget().getText());

        new FilterButtonListener(panel).onAction(null);
        // Clearing and then applying gives the full first page again and removes the filter mark.
        new ClearFilterListener(filterPanel).onAction(null);
        new ApplyFilterListener(filterPanel).onAction(null);
        pump(5);
        assertEquals(8, visibleNames().size());
        assertEquals("FILTER LIST", panel.filterButton.getTextWidget().getText());
    }

    @Test
    public void aDownloadWritesTheMapThatTheRegistryListsAndASkirmishCanPick() throws Exception {
        // Arena G is index 6, which is on the first page in newest-first order.
        MapListItem item = visibleItem("Arena G");
        new MapItemClickListener(item).onAction(null);
        waitForTheDownload();

        assertTrue(new File("res/maps/downloaded/Arena-G_" + mapId(6) + ".map").isFile());
        assertTrue(MapRegistry.getInstance().isInstalled(mapId(6)));
        // the registry of the next start lists it among the skirmish maps too
        Constructor<MapRegistry> nextStart = MapRegistry.class.getDeclaredConstructor();
        nextStart.setAccessible(true);
        MapRegistry next = nextStart.newInstance();
        assertTrue(next.isInstalled(mapId(6)));
        assertTrue(next.getMaps(LevelType.DEATHMATCH).contains(next.findAnyById(mapId(6))));
        assertEquals(MapType.DOWNLOADED, next.findAnyById(mapId(6)).getMapType());
        MapInfo map = MapRegistry.getInstance().findAnyById(mapId(6));
        assertEquals(MapType.DOWNLOADED, map.getMapType());
        assertTrue(Game.getMapManager().getMaps(LevelType.DEATHMATCH).contains(map));

        // Game.create makes the skirmish the current game; the chooser's startGame then passes its
        // map list to it.
        GameBase skirmish = (GameBase) Game.create(Games.SKIRMISH);
        skirmish.switchGameType(GameMode.DEATHMATCH);
        SoloMapChooserScreen chooser = (SoloMapChooserScreen) menu.showScreen("SINGLEPLAYER_MAP_CHOOSER");
        // Thirty frames let the chooser screen build before startGame is called.
        pump(30);
        chooser.startGame(new ArrayList<MapInfo>(Collections.singletonList(map)), GameMode.DEATHMATCH);
        assertEquals(Collections.singletonList(map), skirmish.getMaps());
    }

    /** A cancelled download leaves no file; a newer version asks before it replaces the installed one. */
    @Test
    public void cancellingLeavesNoFileAndANewerVersionAsksBeforeReplacing() throws Exception {
        // The HTTP thread is kept busy with another request, so the download is cancelled while queued.
        ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The server socket never answers and has a backlog of 1. accept returns only once this
        // request is connected, so the HTTP thread is busy before the download is clicked.
        GameSession.getNetwork().getThread().request("http://127.0.0.1:" + busy.getLocalPort() + "/", ParamsBuilder.create());
        Socket held = busy.accept();
        MapListItem flags = visibleItem("Flags F");
        new MapItemClickListener(flags).onAction(null);
        DownloadingPanel downloading = (DownloadingPanel) menu.showPanel("PANEL_DOWNLOADING", PanelLayerType.FRONT);
        new CancelDownloadListener(downloading).onAction(null);
        // Closing the held socket frees the HTTP thread, so the cancelled queue entry can be
        // handled and currentDownload can clear.
        held.close();
        busy.close();
        waitForTheDownload();
        assertFalse(new File("res/maps/downloaded/Flags-F_" + mapId(5) + ".map").exists());
        assertFalse(MapRegistry.getInstance().isInstalled(mapId(5)));

        MapListItem old = visibleItem("Arena E");
        new MapItemClickListener(old).onAction(null);
        waitForTheDownload();
        File oldFile = new File("res/maps/downloaded/Arena-E_" + mapId(4) + ".map");
        assertTrue(oldFile.isFile());

        MapListItem item = visibleItem("Arena H");
        // The newer map has index 7's id and a history that lists index 4's id, which marks it as
        // replacing the installed Arena E. The "somewhere" entry in the history matches no
        // installed map.
        MapInfo2 newer = sharedMap(mapId(7), "Arena H", "DEATHMATCH", 16, 0, 1, "somewhere;" + mapId(4));
        panel.selectMap(newer, item);
        assertNull("nothing is downloaded before the answer", panel.currentDownload);
        // The panel asks before replacing; the callback is read by reflection and answered yes.
        ChoicePanel choice = (ChoicePanel) menu.showPanel("PANEL_CHOICE", PanelLayerType.FRONT);
        Field callback = ChoicePanel.class.getDeclaredField("choiceCallback");
        callback.setAccessible(true);
        ((OverwriteConfirmListener) callback.get(choice)).onChoice(true);
        waitForTheDownload();
        // After the replacement, the new id is installed, the old id is not, and the old file is
        // removed.
        assertTrue(MapRegistry.getInstance().isInstalled(mapId(7)));
        assertFalse(MapRegistry.getInstance().isInstalled(mapId(4)));
        assertFalse(oldFile.exists());
    }

    @Test
    public void theComparatorPutsNewestAndMostDownloadedFirstAndNamesInCaseSensitiveOrder() {
        // older has 7 downloads at lastUpdate 100; newer has 3 at 200. sameTime equals newer in
        // both values and differs only in the case of its name.
        MapInfo2 older = sharedMap("a", "Beta", "CTF", 4, 7, 100, "");
        MapInfo2 newer = sharedMap("b", "alpha", "CTF", 4, 3, 200, "");
        MapInfo2 sameTime = sharedMap("c", "Alpha", "CTF", 4, 3, 200, "");

        // Mode 0 orders by lastUpdate descending and mode 2 by downloads descending. Equal values
        // compare as 0, whatever the names.
        MapComparator byUpdate = new MapComparator(panel, 0);
        assertTrue(byUpdate.compare(newer, older) < 0);
        assertTrue(byUpdate.compare(older, newer) > 0);
        assertEquals(0, byUpdate.compare(newer, sameTime));

        MapComparator byDownloads = new MapComparator(panel, 2);
        assertTrue(byDownloads.compare(older, newer) < 0);
        assertTrue(byDownloads.compare(newer, older) > 0);
        assertEquals(0, byDownloads.compare(newer, sameTime));

        MapComparator byName = new MapComparator(panel, 1);
        List<MapInfo2> maps = new ArrayList<MapInfo2>(Arrays.asList(newer, older, sameTime));
        // "Alpha" < "Beta" < "alpha" in String order, because uppercase letters come before
        // lowercase, which gives sameTime, older, newer.
        Collections.sort(maps, byName);
        assertEquals(Arrays.asList(sameTime, older, newer), maps);
    }

    @Test
    public void theFilterBoundsAreInclusiveAndNamesMatchCaseSensitiveSubstrings() throws Exception {
        // An empty filter keeps all ten maps.
        assertEquals(NAMES.length, filtered(new MapFilter()).size());

        MapFilter players = new MapFilter();
        // The range 4 to 12 keeps indices 1 to 5 (4, 6, 8, 10, 12 players), listed newest first.
        // Arena A (2), Arena J (3) and every map above 12 are dropped.
        players.minPlayers = 4;
        players.maxPlayers = 12;
        assertEquals(Arrays.asList("Flags F", "Arena E", "arena D", "Flags C", "Arena B"), filtered(players));

        MapFilter deathmatch = new MapFilter();
        deathmatch.levelType = LevelType.DEATHMATCH;
        // "rena" matches both "Arena" and "arena"; the DEATHMATCH type drops the three Flags maps.
        deathmatch.mapName = "rena";
        assertEquals(Arrays.asList("Arena J", "Arena H", "Arena G", "Arena E", "arena D", "Arena B", "Arena A"),
                filtered(deathmatch));
        deathmatch.mapName = "Arena";
        assertFalse(filtered(deathmatch).contains("arena D"));

        MapFilter owner = new MapFilter();
        // Owner names compare case-sensitively against the ownerName of the shared maps.
        owner.ownerName = "Mapmaker";
        assertEquals(NAMES.length, filtered(owner).size());
        owner.ownerName = "mapmaker";
        assertEquals(0, filtered(owner).size());
    }

    // ---------------------------------------------------------------- helpers

    private static String mapId(int index) {
        // A fixed prefix followed by the index padded to three digits, so index 6 ends in "006"
        // and every id has the same length.
        return String.format("c0330000000000000000000000000%03d", index);
    }

    /** A built-in map with its id and name changed, as the editor shares one. */
    private static byte[] mapArchive(String builtIn, String id, String name) throws Exception {
        // Copies every entry of a built-in map archive, replacing the whole of id.txt and the
        // first name element of mapInfo.xml.
        ZipInputStream in = new ZipInputStream(new FileInputStream("res/maps/" + builtIn + ".map"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of each entry, which ends the copy of that entry.
            while ((read = in.read(buffer)) > 0) {
                content.write(buffer, 0, read);
            }
            byte[] data = content.toByteArray();
            if (entry.getName().equals("id.txt")) {
                data = id.getBytes("UTF-8");
            } else if (entry.getName().equals("mapInfo.xml")) {
                data = new String(data, "UTF-8").replaceFirst("<name>[^<]*</name>", "<name>" + name + "</name>")
                        .getBytes("UTF-8");
            }
            // A fresh ZipEntry lets the new archive record the sizes of the new content rather
            // than those of the entry that was read.
            out.putNextEntry(new ZipEntry(entry.getName()));
            out.write(data);
            out.closeEntry();
        }
        in.close();
        // Closing the output writes the zip's central directory, which must happen before the
        // bytes are taken.
        out.close();
        return bytes.toByteArray();
    }

    /** A shared map record as the map list reply carries it. */
    private static MapInfo2 sharedMap(String mapId, String name, String levelType, int players, int downloads,
            long lastUpdate, String history) {
        // Attributes as in a map list record. ownerName is "Mapmaker", so owner filtering behaves
        // as it does for the shared maps.
        String xml = "<map id=\"1\" ownerId=\"1\" ownerName=\"Mapmaker\" mapId=\"" + mapId + "\" mapIdHistory=\""
                + history + "\" mapName=\"" + name + "\" levelType=\"" + levelType + "\" nbPlayers=\"" + players
                + "\" nbDownloads=\"" + downloads + "\" lastUpdate=\"" + lastUpdate + "\"/>";
        // The parsed document's first child is the map element.
        return new MapInfo2(XmlUtil.parse(xml).getFirstChild());
    }

    private static void pump(int frames) {
        for (int i = 0; i < frames; i++) {
            game.updateFrame();
        }
    }

    private static void waitForTheDownload() {
        // currentDownload turns null when a download finishes or is cancelled; the five extra
        // frames let the panel update.
        JobTestGame.runFramesUntil(game, 30000, () -> panel.currentDownload == null);
        assertNull("the download is over", panel.currentDownload);
        pump(5);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<MapListItem> visibleItems() throws Exception {
        @SuppressWarnings("unchecked")
        List<MapListItem> items = (List<MapListItem>) field(panel, "visibleEntries");
        return items;
    }

    private static List<String> visibleNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (MapListItem item : visibleItems()) {
            names.add(item.getMap().getMapName());
        }
        return names;
    }

    private static MapListItem visibleItem(String name) throws Exception {
        for (MapListItem item : visibleItems()) {
            if (item.getMap().getMapName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    private static Widget nextButton() throws Exception {
        return (Widget) field(panel, "nextButton");
    }

    private static Widget prevButton() throws Exception {
        return (Widget) field(panel, "prevButton");
    }

    /**
     * Collects texts at any depth by recursing into nested containers.
     */
    private static List<String> texts(WidgetContainer container, List<String> texts) {
        for (Object child : container.getChildren()) {
            if (child instanceof TextWidget) {
                texts.add(((TextWidget) child).getText());
            } else if (child instanceof WidgetContainer) {
                texts((WidgetContainer) child, texts);
            }
        }
        return texts;
    }

    /** The names that the panel's own filter keeps, in the panel's order. */
    private static List<String> filtered(MapFilter filter) throws Exception {
        // Sets the filter and applies it directly, bypassing the filter panel. The next test's
        // setup reopens the panel, which drops this filter.
        panel.mapFilter = filter;
        panel.applyFilter();
        @SuppressWarnings("unchecked")
        List<MapInfo2> maps = (List<MapInfo2>) field(panel, "filteredMaps");
        List<String> names = new ArrayList<String>();
        for (MapInfo2 map : maps) {
            names.add(map.getMapName());
        }
        return names;
    }
}
