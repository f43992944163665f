/*
 * Runs the dedicated server in headless mode through GameSession and checks four outcomes: a first
 * run only writes a template config, a LAN config hosts its maps and bots on its port, an internet
 * config registers, renames and deletes its entry in the services' server list, and invalid
 * configs are refused with exact messages. Class setup points user.home and user.dir at one
 * temporary folder, starts the web services and opens the log once. Each test writes its own
 * server_NAME.xml, builds a server session for that name, then host runs frames until the INGAME
 * scene is current and stop ends the loop and disposes. The tests share static engine state
 * (GameEngine, Game.current, NetSettings), and each one disposes its session before it returns.
 */
package com.brimeno.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.a.server.ServerConfig;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.GameState;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ServerGame;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.ConfigException;
import com.brimeno.shoot.util.Log2;

/**
 * The dedicated server ({@code Main headless instance=NAME}) driven as {@link Daedalus} drives it:
 * a server-mode {@link GameSession}, initialize, the frame loop, dispose. The working directory and
 * user.home are a temporary folder (the server writes {@code server_NAME.xml} in the working
 * directory) that links {@code res/} to the repository's; the web services are the stand-in on
 * 127.0.0.1, which always accepts the registration, so UPnP discovery is never reached.
 */
public class DedicatedServerJobTest {

    /**
     * Serves as both user.home and user.dir, so the config files written into it are the ones the
     * server reads by instance name.
     */
    private static File workingDir;
    private static ServicesStandIn services;

    @BeforeClass
    public static void setUp() throws Exception {
        // Resolved before user.dir is changed below, so the link points at the res folder of the
        // directory the JVM started in.
        File res = new File("res").getAbsoluteFile();
        workingDir = Files.createTempDirectory("dedicated").toFile();
        // The link lets the server's relative res paths resolve from the temporary folder without
        // copying the resources.
        Files.createSymbolicLink(new File(workingDir, "res").toPath(), res.toPath());
        System.setProperty("user.home", workingDir.getPath());
        System.setProperty("user.dir", workingDir.getPath());
        // Port 0 lets the services take any free port; setGameProperties then points the game at
        // that port.
        services = ServicesStandIn.start(0);
        services.setGameProperties();
        Log2.init("daedalus-test.log");
    }

    @AfterClass
    public static void tearDown() {
        services.stop();
    }

    /**
     * The instance name picks the config file: "lan" reads server_lan.xml, as writeConfig names
     * it.
     */
    private static GameSession newServer(String instance) {
        GameSession session = new GameSession(new GameState());
        session.configureServer(true, instance);
        return session;
    }

    /**
     * Writes a valid base: two maps, eight slots, two bots, score limit 20 and time limit 0.
     * configChecksRefuseToHost breaks this base one field at a time in memory. With internet=false
     * the server stays off the services' list.
     */
    private static File writeConfig(String instance, int port, boolean internet) throws Exception {
        File file = new File(workingDir, "server_" + instance + ".xml");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><config><server>"
                + "<serverName>Job test " + instance + "</serverName><adminPassword/><connectionPassword/>"
                + "<netPort>" + port + "</netPort>"
                + "<mapList><map>/maps/dm01.map</map><map>/maps/dm11.map</map></mapList>"
                + "<gameType>DEATHMATCH</gameType><maxPlayers>8</maxPlayers><nbBots>2</nbBots>"
                + "<versusBots>false</versusBots><botsLevel>MEDIUM</botsLevel><internet>" + internet + "</internet>"
                + "<scoreLimit>20</scoreLimit><timeLimit>0</timeLimit><nbLives>2</nbLives>"
                + "<friendlyFire>true</friendlyFire><updateRate>LOW</updateRate></server></config>";
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The system picks an unused port; closing the socket releases it so the server can bind it.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Starts the loop as GameEngine.start does, then runs frames until the game plays in its world. */
    private static ServerGame host(GameSession session) {
        // initialize returns false when it has only written a template, so true here means a
        // config was read.
        assertTrue("a server with a config goes on to host", session.initialize());
        session.configureOpenGl();
        GameEngine.getTimer().init();
        // Frames run until INGAME is current or 30 seconds pass. Every frame must return true,
        // because false would mean the loop ended before the world loaded.
        for (long end = System.currentTimeMillis() + 30000; !isInGame() && System.currentTimeMillis() < end;) {
            assertTrue(session.updateFrame());
        }
        assertTrue("the world is loaded and the game runs", isInGame());
        return (ServerGame) Game.current;
    }

    /**
     * No scene may be current in the first frames, hence the null check.
     */
    private static boolean isInGame() {
        return GameEngine.getFrameManager().getCurrentScene() != null
                && "INGAME".equals(GameEngine.getFrameManager().getCurrentScene().getName());
    }

    /** The quit event, then dispose, as Daedalus ends a run. */
    private static void stop(GameSession session) {
        SceneManager.sendMessage(new SceneMessage(2));
        boolean running = true;
        // Up to 100 frames for the message to be handled; updateFrame returns false once the loop
        // has ended.
        for (int frame = 0; frame < 100 && running; frame++) {
            running = session.updateFrame();
        }
        assertFalse("the quit event ends the loop", running);
        session.dispose();
    }

    /**
     * The body is the raw XML of the list, which the tests search as plain text.
     */
    private static String serverList() {
        return DisplayModeInfo.execute(InternetServices.GET_SERVER_LIST.getUrl(),
                ParamsBuilder.create().addString("version", "0.4.11demo"), true, 0).body;
    }

    @Test
    public void firstRunWritesTheTemplateAndEnds() throws Exception {
        File config = new File(workingDir, "server_template.xml");
        GameSession session = newServer("template");
        // With no server_template.xml present, initialize writes the defaults and reports that the
        // server should not go on.
        assertFalse("the first run ends after writing the template", session.initialize());
        session.dispose();

        // Reading the file back checks what was written to disk rather than the config held in
        // memory.
        String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<serverName>My server</serverName>"));
        assertTrue(xml, xml.contains("<netPort>59555</netPort>"));
        assertTrue(xml, xml.contains("<mapList/>"));
        assertTrue(xml, xml.contains("<internet>true</internet>"));
        assertTrue(xml, xml.contains("<botsLevel>MEDIUM</botsLevel>"));
    }

    @Test
    public void hostsTheConfiguredMapsWithBotsOnItsPort() throws Exception {
        int port = freePort();
        writeConfig("lan", port, false);
        GameSession session = newServer("lan");
        ServerGame game = host(session);

        // Both maps of mapList and both bots of nbBots are expected.
        assertEquals(2, game.getMaps().size());
        assertEquals(2, game.getBots().size());
        assertEquals("Job test lan", NetSettings.getInstance().getServerName());
        assertTrue(NetSettings.getInstance().isRunning());
        // The connect throws if nothing listens on the configured port.
        new Socket("127.0.0.1", port).close();
        long time = GameEngine.getTimer().getCurrentTime();
        for (int frame = 0; frame < 5; frame++) {
            assertTrue(session.updateFrame());
        }
        // A timer that advances over five frames shows the loop keeps running after the world has
        // loaded.
        assertTrue("frames go on", GameEngine.getTimer().getCurrentTime() > time);

        stop(session);
        assertFalse(NetSettings.getInstance().isRunning());
    }

    @Test
    public void registersUpdatesAndDeletesItsEntryWithTheServices() throws Exception {
        int port = freePort();
        writeConfig("internet", port, true);
        GameSession session = newServer("internet");
        host(session);
        // Registration is sent by another thread, so frames run against a clock until the entry
        // appears.
        JobTestGame.runFramesUntil(session, 30000, () -> serverList().contains("Job test internet"));
        String listed = serverList();
        assertTrue(listed, listed.contains("tcpPort=\"" + port + "\""));
        assertTrue(listed, listed.contains(">Job test internet</server>"));

        NetSettings.getInstance().setServerName("Job test renamed");
        // updateServerInfo sends the new name, which is again awaited by time.
        GameSession.getNetwork().getServerController().updateServerInfo();
        JobTestGame.runFramesUntil(session, 30000, () -> serverList().contains("Job test renamed"));
        assertTrue(serverList(), serverList().contains(">Job test renamed</server>"));

        stop(session);
        // The session is already disposed here, so the wait sleeps instead of running frames.
        for (long end = System.currentTimeMillis() + 30000; serverList().contains("<server ") && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        assertFalse("deleted on stop", serverList().contains("<server "));
    }

    @Test
    public void configChecksRefuseToHost() throws Exception {
        writeConfig("checks", freePort(), false);
        GameSession session = newServer("checks");
        // The config is loaded into GameEngine's server config, and no game is started, so its
        // fields can be changed before each start.
        assertTrue(session.initialize());
        // Each assertRefused builds a new headless game that reads this same object, so every
        // broken field is restored before the next check.
        ServerConfig config = GameEngine.getServerConfig().config;

        config.mapNames.add("/maps/nosuch.map");
        assertRefused("Invalid maps in config: these maps do not exist:\n/maps/nosuch.map\n");
        config.mapNames.clear();
        assertRefused("Invalid map list in config: the list is empty");
        config.mapNames.add("/maps/dm01.map");

        config.maxPlayers = 1;
        assertRefused("The maximum number of players should be at least 2");
        config.maxPlayers = 7;
        config.versusBots = true;
        assertRefused("The max number of players should be even with autobots activated");
        config.versusBots = false;

        // With timeLimit 0 from the file, a score limit of 0 leaves the game with no end
        // condition.
        config.scoreLimit = 0;
        assertRefused("The game should have a time or score limit");
        config.scoreLimit = 20;
        config.gameType = GameMode.LAST_MAN_STANDING;
        config.nbLives = 0;
        assertRefused("The number of lives should be at least 1");
        config.gameType = GameMode.DEATHMATCH;

        // maxPlayers is still 7 from the versusBots check, so 12 bots are cut to 7 - 1 = 6.
        config.nbBots = 12;
        ServerGame game = (ServerGame) Game.create(Games.MULTIPLAYER_HEADLESS);
        game.start();
        assertEquals("bots leave one slot free", 6, game.getBots().size());
        session.dispose();
    }

    /**
     * The message is compared exactly; an exception other than ConfigException escapes and fails
     * the test.
     */
    private static void assertRefused(String message) {
        try {
            ((ServerGame) Game.create(Games.MULTIPLAYER_HEADLESS)).start();
            fail("expected: " + message);
        } catch (ConfigException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
