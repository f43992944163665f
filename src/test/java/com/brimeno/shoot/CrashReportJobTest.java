package com.brimeno.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brimeno.shoot.stubs.services.ServicesStandIn;
import com.brimeno.shoot.util.Log2;

/**
 * The crash report as {@link Daedalus} sends it when a Throwable escapes a run: the log written so
 * far is read back from the config directory (user.home is a temporary folder), the version lines
 * and the system properties are added, and the whole is posted to submitLogFile, here the web
 * services stand-in on 127.0.0.1. Headless, so no clipboard and no alert.
 */
public class CrashReportJobTest {

    private static File home;
    private static ServicesStandIn services;

    @BeforeClass
    public static void setUp() throws Exception {
        home = Files.createTempDirectory("crashreport").toFile();
        System.setProperty("user.home", home.getPath());
        services = ServicesStandIn.start(0);
        services.setGameProperties();
    }

    @AfterClass
    public static void tearDown() {
        Log2.dispose();
        services.stop();
    }

    @Test
    public void theLogOfACrashedRunReachesTheServices() {
        Log2.init("daedalus-crash.log");
        Log2.info("[Scene] - LOAD_WORLD - init");
        try {
            throw new IllegalStateException("provoked crash");
        } catch (IllegalStateException e) {
            Log2.exception(e);
        }

        Daedalus.reportCrash("daedalus-crash.log", true);

        List<String> logs = services.getLogFiles();
        // Exactly one report is posted for the one crash.
        assertEquals(1, logs.size());
        String log = logs.get(0);
        // The version block must not be at the very start. Everything before it is the log text,
        // and everything from it on is the property list.
        int versions = log.indexOf("GAME_VERSION:1.0.4demo\nCONFIG_VERSION:0.1.5\nNET_VERSION:0.4.11demo\n");
        assertTrue(log, versions > 0);
        String logText = log.substring(0, versions);
        assertTrue(logText, logText.contains("[Scene] - LOAD_WORLD - init"));
        assertTrue(logText, logText.contains("java.lang.IllegalStateException: provoked crash"));
        // A frame of this test method shows that the full stack trace was written to the log.
        assertTrue(logText, logText.contains("at com.brimeno.shoot.CrashReportJobTest.theLogOfACrashedRunReachesTheServices"));
        String properties = log.substring(versions);
        // Property lines are "name:value" between newlines, so this checks that the temporary
        // user.home was reported.
        assertTrue(properties, properties.contains("\nuser.home:" + home.getPath() + "\n"));
        assertTrue(properties, properties.contains("\njava.version:" + System.getProperty("java.version") + "\n"));
    }
}
