package com.brimeno.shoot.display.gui.solo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.lwjgl.opengl.Display;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.JobTestGame;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.scorelock.MapDetailsPanel;
import com.brimeno.shoot.display.gui.scorelock.ScoreMapChooser;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.SkirmishGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapType;
import com.brimeno.shoot.model.save.HighScore;
import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Solo play from the main menu, as the menu's own screens and listeners join it: a skirmish
 * against two bots until a kill is counted and the score limit ends the game, then out through the
 * escape menu; a score challenge whose result is stored in ~/.shoot/scores.data and listed by the
 * map details; then the rules these rest on (game-end conditions per game type, team assignment,
 * score storage). The game runs in this JVM under Xvfb, with user.home in a temporary folder and
 * the web services stand-in.
 */
public class SkirmishJobTest {

    private static ServicesStandIn services;
    private static GameSession game;
    private static MainMenu menu;

    @BeforeClass
    public static void startGameToMainMenu() throws IOException {
        services = JobTestGame.startServices("skirmish-job");
        game = JobTestGame.startGame();
        backToMainMenu();
    }

    @AfterClass
    public static void stop() {
        JobTestGame.stop(game, services);
    }

    private static void backToMainMenu() {
        JobTestGame.runFramesUntil(game, 60000, () -> BaseMenu.getCurrent() instanceof MainMenu
                && GameSession.getLogin().isLoggedIn() && "MAIN_MENU".equals(sceneName()));
        assertEquals("MAIN_MENU", sceneName());
        menu = (MainMenu) BaseMenu.getCurrent();
    }

    private static String sceneName() {
        try {
            Field field = GameEngine.class.getDeclaredField("frameManager");
            field.setAccessible(true);
            SceneManager scenes = (SceneManager) field.get(GameEngine.getInstance());
            return scenes.getCurrentScene() == null ? null : scenes.getCurrentScene().getName();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void runFramesUntilShown(MenuScreen screen) {
        assertTrue(screen.getId() + " is shown", JobTestGame.runFramesUntil(game, 30000, () -> menu.containsWidget(screen)));
    }

    /**
     * Holds the Escape key for 200 ms as a person does (a real key press, with the pointer over the
     * window) while frames run, and returns the scenes shown meanwhile and in the second after.
     */
    private static List<String> holdEscape() throws Exception {
        Robot robot = new Robot();
        robot.mouseMove(Display.getX() + Display.getWidth() / 2, Display.getY() + Display.getHeight() / 2);
        List<String> scenes = new ArrayList<String>();
        scenes.add(sceneName());
        BooleanSupplier recordScene = () -> {
            if (!sceneName().equals(scenes.get(scenes.size() - 1))) {
                scenes.add(sceneName());
            }
            return false;
        };
        robot.keyPress(KeyEvent.VK_ESCAPE);
        JobTestGame.runFramesUntil(game, 200, recordScene);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        JobTestGame.runFramesUntil(game, 1000, recordScene);
        return scenes;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The details panel is in the menu's front layer; prepare shows the chooser's selection. */
    private static void runFramesUntilDetailsShow(MapDetailsPanel details, ScoringRule rule) throws Exception {
        JobTestGame.runFramesUntil(game, 30000, () -> {
            try {
                return field(details, "selectedMap") == rule;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertSame(rule, field(details, "selectedMap"));
    }

    private static void runFramesUntilState(GameStateType state, long milliseconds) {
        JobTestGame.runFramesUntil(game, milliseconds, () -> Game.current != null && Game.current.getState2() == state);
        assertEquals(state, Game.current.getState2());
    }

    /** Builds and runs one of the screens' package-private listeners, as its button would. */
    private static void click(String listenerClass, Object screen) throws Exception {
        Class<?> type = Class.forName(listenerClass);
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        ((ActionListener) constructor.newInstance(screen)).onAction(null);
    }

    private static boolean isGameOver(BaseGameType type) throws Exception {
        Method method = BaseGameType.class.getDeclaredMethod("isGameOver");
        method.setAccessible(true);
        return (Boolean) method.invoke(type);
    }

    @Test
    public void skirmishWithTwoBotsRunsUntilAKillEndsItAndLeavesThroughTheEscapeMenu() throws Exception {
        SoloMenuScreen solo = (SoloMenuScreen) menu.showScreen("SOLO_MENU");
        runFramesUntilShown(solo);
        new SkirmishButtonListener(solo).onAction(null);
        SoloGameTypeScreen gameTypes = (SoloGameTypeScreen) menu.getPanel("SOLO_GAME_TYPE", false);
        runFramesUntilShown(gameTypes);
        new GameModeSelectListener(gameTypes, GameMode.DEATHMATCH).onAction(null);
        SoloMapChooserScreen maps = (SoloMapChooserScreen) menu.getPanel("SINGLEPLAYER_MAP_CHOOSER", false);
        runFramesUntilShown(maps);
        MapInfo dm01 = Game.getMapManager().findMap(LevelType.DEATHMATCH, "/maps/dm01.map", MapType.OFFICIAL);
        assertNotNull("the built-in map is listed as official", dm01);
        List<MapInfo> chosen = new ArrayList<MapInfo>();
        chosen.add(dm01);
        maps.startGame(chosen, GameMode.DEATHMATCH);
        SoloGameSettingsScreen settings = (SoloGameSettingsScreen) menu.getPanel("SOLO_GAME_SETTINGS", false);
        runFramesUntilShown(settings);
        settings.adaptBotsField.setValue(Boolean.FALSE);
        settings.nbBotsField.setValue(2);
        settings.scoreLimitField.setValue(1);
        settings.botLevelField.setValue(BotLevel.HARD);
        new StartGameListener(settings).onAction(null);

        SkirmishGame skirmish = (SkirmishGame) Game.current;
        runFramesUntilState(GameStateType.GAME_PLAYING, 60000);
        assertEquals("INGAME", sceneName());
        assertEquals(2, skirmish.getBots().size());
        assertEquals(3, skirmish.getPlayers().size());
        for (Object bot : skirmish.getBots()) {
            assertEquals(BotLevel.HARD, ((BotPlayer) bot).getLevel());
        }
        // a light one view height beyond the view's first edge is not near it; one just beyond is
        Vector2f[] corners = (Vector2f[]) field(Camera.getInstance(), "corners");
        Vector2f edge = new Vector2f((corners[0].x + corners[1].x) / 2, (corners[0].y + corners[1].y) / 2);
        Vector2f outward = new Vector2f(edge.x - (corners[2].x + corners[3].x) / 2, edge.y - (corners[2].y + corners[3].y) / 2);
        assertFalse(Camera.getInstance().isNear(new Vector2f(edge.x + outward.x, edge.y + outward.y), 1));
        assertTrue(Camera.getInstance().isNear(new Vector2f(edge.x + outward.x / 100, edge.y + outward.y / 100), 1));
        // Escape, held as a person holds it, opens the in-game menu and closes it, each time;
        // "Back to game" resumes too
        assertEquals(Arrays.asList("INGAME", "INGAME_MENU"), holdEscape());
        assertEquals(Arrays.asList("INGAME_MENU", "INGAME"), holdEscape());
        assertEquals(Arrays.asList("INGAME", "INGAME_MENU"), holdEscape());
        click("com.brimeno.shoot.display.gui.menu.BackToGameListener", BaseMenu.getCurrent().getPanel("INGAME_MAIN", false));
        assertTrue("back to game resumes", JobTestGame.runFramesUntil(game, 30000, () -> "INGAME".equals(sceneName())));

        runFramesUntilState(GameStateType.GAME_FINISHED, 300000);
        int frags = 0;
        int deaths = 0;
        for (Object player : skirmish.getPlayers()) {
            PlayerStats stats = skirmish.getStats().getStats((Player) player);
            frags += stats.nbFrags;
            deaths += stats.nbDeath;
        }
        assertTrue("a kill is counted", frags >= 1 && deaths >= 1);
        assertEquals(1, skirmish.getStats().getTopFrags());

        // the key's action (scene event 106) opens the menu, whose "Exit to main menu", confirmed,
        // ends the game
        SceneManager.sendMessage(new SceneMessage(106));
        JobTestGame.runFramesUntil(game, 30000, () -> "INGAME_MENU".equals(sceneName()));
        assertEquals("INGAME_MENU", sceneName());
        Object ingameMenu = BaseMenu.getCurrent().getPanel("INGAME_MAIN", false);
        click("com.brimeno.shoot.display.gui.menu.ExitToMenuListener", ingameMenu);
        Constructor<?> confirm = Class.forName("com.brimeno.shoot.display.gui.menu.ConfirmExitToMenuListener")
                .getDeclaredConstructors()[0];
        confirm.setAccessible(true);
        ((ConfirmCallback) confirm.newInstance(new Object[] {null})).onConfirm();
        backToMainMenu();
        assertNull("leaving to the menu ends the game", Game.current);
    }

    @Test
    public void scoreChallengeRunStoresItsScoreAndTheMapDetailsListIt() throws Exception {
        SoloMenuScreen solo = (SoloMenuScreen) menu.showScreen("SOLO_MENU");
        runFramesUntilShown(solo);
        new HighscoreButtonListener(solo).onAction(null);
        ScoreMapChooser chooser = (ScoreMapChooser) menu.getPanel("SOLO_SCORE_MAP_CHOOSER", false);
        runFramesUntilShown(chooser);
        ScoringRule rule = (ScoringRule) ScoreManager.getInstance().getChallenges().get(0);
        assertEquals("HIGH-01", rule.getId());
        assertTrue("the challenge's built-in map is found", rule.hasMap());
        rule.setTimeLimit(8);
        chooser.addActivationListener(rule);
        MapDetailsPanel details = (MapDetailsPanel) menu.showPanel("SOLO_SCORE_MAP_CHOOSER", PanelLayerType.FRONT);
        runFramesUntilDetailsShow(details, rule);
        click("com.brimeno.shoot.display.gui.scorelock.PlayListener", details);

        runFramesUntilState(GameStateType.GAME_PLAYING, 60000);
        assertEquals(GameMode.SOLO_SCORE, Game.current.getGameType().getGameMode());
        assertEquals(1, ((GameBase) Game.current).getBots().size());
        runFramesUntilState(GameStateType.GAME_FINISHED, 60000);
        File scores = new File(ConfigFile.getBaseDir() + "scores.data");
        assertTrue(scores.length() > 0);
        assertEquals(1, rule.getOnlineScores().getScores().size());

        // EXIT on the score panel, then the details of the same map list the stored run
        click("com.brimeno.shoot.model.game.type.scoring.ExitListener", null);
        backToMainMenu();
        chooser = (ScoreMapChooser) menu.showScreen("SOLO_SCORE_MAP_CHOOSER");
        runFramesUntilShown(chooser);
        chooser.addActivationListener(rule);
        details = (MapDetailsPanel) menu.showPanel("SOLO_SCORE_MAP_CHOOSER", PanelLayerType.FRONT);
        runFramesUntilDetailsShow(details, rule);
        assertEquals(1, ((ItemList) field(details, "localScoresPanel")).size());
    }

    @Test
    public void gameEndRulesPerGameType() throws Exception {
        SkirmishGame skirmish = (SkirmishGame) Game.create(Games.SKIRMISH);
        // deathmatch: the best player's score reaches the limit, or the time runs out; 0 is no limit
        BaseGameType deathmatch = skirmish.switchGameType(GameMode.DEATHMATCH);
        BotPlayer first = skirmish.createBot("First", BotLevel.EASY);
        skirmish.createBot("Second", BotLevel.EASY);
        // a bot (re)spawns with the health its level gives: easy, 50, topped up to 60 at most
        first.reset(false);
        assertEquals(50f, first.getHealth(), 0f);
        assertEquals(60f, first.getHealthLimit(), 0f);
        long now = GameEngine.getTimer().getClock().getTime();
        GameStats stats = skirmish.getStats();
        deathmatch.setScoreLimit(2);
        stats.setScore(first, (short) 1);
        assertFalse(isGameOver(deathmatch));
        stats.setScore(first, (short) 2);
        assertTrue(isGameOver(deathmatch));
        deathmatch.setScoreLimit(0);
        assertFalse(isGameOver(deathmatch));
        deathmatch.setTimeLimit(60);
        deathmatch.setTimeLimitEnd(now + 60000000000L);
        assertFalse(isGameOver(deathmatch));
        deathmatch.setTimeLimitEnd(now - 1);
        assertTrue(isGameOver(deathmatch));

        // team deathmatch and CTF: a team's score reaches the limit; a player's own score does not
        for (GameMode mode : new GameMode[] {GameMode.TEAM_DEATHMATCH, GameMode.CTF}) {
            BaseGameType teams = skirmish.switchGameType(mode);
            teams.setScoreLimit(3);
            stats.init();
            stats.setScore(first, (short) 5);
            assertFalse(mode.toString(), isGameOver(teams));
            stats.addTeamScore(null, 2, 2);
            assertFalse(mode.toString(), isGameOver(teams));
            stats.addTeamScore(null, 2, 1);
            assertTrue(mode.toString(), isGameOver(teams));
        }

        // the score challenge ends by its time limit only
        Game scoring = Game.create(Games.SCORE);
        ScoringRule rule = (ScoringRule) ScoreManager.getInstance().getChallenges().get(0);
        rule.applyTo((GameBase) scoring);
        BaseGameType solo = scoring.getGameType();
        assertEquals(0, solo.getScoreLimit());
        assertEquals(rule.getId(), "HIGH-01");
        solo.setTimeLimitEnd(now + 60000000000L);
        assertFalse(isGameOver(solo));
        solo.setTimeLimitEnd(now - 1);
        assertTrue(isGameOver(solo));
        Game.destroyInstance();
    }

    @Test
    public void teamAssignment() throws Exception {
        SkirmishGame skirmish = (SkirmishGame) Game.create(Games.SKIRMISH);
        skirmish.switchGameType(GameMode.TEAM_DEATHMATCH);
        // each joining bot goes to the smaller team, the lower id on a tie
        BotPlayer a = skirmish.createBot("A", BotLevel.EASY);
        BotPlayer b = skirmish.createBot("B", BotLevel.EASY);
        BotPlayer c = skirmish.createBot("C", BotLevel.EASY);
        assertEquals(1, a.getTeamId());
        assertEquals(2, b.getTeamId());
        assertEquals(1, c.getTeamId());

        // the local player keeps the team chosen on the settings screen, even on the larger team
        skirmish.setPlayerTeam(1);
        skirmish.spawnLocalPlayer(1);
        assertEquals(1, skirmish.getLocalPlayer().getTeamId());

        // deathmatch has no teams; clearTeams puts everyone back to team 0
        skirmish.switchGameType(GameMode.DEATHMATCH);
        for (Object player : skirmish.getPlayers()) {
            assertEquals(0, ((Player) player).getTeamId());
        }
        // a team mode again shares everyone out: 2 and 2
        skirmish.switchGameType(GameMode.CTF);
        int[] counts = new int[3];
        for (Object player : skirmish.getPlayers()) {
            counts[((Player) player).getTeamId()]++;
        }
        assertEquals(0, counts[0]);
        assertEquals(2, counts[1]);
        assertEquals(2, counts[2]);
        skirmish.clearTeams();
        for (Object player : skirmish.getPlayers()) {
            assertEquals(0, ((Player) player).getTeamId());
        }
        Game.destroyInstance();
    }

    @Test
    public void scoreStorage() throws Exception {
        ScoreManager scores = ScoreManager.getInstance();
        ScoringRule rule = (ScoringRule) scores.getChallenges().get(10);
        assertEquals("HIGH-11", rule.getId());
        assertTrue(scores.qualifiesForScore(rule, -50));
        scores.recordScore(rule, 500);
        scores.recordScore(rule, 800);
        // a new best must beat the first entry; a tie does not
        assertFalse(scores.qualifiesForScore(rule, 800));
        assertTrue(scores.qualifiesForScore(rule, 801));

        // the next start reads the file back, best first
        Constructor<ScoreManager> constructor = ScoreManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ScoringRule reread = (ScoringRule) constructor.newInstance().getChallenges().get(10);
        List<?> stored = reread.getOnlineScores().getScores();
        assertEquals(2, stored.size());
        assertEquals(800, ((HighScore) stored.get(0)).getScore());
        assertEquals(500, ((HighScore) stored.get(1)).getScore());

        // an unreadable file gives empty lists, written back
        File file = new File(ConfigFile.getBaseDir() + "scores.data");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3, 4, 5});
        out.close();
        ScoringRule fresh = (ScoringRule) constructor.newInstance().getChallenges().get(10);
        assertEquals(0, fresh.getOnlineScores().getScores().size());
        assertTrue(file.length() > 5);
    }
}
