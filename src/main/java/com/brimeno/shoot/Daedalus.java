/*
 * Starts the game process: the constructor parses command-line flags, opens a log file named after
 * the optional instance id, builds a GameSession and, if the options are valid, runs initialize,
 * start and dispose on it. Each failure type is handled differently, and any other Throwable goes
 * to handleCrash, which disposes the session and calls reportCrash to upload the log with the
 * system properties. The log is closed before the process exits, and every path ends in
 * System.exit(0).
 */
package com.brimeno.shoot;

import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.engine.display.GameException;
import com.brimeno.shoot.model.GameState;
import com.brimeno.shoot.network.InternetServices;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.ParamsBuilder;
import com.brimeno.shoot.util.ConfigException;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Map;

import net.puppygames.steam.SteamException;

import org.lwjgl.Sys;

public class Daedalus {

    private static String HEADLESS_ARG = "headless";
    private static String FORCE_SWT_ARG = "forceSWT";
    private static String FORCE_WINDOWED_ARG = "forceWindowed";
    private static final String INSTANCE_ARG_PREFIX = "instance=";

    private boolean headless;
    private boolean forceSwt;
    private boolean forceWindowed;
    private String instanceId;

    private GameSession game;

    public Daedalus(String[] args) {
        parseArgs(args);
        // The instance id keeps the log files of separate instances apart: "instance=foo" logs to
        // daedalus-foo.log, and no id logs to daedalus.log.
        String logFile = "daedalus"
                + (instanceId == null ? "" : "-" + instanceId) + ".log";
        Log2.init(logFile);
        Log2.info("java.home: " + System.getProperty("java.home"));
        game = new GameSession(new GameState());
        if (applyOptions(game)) {
            try {
                // start runs only when initialize returns true, and dispose on the next line is
                // reached either way unless one of them throws.
                if (game.initialize()) {
                    game.start();
                }
                game.dispose();
            } catch (GameException e) {
                Log2.exception(e);
            } catch (SteamException e) {
                Log2.exception(e);
                Sys.alert("Steam error: ", e.getMessage());
            }
            catch (ConfigException e) {
                // Configuration errors are logged as a message only, with the instance id as a
                // prefix when one is set.
                Log2.error((instanceId == null ? "" : instanceId + " - ")
                        + e.getMessage());
            } catch (Throwable exception) {
                Log2.exception(exception);
                handleCrash(exception, logFile);
            } finally {
                // Closing the log here runs on every outcome, including after a crash report, and
                // always before System.exit.
                Log2.dispose();
            }
            System.exit(0);

        } else {
            Log2.error("[daedalus] - terminate (invalid parameters)");
            game.dispose();
            Log2.dispose();
            System.exit(0);
        }
    }

    /**
     * Pushes the parsed flags into the session. A headless run needs an instance id and returns
     * false without one, which makes the constructor log an error and exit instead of starting.
     */
    private boolean applyOptions(GameSession game) {
        game.setSimpleDisplay(forceSwt);
        game.setLocalOnly(forceWindowed);
        if (headless) {
            if (instanceId == null) {
                Log2.error("ERROR: an instance id "
                        + "must be specified for a headless server ( instance=foo )");
                return false;
            } else {
                game.configureServer(true, instanceId);
            }
        }
        return true;
    }

    /**
     * Flags must match exactly and unknown arguments are ignored; if several instance= arguments
     * appear, the last one wins.
     */
    private void parseArgs(String[] args) {
        for (String arg : args) {
            if (arg.equals(HEADLESS_ARG)) {
                headless = true;
            } else if (arg.equals(FORCE_SWT_ARG)) {
                forceSwt = true;
            } else if (arg.equals(FORCE_WINDOWED_ARG)) {
                forceWindowed = true;
            } else if (arg.startsWith(INSTANCE_ARG_PREFIX)
                    && arg.length() > INSTANCE_ARG_PREFIX.length()) {
                instanceId = arg.substring(INSTANCE_ARG_PREFIX.length(),
                        arg.length());
            }
        }
    }

    private void handleCrash(Throwable exception, String logFile) {
        exception.printStackTrace();
        // Errors from disposing are swallowed, so the crash report still runs after a failed
        // teardown.
        try {
            game.dispose();
        } catch (Exception e1) {
            // nothing to do
        }

        reportCrash(logFile, headless);
    }

    /**
     * Reads the whole log file from the config directory, appends version lines and one key:value
     * line per system property, and posts the result as the logFile parameter to the
     * log-submission service. Outside headless mode it also copies the log text to the clipboard
     * and shows an alert naming the file; any exception along the way is swallowed.
     */
    public static void reportCrash(String logFile, boolean headless) {
        try {
            String stackTrace = Utils.readResourceText(
                    ConfigFile.getConfigDir() + logFile);

            StringBuffer log = new StringBuffer();
            log.append(stackTrace);
            log.append("GAME_VERSION:1.0.4demo\n");
            log.append("CONFIG_VERSION:0.1.5\n");
            log.append("NET_VERSION:0.4.11demo\n");

            for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
                log.append(entry.getKey() + ":" + entry.getValue() + "\n");
            }

            String url = InternetServices.SUBMIT_LOG.getUrl();
            ParamsBuilder params = ParamsBuilder.create()
                    .add("logFile", log);

            DisplayModeInfo.execute(url, params, false, 0);

            if (!headless) {
                StringSelection stringSelection = new StringSelection(
                        stackTrace);
                Clipboard clipboard = Toolkit.getDefaultToolkit()
                        .getSystemClipboard();
                clipboard.setContents(stringSelection, stringSelection);

                String message = "Daedalus has just crashed. In order to help the developper to fix as many issues as possible, a crash log has been sent to him.\n\n";
                message += "The content of the log has been set in your clipboard, if you want to see it you can paste it in a text editor or simply open this file:\n";
                Sys.alert("Daedalus crashed",
                        message + ConfigFile.getConfigDir() + logFile);
            }
        } catch (Exception e1) {
            // nothing to do
        }
    }

    public static void main(String[] args) {
        new Daedalus(args);
    }
}
