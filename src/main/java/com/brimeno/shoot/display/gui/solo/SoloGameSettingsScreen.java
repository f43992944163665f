/*
 * Shows the skirmish settings form and turns its choices into a running game. buildLayout creates
 * the fields once. prepare must run after it because it writes into those fields: it binds them to
 * the skirmish game in Game.current, loads that game's values and shows only the fields its game
 * mode supports. The START button's StartGameListener then reads the fields back into the same
 * game, adds fixed bots when adapting is off, and starts it. BACK and the escape key return to the
 * map chooser. The fields are package-level so that listeners in this package can read them
 * directly.
 */
package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.ComboItems;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.SkirmishGame;

/**
 * The Class SoloGameSettingsScreen.
 */
public final class SoloGameSettingsScreen extends DialogPanelBase {
    /**
     * This is the screen id, used to navigate to this screen
     */
    private static String screenId = "SOLO_GAME_SETTINGS";

    /**
     * Constructor of the SoloGameSettingsScreen
     *
     * @param screen the BaseMenu
     */
    public SoloGameSettingsScreen(BaseMenu screen) {
        super(screen, screenId);
    }

    /**
     * The game.
     */
    SkirmishGame game;

    /**
     * Values are boxed Integer or Boolean objects and are cast back to those types when read at
     * start.
     */
    ComboBox scoreLimitField;
    ComboBox timeLimitField;
    ComboBox livesField;
    ComboBox teamField;
    ComboBox friendlyFireField;

    ComboBox botLevelField;
    protected ComboBox adaptBotsField;
    /**
     * Only used when adapting is off; its value is the number of bots created at start.
     */
    ComboBox nbBotsField;

    /**
     * Build the widgets composing the screen.
     *
     * @param container the root widget of the screen
     */
    @Override
    public void buildLayout(WidgetContainer container) {
        super.showMessage(container, "SKIRMISH - GAME SETTINGS");

        WidgetContainer formContainer = new WidgetContainer(container);
        RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
        layout.setSpacing(30);
        formContainer.setLayout(layout);
        formContainer.setAlign(WidgetAlign.CENTER);
        formContainer.setPosition(640, 320);

        new TextWidget(formContainer, "Game settings");
        SettingsPanel settingsPanel = new SettingsPanel(formContainer);

        // The last argument is the initial value; prepare overwrites these from the current game.
        scoreLimitField = new ComboBox(settingsPanel, "Score limit", ComboItems.countItems(), 15);
        timeLimitField = new ComboBox(settingsPanel, "Time limit (minutes)", ComboItems.timeLimitItems(), 0);
        livesField = new ComboBox(settingsPanel, "Number of lives", ComboItems.smallCountItems(), 0);
        teamField = new ComboBox(settingsPanel, "Team", new ComboItem[]{
                new ComboItem("Blue", 1),
                new ComboItem("Red", 2)
        }, 1);
        // addCheckbox returns a ComboBox holding a Boolean, so the Boolean casts on this field and
        // on adaptBotsField are valid.
        friendlyFireField = addCheckbox(settingsPanel, "Friendly fire", Boolean.TRUE);

        new TextWidget(formContainer, "Bots");
        SettingsPanel botSettingsPanels = new SettingsPanel(formContainer);

        // The initial value is a BotLevel constant, so getValue on this field yields a BotLevel
        // for the cast at start.
        botLevelField = new ComboBox(botSettingsPanels, "Bot level", BotLevel.getBotLevelComboItems(), BotLevel.MEDIUM);

        adaptBotsField = addCheckbox(botSettingsPanels, "Adapt nb bots", Boolean.TRUE);
        // Clicking the checkbox updates the count field's visibility at once, without waiting for
        // the next prepare.
        adaptBotsField.addClickListener(new AdaptBotsListener(this));
        nbBotsField = createCombo(botSettingsPanels, "Nb bots", 5, 1, 15, 1);

        new TextWidget(formContainer, "");

        addNavigationButtons();

        addKeyListener(new SoloGameSettingsKeyListener(this));
    }

    /**
     * Adds the navigation buttons.
     */
    private void addNavigationButtons() {
        addButton("BACK", new BackToMapChooserListener(this));
        addButton("START", new StartGameListener(this));
    }

    /**
     * Apply the settings to the game and start it.
     */
    private void start() {
        game.setBotLevel((BotLevel) botLevelField.getValue());

        game.getGameType().setScoreLimit((Integer) scoreLimitField.getValue());
        game.getGameType().setTimeLimit((Integer) timeLimitField.getValue());
        game.getGameType().setNbLives((Integer) livesField.getValue());

        game.setAdaptBots((Boolean) adaptBotsField.getValue());
        game.setFriendlyFire((Boolean) friendlyFireField.getValue());

        // A team game takes the chosen team number. Otherwise the teams are cleared, so the game
        // carries no team setup.
        if (game.getGameType().isTeamGame()) {
            game.setPlayerTeam((Integer) teamField.getValue());
        } else {
            // the game mode has no teams
            game.clearTeams();
        }

        // When adapting, no bots are added here. Otherwise a count of 3, for example, gives three
        // createBot calls, each picking a name against the player list as it stands at that call.
        if (!game.isAdaptBots()) {
            int nbBots = (Integer) nbBotsField.getValue();
            for (int i = 0; i < nbBots; i++) {
                game.createBot(BotConfig.pickFreeName(game.getPlayers()), game.getBotLevel());
            }
        }

        game.startGame();
    }

    @Override
    public void prepare() {
        // The base preparation runs first, and the game is bound afterwards.
        super.prepare();

        // The cast assumes that the current game is a skirmish game, like the one the solo menu's
        // Skirmish item creates.
        this.game = (SkirmishGame) Game.current;
        setMessage("SKIRMISH - " + game.getGameType().getGameMode().getLabel() + " - SETTINGS");
        // Without teams, friendly fire is forced on, and its checkbox is hidden below. The field
        // therefore holds true, and start writes true back.
        if (!game.getGameType().isTeamGame()) {
            game.setFriendlyFire(true);
        }
        scoreLimitField.setValue(game.getGameType().getScoreLimit());
        // setShown only hides fields that the mode does not support; their values are still
        // written back to the game at start.
        scoreLimitField.setShown(game.getGameType().getGameMode().isSupportsScoreLimit());

        timeLimitField.setValue(game.getGameType().getTimeLimit());
        timeLimitField.setShown(game.getGameType().getGameMode().isSupportsTimeLimit());

        livesField.setValue(game.getGameType().getNbLives());
        livesField.setShown(game.getGameType().getGameMode().isSupportsNbLives());

        // The team resets to 1 (Blue) on every prepare instead of being read from the game.
        teamField.setValue(1);
        teamField.setShown(game.getGameType().isTeamGame());

        friendlyFireField.setValue(game.isFriendlyFire());
        friendlyFireField.setShown(game.getGameType().isTeamGame());

        this.botLevelField.setValue(game.getBotLevel());
        this.adaptBotsField.setValue(game.isAdaptBots());
        // Sets the count field's visibility to match the loaded adapt value when the screen opens.
        updateBotCountVisibility(game.isAdaptBots());
    }

    /**
     * Show / hide the control to select the bot count according to the value of the "Adapt nb bots" field
     *
     * @param adaptBots whether the bot count is adapted automatically
     */
    void updateBotCountVisibility(boolean adaptBots) {
        // Uses setVisible, unlike the other fields in prepare, which use setShown.
        nbBotsField.setVisible(!adaptBots);
    }

}
