package com.brimeno.shoot.model.login;

import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.achievements.AchievementTracker;
import com.brimeno.shoot.model.login.achievements.NullAchievementTracker;
import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.network.serializers.ScoreDataSerializer;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.MathUtil;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Login through the web service.
 *
 * A unique guest id is created and saved locally.
 * An optional auto login process with email and password is provided too.
 */
public final class WebAccountManager extends LoginModel {
    /**
     * Both files live in the config base dir and are written with the same Kryo instance that
     * reads them.
     */
    private static String autoLoginFile = ConfigFile.getBaseDir() + "autoLog.data";
    private static String guestIdFile = ConfigFile.getBaseDir() + "guestId.data";

    /**
     * Package-private so GuestLoginCallback can copy it into the external id; set by loadGuestId.
     */
    String guestId; // identifier used for the guest login, stored locally

    private Kryo kryo = new Kryo();

    private AutoLoginInfo autoLoginInfo;

    protected WebAccountManager(NetManager netManager) {
        super(netManager);
        // AutoLoginInfo must be registered before any read or write of the auto login file.
        kryo.register(AutoLoginInfo.class, new ScoreDataSerializer(kryo, AutoLoginInfo.class));
    }

    /**
     * WebAccountManager => nothing to init
     */
    @Override
    public final void connect() {

    }

    /**
     * This workflow is:
     * 1) load guestId locally and create a new one if it doesn't exist
     * 2) get stored auto login information (email password and the boolean to know whether or not to use this auto login info)
     * 3) If autoLogin boolean is true, send a standard login request using stored credentials, else send a guest login request
     */
    @Override
    public final void handleResult(ChainHandler callback) {
        // the constructor ran before the config was loaded: take the saved pseudo now
        setPseudo(GameConfig.getInstance().player.pseudo);
        // Order matters: the guest id and auto login info must be loaded before autoLoginOrGuest
        // reads them.
        loadGuestId();
        loadAutoLoginInfo();
        autoLoginOrGuest(callback);
    }

    @Override
    public final AchievementTracker createAchievements() {
        return new NullAchievementTracker();
    }

    private void autoLoginOrGuest(ChainHandler callback) {
        // loadAutoLoginInfo must run first; it sets autoLoginInfo, using defaults when the file is
        // missing.
        if (autoLoginInfo.doAutoLogin) {
            autoLogin(callback);
        } else {
            // If auto login is not used or if it failed to reload data, let's login as guest
            guestLogin(callback);
        }
    }

    @Override
    public final void retryLogin(ChainHandler callback) {
        autoLoginOrGuest(callback);
    }

    private void autoLogin(ChainHandler callback) {
        // The stored credentials go through login, so the handler chain is StandardLoginCallback
        // wrapping AutoLoginCallback wrapping the caller's handler.
        login(autoLoginInfo.email, autoLoginInfo.password, new AutoLoginCallback(this, callback));
    }

    final void guestLogin(ChainHandler callback) {
        loginAsGuest(guestId, new GuestLoginCallback(this, callback));
    }

    private boolean loadAutoLoginInfo() {
        File file = new File(autoLoginFile);
        // Stays true when the file is missing or cannot be opened; then defaults are created and
        // written back.
        boolean error = true;

        if (file.exists()) {
            error = false;
            try {
                autoLoginInfo = kryo.readObject(new Input(new FileInputStream(file)), AutoLoginInfo.class);
            } catch (FileNotFoundException e) {
                error = true;
            }
        }

        if (error) {
            autoLoginInfo = new AutoLoginInfo();
            // Writes empty credentials with auto login off, so the next start reads a file instead
            // of recreating it.
            saveAutoLoginInfo("", "", false); // write the default values to the file
        }
        return autoLoginInfo.doAutoLogin;
    }

    @Override
    public final void saveAutoLoginInfo(String email, String password, boolean autoLogin) {
        File file = new File(autoLoginFile);
        // Requires autoLoginInfo to be set. The in-memory info changes before writing, so it is
        // updated even if the write fails and throws.
        autoLoginInfo.email = email;
        autoLoginInfo.password = password;
        autoLoginInfo.doAutoLogin = autoLogin;
        try {
            Output output = new Output(new FileOutputStream(file));
            kryo.writeObject(output, autoLoginInfo);
            output.close();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create autoLogin info file: " + file.getAbsolutePath());
        }
    }

    private void loadGuestId() {
        boolean error = true;
        File file = new File(guestIdFile);

        // Read from file
        if (file.exists()) {
            error = false;
            try {
                guestId = kryo.readObject(new Input(new FileInputStream(file)), String.class);
            } catch (FileNotFoundException e) {
                error = true;
            }
        }

        // Write to file if it doesn't exist yet
        if (error) {
            // A new id is the MD5 hex of the current date text plus a random long, created only
            // when no file could be read.
            guestId = Utils.md5Hex(new Date().toString() + String.valueOf(MathUtil.randomLong()));
            try {
                Output output = new Output(new FileOutputStream(file));
                kryo.writeObject(output, guestId);
                output.close();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create guest id file: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * The guest request sends the configured pseudo, not the model's pseudo field.
     */
    private void loginAsGuest(String guestId, ChainHandler callback) {
        network.getThread().request(
                InternetServices.LOGIN.getUrl(),
                ParamsBuilder.create()
                        .add("externalId", guestId)
                        .add("pseudo", GameConfig.getInstance().player.pseudo)
                        .add("type", AccountType.GUEST)
                        .add("gameVersion", "1.0.4demo"),
                new GuestLoginResponse(this, callback));
    }

    @Override
    public final String getEmail() {
        return autoLoginInfo.email;
    }

    @Override
    public final String getPassword() {
        return autoLoginInfo.password;
    }

    @Override
    public final void login(String email, String password, ChainHandler callback) {
        loginWithCredentials(email, password, new StandardLoginCallback(this, callback));
    }

    private void loginWithCredentials(String email, String password, ChainHandler callback) {
        // The guest id is sent with the credentials, so loadGuestId must have run first.
        network.getThread().request(
                InternetServices.LOGIN.getUrl(),
                ParamsBuilder.create()
                        .add("email", email)
                        .add("password", password)
                        .add("type", AccountType.STANDARD)
                        .add("guestId", guestId)
                        .add("gameVersion", "1.0.4demo"),
                new StandardLoginResponse(this, callback));
    }

    /**
     * Logs in as guest and turns auto login off for the stored credentials.
     */
    @Override
    public final void fallbackLogin(ChainHandler callback) {
        // The guest request is sent first; the flag is then saved with the existing credentials
        // kept.
        guestLogin(callback);
        saveAutoLoginInfo(autoLoginInfo.email, autoLoginInfo.password, false);
    }

    @Override
    public final void createAccount(String pseudo, String email, String password, ChainHandler callback) {
        network.getThread().request(
                InternetServices.CREATE_ACCOUNT.getUrl(),
                ParamsBuilder.create()
                        .add("pseudo", pseudo)
                        .add("email", email)
                        .add("password", password),
                new CreateAccountResponse(this, callback));
    }

    @Override
    public final void updatePseudo(String pseudo, ChainHandler callback) {
        // The session id from the current login identifies the account to rename.
        network.getThread().request(
                InternetServices.UPDATE_PSEUDO.getUrl(),
                ParamsBuilder.create()
                        .add("sessionId", getSessionId())
                        .add("pseudo", pseudo),
                new UpdatePseudoResponse(this, callback));
    }

}
