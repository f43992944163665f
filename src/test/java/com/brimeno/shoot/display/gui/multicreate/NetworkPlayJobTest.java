/*
 * Hosts a LAN game by driving the game's own multiplayer menus, then checks it from outside with
 * KryoNet clients and checks the safe-message rules directly on ConnectionModel. The class setup
 * walks the menus to the lobby once and keeps the session, menu, server game and port in static
 * fields, so every test shares one server and its player list. A RemotePlayer queues what it
 * receives, and its await runs one game frame at a time while it waits, so the host keeps updating
 * and can answer. The last two tests need no server: they give ConnectionModel a
 * RecordingConnection that records UDP sends, to check ordering, acks and resends.
 */
package com.brimeno.shoot.display.gui.multicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.JobTestGame;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.player.PlayerSkins;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.player.PlayerChangeTeam;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.controller.NetController;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.general.Ack;
import com.brimeno.shoot.network.messages.login.LoginStatus;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.network.model.ConnectionModel;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.PeerListener;
import com.brimeno.shoot.network.peer.ServerPeer;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

/**
 * Network play behind the demo gate: the game runs in this JVM under Xvfb from its own start to the
 * main menu (user.home in a temporary folder, the web services stand-in on 127.0.0.1) and hosts a
 * LAN game through the multiplayer screens' own classes (MULTIPLAYER, then MULTI_CREATE and its RUN
 * SERVER button; the main menu's MULTIPLAYER item stays disabled). Remote players join it over
 * KryoNet on 127.0.0.1 with the game's own registrations. Then the ack and resend rules of
 * {@link ConnectionModel}.
 */
public class NetworkPlayJobTest {

    /**
     * Started in setup before the game, and stopped together with it in stop.
     */
    private static ServicesStandIn services;
    private static GameSession game;
    private static MainMenu menu;
    /**
     * Taken from Game.current once the lobby shows; the tests read players, bots, state and stats
     * through it.
     */
    private static ServerGame2 host;
    /**
     * Read once the server runs; RemotePlayer connects to it for both TCP and UDP, and the
     * Internet-list test registers it.
     */
    private static int port;

    /**
     * Runs once for the class, so all tests share this hosted game; a test that compares player
     * counts takes its own before value instead of assuming a fixed count.
     */
    @BeforeClass
    public static void hostAGameFromTheMenu() throws Exception {
        services = JobTestGame.startServices("networkplay");
        game = JobTestGame.startGame();
        menu = JobTestGame.runToMainMenu(game);

        // open waits until the screen is attached to the menu, so the listener below acts on a
        // shown screen.
        MultiplayerScreen multiplayer = (MultiplayerScreen) open("MULTIPLAYER");
        // Runs the create-game button's listener directly with a null event, which brings up
        // MULTI_CREATE, fetched on the next line.
        new CreateGameListener(multiplayer).onAction(null);
        MultiplayerCreateScreen create = (MultiplayerCreateScreen) menu.getPanel("MULTI_CREATE", false);
        runFramesUntilActive(create);
        // The Internet-list test expects this name back from the server list.
        create.serverName.setText("Test arena");
        new ConfirmMapListener(create).onAction(null);
        // Waits up to 30 s for both the lobby widget and the host's own player in the server game.
        JobTestGame.runFramesUntil(game, 30000, () -> menu.containsWidgetOfType(MultiplayerLobby.class)
                && ((ServerGame2) Game.current).getPlayers().size() > 0);
        assertTrue("the lobby is shown", menu.containsWidgetOfType(MultiplayerLobby.class));
        host = (ServerGame2) Game.current;
        assertTrue("the server runs", NetSettings.getInstance().isRunning());
        // Exactly one: the host itself, before any remote player joins.
        assertEquals("the host plays in its own game", 1, host.getPlayers().size());
        port = NetSettings.getInstance().getNetPort();
    }

    @AfterClass
    public static void stop() {
        JobTestGame.stop(game, services);
    }

    /**
     * Shows the screen by id, then runs frames until it is attached; after 30 s the assertion
     * fails the setup.
     */
    private static MenuScreen open(String screenId) {
        MenuScreen screen = menu.showScreen(screenId);
        runFramesUntilActive(screen);
        return screen;
    }

    private static void runFramesUntilActive(MenuScreen screen) {
        // runFramesUntil returns whether the condition held before the timeout, and that boolean
        // is what gets asserted.
        assertTrue(screen.getId() + " is shown", JobTestGame.runFramesUntil(game, 30000, () -> menu.containsWidget(screen)));
    }

    /**
     * Advances the game a fixed number of frames on the calling thread; await calls it with 1
     * between scans of its queue.
     */
    private static void pump(int frames) {
        for (int i = 0; i < frames; i++) {
            game.updateFrame();
        }
    }

    /** A remote player: a KryoNet client with the game's registrations that keeps what it receives. */
    private static final class RemotePlayer extends Listener {
        /**
         * KryoNet's write and object buffer sizes, 30000 bytes each.
         */
        final Client client = new Client(30000, 30000);
        /**
         * Filled on the client's update thread by received and drained on the test thread, hence a
         * concurrent queue.
         */
        final ConcurrentLinkedQueue<Object> received = new ConcurrentLinkedQueue<Object>();
        final int clientId;

        RemotePlayer(int clientId) throws Exception {
            this.clientId = clientId;
            // Registers the classes the game's own controller registers, so both sides agree on
            // Kryo class ids; this has to happen before connect.
            NetController.registerClasses(client.getKryo());
            client.addListener(this);
            // start runs the client's update thread, which connect and received rely on.
            client.start();
            // Connects within 1.5 s to the server's single port for both TCP and UDP.
            client.connect(1500, "127.0.0.1", port, port);
        }

        @Override
        public void received(Connection connection, Object object) {
            // Keeps every object in arrival order; await takes only the first one of the type it
            // asks for and leaves the rest in the queue.
            received.add(object);
        }

        /**
         * Sends a guest PlayerLogin over TCP and waits for the reply; the test picks the client
         * id, and an accepted reply echoes it as dstClientId.
         */
        LoginStatus login(String pseudo, String version) throws Exception {
            PlayerLogin login = new PlayerLogin();
            login.srcClientId = clientId;
            login.player.clientId = clientId;
            // as ConnectPanel fills it for a guest
            login.playerInfo.pseudo = pseudo;
            login.playerInfo.skinType = PlayerSkins.getRandom();
            login.playerInfo.accountType = AccountType.GUEST;
            // Deriving the account ids from the client id keeps logins from different tests apart.
            login.playerInfo.accountId = "guest" + clientId;
            login.playerInfo.accountExternalId = "external" + clientId;
            login.gameVersion = version;
            client.sendTCP(login);
            // Null here means no LoginStatus arrived within 30 s, and the assertion below fails.
            LoginStatus status = await(LoginStatus.class);
            assertNotNull("no login reply", status);
            return status;
        }

        <T> T await(Class<T> type) throws Exception {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Object o : received) {
                    if (type.isInstance(o)) {
                        // ConcurrentLinkedQueue iterators are weakly consistent, so removing
                        // during the scan is allowed, and the method returns right after anyway.
                        received.remove(o);
                        return type.cast(o);
                    }
                }
                pump(1);
            }
            return null;
        }

        /**
         * Stops the client; the host then sees a disconnect, which the first test waits for.
         */
        void close() {
            client.stop();
        }
    }

    @Test
    public void loginWithTheDemoVersionIsAcceptedAndAnotherVersionRefused() throws Exception {
        // Its version string differs from the accepted one, so the host answers loginOk false with
        // ERROR_VERSION.
        RemotePlayer old = new RemotePlayer(7001);
        LoginStatus refused = old.login("oldclient", "0.4.10");
        assertFalse(refused.loginOk);
        assertEquals(LoginStatus.ERROR_VERSION, refused.errorNumber);
        old.close();

        // Counted after the refused login, so it also shows that a refused login adds no player.
        int before = host.getPlayers().size();
        RemotePlayer player = new RemotePlayer(7002);
        LoginStatus accepted = player.login("joiner", "0.4.11demo");
        assertTrue(accepted.loginOk);
        assertEquals(7002, accepted.dstClientId);
        assertNotNull(accepted.gs);
        assertNotNull(host.getPlayerById(7002));
        assertEquals("the joiner is added", before + 1, host.getPlayers().size());

        player.close();
        // The host drops the player on some frame after the disconnect, hence the frame loop.
        JobTestGame.runFramesUntil(game, 30000, () -> host.getPlayerById(7002) == null);
        assertEquals("leaving unregisters the client", null, host.getPlayerById(7002));
    }

    @Test
    public void chatFromOnePlayerReachesTheOther() throws Exception {
        RemotePlayer ann = new RemotePlayer(7101);
        RemotePlayer bob = new RemotePlayer(7102);
        assertTrue(ann.login("ann", "0.4.11demo").loginOk);
        assertTrue(bob.login("bob", "0.4.11demo").loginOk);

        // Sent over UDP as a safe message; the host relays it to the other logged-in players.
        ChatMessage chat = new ChatMessage();
        chat.srcClientId = 7101;
        chat.sequence = 1; // the login was 0
        chat.who = "ann";
        chat.message = "hello bob";
        ann.client.sendUDP(chat);

        // Runs game frames until bob receives the relayed copy, or gives null after 30 s.
        ChatMessage relayed = bob.await(ChatMessage.class);
        assertNotNull("chat not relayed", relayed);
        assertEquals("ann", relayed.who);
        assertEquals("hello bob", relayed.message);
        ann.close();
        bob.close();
    }

    /**
     * The lobby's chat log sits below its NUMBER OF LIVES row, and a click in the chat field, scrolled
     * by a long line, puts the caret after the character clicked.
     */
    private static void checkTheLobbyChat(MultiplayerLobby lobby) throws Exception {
        // Private fields read by reflection: the chat log widget here, and further down the text
        // field's scroll offset, caret and label.
        Field chatLog = MultiplayerLobby.class.getDeclaredField("chatLog");
        chatLog.setAccessible(true);
        // The combo's bottom (top y plus height) must not pass the chat log's top, so y grows
        // downward in these coordinates.
        assertTrue("the chat log starts below the NUMBER OF LIVES row",
                lobby.livesCombo.getAbsolutePosition().y + lobby.livesCombo.getSize().y
                        <= ((Widget) chatLog.get(lobby)).getAbsolutePosition().y);

        // a chat line longer than the field shows only its end; a click on the first character
        // shown puts the caret after that character
        TextField2 input = lobby.chatInput;
        input.setText("a chat line long enough to scroll the field well past its first characters, twice over");
        Field scrollOffset = TextField2.class.getDeclaredField("scrollOffset");
        Field cursorPos = TextField2.class.getDeclaredField("cursorPos");
        Field label = TextField2.class.getDeclaredField("label");
        scrollOffset.setAccessible(true);
        cursorPos.setAccessible(true);
        label.setAccessible(true);
        // scrollOffset is the index of the first character shown, so more than 1 means at least
        // two characters are hidden to the left.
        int shownFrom = scrollOffset.getInt(input);
        assertTrue("the field scrolls", shownFrom > 1);
        // Puts the cursor one unit inside the label's top-left corner, converted to screen
        // coordinates, so the click falls on the first visible character.
        Point2 at = ((Widget) label.get(input)).getAbsolutePosition();
        CursorSprite.getInstance().setX(menu.toScreenX(at.x + 1));
        CursorSprite.getInstance().setY(menu.toScreenY(at.y + 1));
        // The click listener is not public, so it is built by reflection from its first declared
        // constructor, with the field as its argument.
        Constructor<?> click = Class.forName("com.brimeno.shoot.display.gui.widgets.TextFieldClickListener")
                .getDeclaredConstructors()[0];
        click.setAccessible(true);
        ((ActionListener) click.newInstance(input)).onAction(new ActionEvent());
        menu.setFocus(menu.getActiveWidget());
        // With shownFrom characters hidden, the first shown character has index shownFrom, so the
        // caret lands at shownFrom + 1; for example, 40 hidden gives 41.
        assertEquals(shownFrom + 1, cursorPos.getInt(input));
        // Empties the field again so the lobby goes on with no pending chat text.
        input.setText("");
    }

    @Test
    public void theInternetListShowsTheRegisteredServerWithItsHostInfo() throws Exception {
        // Registers the running server's address, ports and name with ServicesStandIn through the
        // game's HTTP helper; the reply body must contain OK.
        String reply = DisplayModeInfo.execute(InternetServices.REGISTER_SERVER.getUrl(), ParamsBuilder.create()
                .addString("publicIp", "127.0.0.1").add("tcpPort", port).add("udpPort", port)
                .addString("serverName", "Test arena").addString("version", "0.4.11demo").add("nbPlayers", 0),
                true, 0).body;
        assertTrue(reply, reply.contains("OK"));

        // onClientUpdated may run outside the test thread, so the lists go into a concurrent
        // queue.
        final ConcurrentLinkedQueue<ClientPeer> lists = new ConcurrentLinkedQueue<ClientPeer>();
        PeerListener listener = new PeerListener() {
            public void onServerConnected(ServerPeer server) { }
            public void onClientConnected(ClientPeer client) { }
            public void onServerDisconnected(ServerPeer server) { }
            public void onClientDisconnected(ClientPeer client) { }
            public void onClientError(ClientPeer client) { }
            public void onClientUpdated(ClientPeer client) {
                // "INTERNET_LIST" is the tag passed to queryInternetServers below, and only
                // updates carrying it are kept.
                if ("INTERNET_LIST".equals(client.address)) {
                    lists.add(client);
                }
            }
        };
        GameSession.getNetwork().addListener(listener);
        // Asks for the server list; the reply comes back as a ClientPeer update while frames run.
        GameSession.getNetwork().getClientController().queryInternetServers("INTERNET_LIST");
        JobTestGame.runFramesUntil(game, 30000, () -> !lists.isEmpty());
        GameSession.getNetwork().removeListener(listener);

        ClientPeer list = lists.poll();
        assertNotNull("no Internet list", list);
        // Only the registration above is listed, so there is exactly one item.
        assertEquals(1, list.items.size());
        ServerDescription server = (ServerDescription) list.items.get(0);
        assertEquals("127.0.0.1", server.ipAddress);
        assertEquals(port, server.netPort);
        assertEquals("the host's own answer", "Test arena", server.serverName);
        assertFalse(server.needPassword);
    }

    @Test
    public void aPlayerJoiningTheGameStartedInTheLobbySeesTheBotMoveChangesTeamAndSeesAKill() throws Exception {
        // The lobby is still shown from setup, so its chat is checked before the game starts and
        // the lobby is left.
        MultiplayerLobby lobby = (MultiplayerLobby) menu.getPanel("MULTI_LOBBY", false);
        checkTheLobbyChat(lobby);
        new ChooseMapsListener(lobby).onAction(null);
        MapChooserScreen chooser = (MapChooserScreen) menu.getPanel("MULTIPLAYER_MAP_CHOOSER", false);
        runFramesUntilActive(chooser);
        List<MapInfo> maps = new ArrayList<MapInfo>();
        // The first deathmatch map in the registry; choosing it returns to the lobby rather than
        // starting the game.
        maps.add((MapInfo) MapRegistry.getInstance().getMaps(LevelType.DEATHMATCH).get(0));
        chooser.startGame(maps, GameMode.DEATHMATCH);
        runFramesUntilActive(lobby);
        // the lobby's ADD BOT button, twice: two bots join and are listed with the players
        new AddBotListener(lobby).onAction(null);
        new AddBotListener(lobby).onAction(null);
        // The bots join as soon as the listener runs, with no frames in between.
        assertEquals(2, host.getBotCount());
        Field playerList = MultiplayerLobby.class.getDeclaredField("playerList");
        playerList.setAccessible(true);
        // The lobby list shows players and bots together, so its size matches the host's player
        // count, which now includes the two bots.
        assertEquals(host.getPlayers().size(), ((ItemList) playerList.get(lobby)).size());
        new StartGameListener(lobby).onAction(null);
        // Allows up to 60 s to load the map and start playing; the next line asserts the state,
        // because this call's result is not checked.
        JobTestGame.runFramesUntil(game, 60000, () -> host.getState2() == GameStateType.GAME_PLAYING);
        assertEquals(GameStateType.GAME_PLAYING, host.getState2());
        assertTrue("both bots play", JobTestGame.runFramesUntil(game, 30000,
                () -> ((Player) host.getBots().get(0)).isAlive() && ((Player) host.getBots().get(1)).isAlive()));
        // The first bot's id, looked for in the position updates the client receives.
        int botId = ((Player) host.getBots().get(0)).getClientId();

        RemotePlayer player = new RemotePlayer(7301);
        LoginStatus status = player.login("late", "0.4.11demo");
        assertTrue(status.loginOk);
        // Joining mid-game: the login reply's game state already says GAME_PLAYING and carries the
        // partyId that the ready message must echo.
        assertEquals(GameStateType.GAME_PLAYING, status.gs.state);
        PlayerReady ready = new PlayerReady();
        ready.srcClientId = 7301;
        ready.clientId = 7301;
        ready.partyId = status.gs.partyId;
        // Sequence 1 follows the login, as in the chat test.
        ready.sequence = 1;
        player.client.sendUDP(ready);

        Vector2f firstBotPosition = null;
        Vector2f lastBotPosition = null;
        long end = System.currentTimeMillis() + 30000;
        // Loops until two different positions of the bot have been seen or 30 s pass; each pass
        // runs a frame and then drains the client's queue.
        while (System.currentTimeMillis() < end && (lastBotPosition == null || lastBotPosition.equals(firstBotPosition))) {
            game.updateFrame();
            for (Object o; (o = player.received.poll()) != null;) {
                if (o instanceof GamePlayerPosUpdate) {
                    GamePlayerPosUpdate update = (GamePlayerPosUpdate) o;
                    for (int i = 0; i < update.nbPlayers; i++) {
                        if (update.clientIds[i] == botId) {
                            // A copy, so the first and the latest positions are separate objects
                            // to compare.
                            lastBotPosition = new Vector2f(update.playerPositions[i].position);
                            if (firstBotPosition == null) {
                                firstBotPosition = lastBotPosition;
                            }
                        }
                    }
                }
            }
        }
        assertNotNull("the bot's moves reach the client", lastBotPosition);
        assertFalse("the bot moved", lastBotPosition.equals(firstBotPosition));

        PlayerChangeTeam change = new PlayerChangeTeam();
        change.srcClientId = 7301;
        change.playerId = 7301;
        // Team 1; sequence 2 follows the ready message's 1.
        change.newTeam = 1;
        change.sequence = 2;
        player.client.sendUDP(change);
        // The host applies the change and sends it back, and await runs frames until it arrives.
        PlayerChangeTeam applied = player.await(PlayerChangeTeam.class);
        assertNotNull("the team change comes back", applied);
        assertEquals(7301, applied.playerId);
        assertEquals(1, applied.newTeam);
        assertEquals(1, host.getPlayerById(7301).getTeamId());

        // a second bot, as the in-game server control's add-bot button adds it; a kill reaches the client
        host.spawnBot(BotLevel.HARD);
        // Waits up to 60 s for any PlayerDeath the client receives; if one pass drains several,
        // the last is kept.
        PlayerDeath death = null;
        end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && death == null) {
            game.updateFrame();
            for (Object o; (o = player.received.poll()) != null;) {
                if (o instanceof PlayerDeath) {
                    death = (PlayerDeath) o;
                }
            }
        }
        assertNotNull("a kill reaches the client", death);
        Player dead = host.getPlayerById(death.deadPlayerId);
        assertNotNull(dead);
        // The killer must be a known player or bot on the host.
        assertNotNull("killed by a player", host.getPlayerById(death.killerPlayerId));
        // At least one, because other kills earlier in the game may be counted too.
        assertTrue("the death is counted", host.getStats().getStats(dead).nbDeath >= 1);
        player.close();
    }

    /** A connection that keeps what is sent over UDP instead of sending it. */
    private static final class RecordingConnection extends Connection {
        /**
         * Every object passed to sendUDP, in call order; the tests clear it before each step they
         * check.
         */
        final List<Object> sent = new ArrayList<Object>();
        /**
         * False by default, which the ack test keeps; the resend test sets it and then clears it.
         */
        boolean connected;

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public int sendUDP(Object object) {
            sent.add(object);
            return 10;
        }
    }

    /**
     * Builds a ChatMessage with only a sequence and the ordering flag, as if received; the int is
     * narrowed to short, so 0x7FFF is the largest positive sequence.
     */
    private static ChatMessage safe(int sequence, boolean orderImportant) {
        ChatMessage message = new ChatMessage();
        message.sequence = (short) sequence;
        message.orderImportant = orderImportant;
        return message;
    }

    @Test
    public void safeMessagesRunInSequenceOrderOnceAndAreAckedInTheHeader() {
        ConnectionModel model = new ConnectionModel(false);
        model.setConnection(new RecordingConnection());
        ChatMessage first = safe(0, true);
        ChatMessage second = safe(1, true);
        ChatMessage unordered = safe(3, false);
        long now = GameEngine.getTimer().getTime();

        // Sequence 1 arrives before 0 and is held until 0 comes; 3 has orderImportant false, so
        // update runs it despite the gap.
        model.receiveSafe(second);
        model.receiveSafe(unordered);
        model.update(null, now);
        assertFalse("waits for sequence 0", second.processed);
        assertTrue("order does not matter", unordered.processed);

        model.receiveSafe(first);
        ChatMessage duplicate = safe(0, true);
        // A second copy of sequence 0, which has already arrived, must not run again.
        model.receiveSafe(duplicate);
        model.update(null, now);
        assertTrue(first.processed);
        assertTrue(second.processed);
        assertFalse("a duplicate is dropped", duplicate.processed);

        Ack ack = new Ack();
        // Traced for newest 3: bit 0 is sequence 2 (missing, 0), bit 1 is 1 (worth 2), bit 2 is 0
        // (worth 4), so 2 + 4 = 6.
        model.writeAckHeader(ack, (short) 3);
        assertEquals(3, ack.getAck());
        // bit i stands for sequence 3-(i+1): 2 missing, 1 and 0 received
        assertEquals(6, ack.getAckBitField());

        ConnectionModel wrapped = new ConnectionModel(false);
        wrapped.setConnection(new RecordingConnection());
        // 0x7FFF is 32767; for a header at 0, the sequence before 0 wraps to 32767, which is bit
        // 0, giving 1.
        wrapped.receiveSafe(safe(0x7FFF, true));
        wrapped.writeAckHeader(ack, (short) 0);
        assertEquals("0x7FFF comes right before 0", 1, ack.getAckBitField());

        // a duplicate more than 32 behind the newest, across the wrap, gets an Ack of its own
        RecordingConnection connection = new RecordingConnection();
        wrapped = new ConnectionModel(false);
        wrapped.setConnection(connection);
        // With 0x7FFF followed by 0, 10 is 78 after 32700 and 18 after 32760, so 10 stays the
        // newest through these calls.
        wrapped.receiveSafe(safe(32700, true));
        wrapped.receiveSafe(safe(10, true));
        wrapped.receiveSafe(safe(32760, true));
        // The repeated 32760 is 18 behind the newest, inside the 32 sequences the header's bits
        // cover, so no separate Ack goes out.
        wrapped.receiveSafe(safe(32760, true));
        assertTrue("18 behind is in the bit field", connection.sent.isEmpty());
        // 32700 again is 78 behind, past the header's reach, so the model sends an Ack at once
        // whose ack is that sequence.
        wrapped.receiveSafe(safe(32700, true));
        assertEquals("78 behind", 1, connection.sent.size());
        assertEquals(32700, ((Ack) connection.sent.get(0)).getAck());
    }

    @Test
    public void unackedSafeMessagesAreResentAfter300msWhileConnectedAndDroppedAfterSixResendsOnceClosed() throws Exception {
        RecordingConnection connection = new RecordingConnection();
        connection.connected = true;
        // With this model, sendSafe numbers the messages and keeps them for resending until they
        // are acked.
        ConnectionModel model = new ConnectionModel(true);
        model.setConnection(connection);
        ChatMessage m0 = new ChatMessage();
        ChatMessage m1 = new ChatMessage();
        ChatMessage m2 = new ChatMessage();
        // sendSafe gives sequences 0, 1 and 2 in call order, as the asserts below show.
        model.sendSafe(m0);
        model.sendSafe(m1);
        model.sendSafe(m2);
        assertEquals(0, m0.sequence);
        assertEquals(1, m1.sequence);
        assertEquals(2, m2.sequence);

        // the peer acknowledges 2 and, through bit 1, 0
        Ack ack = new Ack();
        // Ack 2 with bit field 2: bit 1 stands for 2-(1+1) = 0 and bit 0 (sequence 1) is clear, so
        // only m1 stays unacked.
        ack.setAck((short) 2);
        ack.setAckBitField(2);
        // The queued ack is applied in update; the sends made by sendSafe are cleared first so
        // only update's sends are looked at.
        model.queueAck(ack);
        connection.sent.clear();
        model.update(null, GameEngine.getTimer().getTime());
        assertTrue("nothing is resent before 300 ms", connection.sent.isEmpty());

        int resent = 0;
        // Eight passes 320 ms apart, each past the 300 ms resend delay; the connection closes
        // before the eighth.
        for (int i = 0; i < 8; i++) {
            if (i == 7) {
                connection.connected = false;
            }
            Thread.sleep(320);
            connection.sent.clear();
            model.update(null, GameEngine.getTimer().getTime());
            for (Object o : connection.sent) {
                if (o instanceof ChatMessage) {
                    // Identity check: the resent object is m1 itself, not a copy.
                    assertTrue("only the unacked message", o == m1);
                    resent++;
                }
            }
        }
        // Seven resends while connected plus one after the close make 8.
        assertEquals("resent past six times while connected, once more after the close", 8, resent);
        Thread.sleep(320);
        connection.sent.clear();
        model.update(null, GameEngine.getTimer().getTime());
        // A ninth update, with the connection still closed, no longer sends m1.
        assertFalse("dropped once closed", connection.sent.contains(m1));
    }
}
