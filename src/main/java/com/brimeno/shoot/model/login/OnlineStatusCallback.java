/*
 * Reads the server's online status reply and updates the shared NetSettings singleton. A success
 * marks it ready and stores two counts parsed from the reply, and a failure marks it not ready. An
 * engine message goes to the default entity only when the ready flag flips.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

final class OnlineStatusCallback extends XmlLoginResponseHandler {
    private LoginModel loginManager;

    OnlineStatusCallback(LoginModel loginManager) {
    }

    @Override
    public final void onLoginResult(Node node, boolean success, String error) {
        NetSettings settings = NetSettings.getInstance();
        // For example, not ready followed by a success sets this to true, while ready followed by
        // another success leaves it false.
        boolean configChanged = false;
        if (success) {
            if (!settings.isReady()) {
                configChanged = true;
            }
            NetSettings.getInstance().setReady(true);

            // Integer.parseInt throws NumberFormatException if a count is missing or not a number,
            // and by then ready has already been set to true.
            int nbInGamePlayers = Integer.parseInt(XmlUtil.getChildText(node, "nbInGamePlayers"));
            int nbOnlinePlayers = Integer.parseInt(XmlUtil.getChildText(node, "nbOnlinePlayers"));
            NetSettings.getInstance().setMaxPlayers(nbInGamePlayers);
            NetSettings.getInstance().setTimeout(nbOnlinePlayers);
        } else {
            if (settings.isReady()) {
                configChanged = true;
            }
            NetSettings.getInstance().setReady(false);
        }
        // Only notify when the online state actually changed
        if (configChanged) {
            EntityMessage createMessage = GameEngine.getEntities().createMessage(EntityRegistry.DEFAULT_ENTITY, (short) 154);
            GameEngine.getEntities().sendMessage(createMessage);
        }
    }
}
