package com.brimeno.shoot.display.gui.panels.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.JobTestGame;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.display.gui.scorelock.MapDetailsPanel;
import com.brimeno.shoot.display.gui.scorelock.ScoreMapChooser;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.stubs.services.ServicesStandIn;

/**
 * Log in, create an account, change the pseudo, log out, scores and ranks: the game runs in this
 * JVM under Xvfb from its own start to the main menu (guest login), with user.home in a temporary
 * folder and the web services stand-in on 127.0.0.1; the screens are driven through their own
 * listeners and the login model as the menu joins them.
 */
public class LoginJobTest {

    private static ServicesStandIn services;
    private static int servicesPort;
    private static GameSession game;
    private static MainMenu menu;
    private static LoginModel login;
    private static File home;
    /**
     * Captured once in setup, before any test runs, so the first-start checks hold whatever order
     * the tests run in.
     */
    private static AccountType accountAtStart;
    /**
     * The texts the status bar showed at first start, taken after the frames below have let it
     * settle.
     */
    private static List<String> statusBarAtStart;

    @BeforeClass
    public static void startGameToMainMenu() throws IOException {
        home = Files.createTempDirectory("login-job").toFile();
        // Set before the game starts, so its files, such as .shoot/guestId.data, land in the
        // temporary folder.
        System.setProperty("user.home", home.getAbsolutePath());
        // Started with 0 as its port, then asked for the port it actually uses.
        services = ServicesStandIn.start(0);
        servicesPort = services.getPort();
        services.setGameProperties();
        game = JobTestGame.startGame();
        // Both conditions are needed: the main menu can be up before the guest login has finished.
        JobTestGame.runFramesUntil(game, 30000,
                () -> BaseMenu.getCurrent() instanceof MainMenu && GameSession.getLogin().isInitialized());
        menu = (MainMenu) BaseMenu.getCurrent();
        assertNotNull("the main menu is shown", menu);
        login = GameSession.getLogin();
        accountAtStart = login.getAccountType();
        // Runs frames for 1000 ms so the status bar has shown the login result before its texts
        // are read.
        runFramesFor(1000);
        statusBarAtStart = shownTexts(statusBar());
    }

    @AfterClass
    public static void stop() {
        JobTestGame.stop(game, services);
    }

    /** Runs frames (which run the network callbacks) until the condition holds. */
    private static void runFramesUntil(String what, BooleanSupplier condition) {
        assertTrue(what, JobTestGame.runFramesUntil(game, 30000, condition));
    }

    /** Runs frames for a while, e.g. to let a panel fade out. */
    private static void runFramesFor(long milliseconds) {
        // Wall-clock busy loop: frames run back to back until the time is up.
        long end = System.currentTimeMillis() + milliseconds;
        while (System.currentTimeMillis() < end) {
            game.updateFrame();
        }
    }

    /** The texts shown in a widget tree, in layout order. */
    private static List<String> shownTexts(Widget widget) {
        List<String> texts = new ArrayList<String>();
        collectTexts(widget, texts);
        return texts;
    }

    private static void collectTexts(Widget widget, List<String> texts) {
        // A hidden widget hides its whole subtree, so its children are skipped too.
        if (!widget.isShown()) return;
        // A text widget that is also a container adds its own text before its children's texts.
        if (widget instanceof TextWidget) texts.add(((TextWidget) widget).getText());
        if (widget instanceof WidgetContainer) {
            for (Object child : ((WidgetContainer) widget).getChildren()) {
                collectTexts((Widget) child, texts);
            }
        }
    }

    /** The value shown right after a label, as the info rows of a panel show them. */
    private static String valueAfter(Widget widget, String label) {
        List<String> texts = shownTexts(widget);
        // The first occurrence of the label is used. The assert fails if the label is missing or
        // is the last text, as no value can follow it.
        int index = texts.indexOf(label);
        assertTrue(label + " is shown in " + texts, index >= 0 && index + 1 < texts.size());
        return texts.get(index + 1);
    }

    /**
     * Marker put into a form field before waiting. The wait ends only once the form's own
     * preparation has replaced it, so the marker shows the form is ready.
     */
    private static final String NOT_PREPARED = "not prepared";

    private static LoginStatusBar statusBar() {
        // Returns the status bar panel on the back layer; helpers call this each time rather than
        // keep one.
        return (LoginStatusBar) menu.showPanel("LOGIN_STATUS_BAR", PanelLayerType.BACK);
    }

    /** Runs frames until the status bar shows the text (it refreshes on the account message). */
    private static void statusBarShows(String text) {
        runFramesUntil("the status bar shows " + text, () -> shownTexts(statusBar()).contains(text));
    }

    /** The login form, as the status bar's LOGIN button opens it for a guest. */
    private static LoginForm openLoginForm() {
        // The LOGIN button is offered only to a guest, so any logged-in account is logged out
        // first.
        if (login.getAccountType() != AccountType.GUEST) logOut();
        // a form left open by the last step is closed, as its CANCEL button does
        menu.showPanel(null, PanelLayerType.FRONT);
        // Runs 500 ms of frames so the closed form can fade out.
        runFramesFor(500);
        new StatusBarClickListener(statusBar()).onAction(null);
        LoginForm form = (LoginForm) menu.showPanel("LOGIN_LOGIN_FORM", PanelLayerType.FRONT);
        form.emailField.setText(NOT_PREPARED);
        // The login form replaces the marker in its email field when it is prepared; until then
        // the fields set below could be overwritten.
        runFramesUntil("the login form is shown", () -> !NOT_PREPARED.equals(form.emailField.getText()));
        return form;
    }

    /** The register form, from the login form's CREATE ACCOUNT button. */
    private static RegisterForm openRegisterForm() {
        new OpenRegisterListener(openLoginForm()).onAction(null);
        RegisterForm form = (RegisterForm) menu.showPanel("LOGIN_REGISTER_FORM", PanelLayerType.FRONT);
        form.pseudoField.setText(NOT_PREPARED);
        // The register form clears its pseudo field when prepared, so an empty field shows the
        // marker was replaced.
        runFramesUntil("the register form is shown", () -> form.pseudoField.getText().isEmpty());
        return form;
    }

    /** Creates an account from the register form; the game is then logged in with it. */
    private static void register(String pseudo, String email, String password) {
        RegisterForm form = openRegisterForm();
        form.pseudoField.setText(pseudo);
        form.emailField.setText(email);
        form.passwordField.setText(password);
        form.passwordAgainField.setText(password);
        new CreateClickListener(form).onAction(null);
        // The email check is needed because only the new account's email tells it apart from any
        // other standard account.
        runFramesUntil("the account " + email + " is created",
                () -> login.getAccountType() == AccountType.STANDARD && email.equals(login.getEmail()));
    }

    /** Logs in from the login form; returns the form, which stays open on an error. */
    private static LoginForm logIn(String email, String password) {
        LoginForm form = openLoginForm();
        form.emailField.setText(email);
        form.passwordField.setText(password);
        new LoginClickListener(form).onAction(null);
        // On success the form may stay submitting while the account turns STANDARD, so either
        // condition ends the wait. On an error, submitting drops and the form keeps the message.
        runFramesUntil("the login answers", () -> !form.submitting || login.getAccountType() == AccountType.STANDARD);
        return form;
    }

    /** The status bar's LOGOUT button: back to the guest account. */
    private static void logOut() {
        if (login.getAccountType() == AccountType.STANDARD) {
            LoginStatusBar bar = statusBar();
            new StatusBarClickListener(bar).onAction(null);
            // The same bar button logs out when the account is standard; the wait ends once the
            // bar's pending logout is done.
            runFramesUntil("logged out", () -> !bar.logoutPending);
        }
        // Logging out of a standard account, or having been a guest already, both leave the guest
        // account.
        assertEquals(AccountType.GUEST, login.getAccountType());
    }

    private static boolean awaitSuccess(ChainHandlerResult handler) {
        // Fails if no answer comes within the limit; the answer's success flag is returned.
        runFramesUntil("the services answer", () -> handler.done);
        return handler.success;
    }

    /**
     * Records the outcome of one services call for awaitSuccess. handle runs while frames run, on
     * the thread that polls done.
     */
    private static final class ChainHandlerResult extends ChainHandler {
        boolean done;
        boolean success;
        String error;

        @Override
        protected boolean handle(boolean success, String error) {
            // All three fields are set together in one call, so once done is seen, success and
            // error are final.
            this.done = true;
            this.success = success;
            this.error = error;
            return false;
        }
    }

    @Test
    public void startLogsInAsGuestThenRegisterLogOutAndLogIn() {
        // first start: guest login with the default pseudo, and the status bar offers LOGIN
        assertEquals(AccountType.GUEST, accountAtStart);
        // The list is printed as the assert message so a failure shows what the bar held.
        assertTrue(statusBarAtStart.toString(), statusBarAtStart.contains("GUEST PLAYER"));
        assertTrue(statusBarAtStart.contains("LOGIN"));
        // The guest id file is created under the temporary home on first start.
        assertTrue(new File(home, ".shoot/guestId.data").isFile());

        register("Alice", "alice@example.org", "secret");
        statusBarShows("ALICE");
        assertTrue(shownTexts(statusBar()).contains("LOGOUT"));
        // Registering also writes the account's pseudo into the game config.
        assertEquals("Alice", GameConfig.getInstance().player.pseudo);

        logOut();
        // After logout the guest keeps the account's pseudo: "Alice" becomes "GUEST ALICE".
        statusBarShows("GUEST ALICE");
        assertTrue(shownTexts(statusBar()).contains("LOGIN"));

        LoginForm form = logIn("alice@example.org", "secret");
        assertEquals(AccountType.STANDARD, login.getAccountType());
        assertEquals("Alice", login.getPseudo());
        assertFalse(shownTexts(form).toString().contains("Error:"));
        statusBarShows("ALICE");
    }

    @Test
    public void autoLoginLogsTheSavedAccountInAtTheNextStartUntilLogOut() {
        register("Bruno", "bruno@example.org", "pass1");
        // A second login model made from the same network stands for the next start.
        // handleResult(null) sets it going, and frames run its replies.
        LoginModel nextStart = LoginModel.create(GameSession.getNetwork());
        nextStart.handleResult(null);
        runFramesUntil("the next start logs in", () -> nextStart.isInitialized() && nextStart.isLoggedIn());
        assertEquals(AccountType.STANDARD, nextStart.getAccountType());
        assertEquals("Bruno", nextStart.getPseudo());

        logOut();
        LoginModel afterLogOut = LoginModel.create(GameSession.getNetwork());
        // After logout the saved account is no longer used, so the next start ends as a guest.
        afterLogOut.handleResult(null);
        runFramesUntil("the next start logs in", () -> afterLogOut.isInitialized() && afterLogOut.isLoggedIn());
        assertEquals(AccountType.GUEST, afterLogOut.getAccountType());
    }

    @Test
    public void loginFormShowsTheServicesErrorsAndKeepsTheGuest() {
        register("Chloe", "chloe@example.org", "right");
        LoginForm form = logIn("chloe@example.org", "wrong");
        assertTrue(shownTexts(form).contains("Error: Wrong password"));
        assertEquals(AccountType.GUEST, login.getAccountType());

        // An empty email with a password must also come back as an error, shown on the form.
        form.emailField.setText("");
        form.passwordField.setText("right");
        new LoginClickListener(form).onAction(null);
        runFramesUntil("the login answers", () -> !form.submitting);
        assertTrue(shownTexts(form).contains("Error: Email and password are required"));

        form.emailField.setText("nobody@example.org");
        new LoginClickListener(form).onAction(null);
        runFramesUntil("the login answers", () -> !form.submitting);
        assertTrue(shownTexts(form).contains("Error: Unknown account: nobody@example.org"));
        assertEquals(AccountType.GUEST, login.getAccountType());
    }

    @Test
    public void registerFormRefusesTakenPseudoAndEmailAndUnmatchedPasswords() {
        register("Dave", "dave@example.org", "pw");
        logOut();
        RegisterForm form = openRegisterForm();
        // "dave" is refused although "Dave" was registered, so pseudos are compared without case;
        // the email below is matched the same way.
        form.pseudoField.setText("dave");
        form.emailField.setText("other@example.org");
        form.passwordField.setText("pw");
        form.passwordAgainField.setText("pw");
        new CreateClickListener(form).onAction(null);
        runFramesUntil("the services answer", () -> !form.submitting);
        assertTrue(shownTexts(form).contains("Error: Pseudo already taken: dave"));

        form.pseudoField.setText("Davina");
        form.emailField.setText("DAVE@example.org");
        new CreateClickListener(form).onAction(null);
        runFramesUntil("the services answer", () -> !form.submitting);
        assertTrue(shownTexts(form).contains("Error: Email already used: DAVE@example.org"));

        // No frames are run here: the password mismatch is shown as soon as the click listener
        // returns.
        form.passwordAgainField.setText("pw2");
        new CreateClickListener(form).onAction(null);
        assertTrue(shownTexts(form).contains("Error: The 2 passwords should match"));
        assertEquals(AccountType.GUEST, login.getAccountType());
    }

    @Test
    public void changePseudoRenamesTheAccountUnlessTaken() {
        register("Emma", "emma@example.org", "pw");
        logOut();
        register("Fred", "fred@example.org", "pw");

        ChainHandlerResult taken = new ChainHandlerResult();
        // "EMMA" is refused because "Emma" holds it, and Fred keeps his pseudo.
        login.changePseudo("EMMA", taken);
        assertFalse(awaitSuccess(taken));
        assertEquals("Pseudo already taken: EMMA", taken.error);
        assertEquals("Fred", login.getPseudo());

        ChainHandlerResult renamed = new ChainHandlerResult();
        login.changePseudo("Freddy", renamed);
        assertTrue(awaitSuccess(renamed));
        assertEquals("Freddy", login.getPseudo());
        // A successful rename also updates the pseudo in the game config.
        assertEquals("Freddy", GameConfig.getInstance().player.pseudo);

        // the services keep it: the next login answers the new pseudo
        logOut();
        logIn("fred@example.org", "pw");
        assertEquals("Freddy", login.getPseudo());
        statusBarShows("FREDDY");
    }

    @Test
    public void submittedScoresAreRankedAndShownInTheMapDetails() {
        // The first challenge must have a map, as the map details step below needs one.
        ScoringRule rule = (ScoringRule) ScoreManager.getInstance().getChallenges().get(0);
        assertTrue(rule.hasMap());
        register("Gina", "gina@example.org", "pw");
        // The last argument, 1500, is the score that comes back in the local scores; as the only
        // score so far it ranks 1.
        login.submitScore(rule, 120f, 30f, 5, 1, 2, 3, 1500);
        runFramesUntil("the score is ranked", () -> rule.getLocalScores().getRank() == 1);
        assertEquals(1500, rule.getLocalScores().getScore());

        logOut();
        register("Hugo", "hugo@example.org", "pw");
        login.submitScore(rule, 200f, 10f, 9, 0, 4, 4, 2500);
        // Hugo's 2500 beats Gina's 1500, so his rank is 1.
        runFramesUntil("the better score is ranked first", () -> rule.getLocalScores().getScore() == 2500);
        assertEquals(1, rule.getLocalScores().getRank());

        // Gina's next login brings her rank from the services' reply
        logOut();
        logIn("gina@example.org", "pw");
        // The rank is read right after logIn returns, so the login's own reply must carry it: Gina
        // is 2nd behind Hugo.
        assertEquals(2, rule.getLocalScores().getRank());
        assertEquals(1500, rule.getLocalScores().getScore());

        // the score lock opens the map details on this map, which shows the rank and fetches the list
        ScoreMapChooser chooser = (ScoreMapChooser) menu.getPanel("SOLO_SCORE_MAP_CHOOSER", false);
        // With the rule registered for activation, showing the chooser yields the map details
        // panel for that rule's map.
        chooser.addActivationListener(rule);
        MapDetailsPanel details = (MapDetailsPanel) menu.showPanel("SOLO_SCORE_MAP_CHOOSER", PanelLayerType.FRONT);
        // Waits for both submitted scores and for Hugo's row to be shown, not only fetched.
        runFramesUntil("the online scores are listed", () -> rule.getLocalScores().getScores().size() == 2
                && shownTexts(details).contains("2500") && shownTexts(details).contains("Hugo"));
        assertEquals("2", valueAfter(details, "ONLINE RANK"));
        assertEquals("1500", valueAfter(details, "YOUR SCORE"));
    }

    @Test
    public void servicesDownGiveTheFormAnErrorAndTheNextStartNoAccount() throws Exception {
        register("Ivan", "ivan@example.org", "pw");
        logOut();
        services.stop();
        try {
            LoginForm form = logIn("ivan@example.org", "pw");
            assertTrue(shownTexts(form).contains("Error: Invalid server response (2)"));
            assertEquals(AccountType.GUEST, login.getAccountType());

            // the next start, in its order: the login model is made before config.xml is loaded
            GameConfig config = GameConfig.getInstance();
            // The saved file holds "Ivan" while memory is set back to "Player", so only load() can
            // bring "Ivan" back.
            config.player.pseudo = "Ivan";
            config.save();
            config.player.pseudo = "Player";
            // Made before load(), as at a real start; the pseudo it ends with shows it reads the
            // config after it loads.
            LoginModel offline = LoginModel.create(GameSession.getNetwork());
            config.load();
            offline.handleResult(null);
            runFramesUntil("the next start gives up", () -> offline.isInitialized());
            assertFalse(offline.isLoggedIn());
            // With the services down, the next start is neither logged in nor a guest.
            assertEquals(AccountType.NOT_LOGGED, offline.getAccountType());
            assertEquals("the saved name, and no name is asked", "Ivan", offline.getPseudo());
        } finally {
            // Started again on the same port in every case, so the tests that follow can still
            // reach the services.
            services = ServicesStandIn.start(servicesPort);
        }
    }
}
