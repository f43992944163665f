/*
 * Prepares shared services before moving on. Init probes internet access with one HTTP request and
 * stores the result in NetSettings. It then makes sure logging, the map registry, the score
 * manager (outside server mode only) and the textures are loaded. The first state update switches
 * to scene 102, so all of this runs once, during init.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.type.scoring.ScoreManager;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.http.DisplayModeInfo;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.resources.texture.Textures;
import com.brimeno.shoot.util.Log2;

/**
 * Internet Check scene
 */
public final class InternetCheckScene extends Scene {

    public InternetCheckScene(String id) {
        super(id);
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        switchTo(102);
    }

    @Override
    protected final void draw() {
        // no drawing
    }

    @Override
    public final void init() {
        Log2.info("[Scene] - " + name + " - init");

        boolean internetAvailable = checkInternet();
        NetSettings.getInstance().setReady(internetAvailable);
        new StringBuilder("Internet available: ").append(NetSettings.getInstance().isReady());

        Log2.ensureInitialized();
        MapRegistry.getInstance();
        if (!GameEngine.isServerMode()) {
            ScoreManager.getInstance();
        }
        Textures.preloadTextures();
    }

    private static boolean checkInternet() {
        // The probe URL can be overridden with the system property shoot.getip.url. Only a
        // returned status of 1 counts as internet being available.
        NetPacket packet = DisplayModeInfo.execute(System.getProperty("shoot.getip.url", "http://www.game-host.example/getIp"), null, true, 3000);
        if (packet.status == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void enter() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
    }

    @Override
    protected final void onMessage(SceneMessage message) {
        switchTo(message.id);
    }
}
