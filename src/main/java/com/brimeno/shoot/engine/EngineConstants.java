/*
 * Holds compile-time constants that any class can reference: version strings that GameEngine logs
 * at startup, and fixed feature flags. Interface fields are implicitly public, static and final,
 * so changing a value requires recompiling every class that uses it.
 */
package com.brimeno.shoot.engine;

/**
 * Constants provider holding the versions of the game components.
 */
public interface EngineConstants {

    String websiteUrl = "http://www.studio.example";

    String servicesUrl = "http://services.studio.example";

    String gameVersion = "1.0.4demo";

    String netVersion = "0.4.11demo";

    String configVersion = "0.1.5";

    boolean experimentalMode = false;

    boolean debugOverlay = false;

    boolean DEBUG = false;

    boolean vsyncDefault = true;

    boolean smoothInput = true;
}
