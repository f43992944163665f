/*
 * Server-side counterpart to client registration. After the base handling, it asks the controller
 * to remove the client bound to the stored connection.
 */
package com.brimeno.shoot.network.messages.login;

import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.esotericsoftware.kryonet.Connection;

/**
 * Unregister a client
 */
public class UnregisterClient extends AbstractMessage {

    /**
     * Transient, so it is never sent over the wire. It must be filled in locally before
     * processServer runs.
     */
    public transient Connection connection;

    @Override
    public void processServer(ServerController controller) {
        super.processServer(controller);
        controller.removeClient(connection);
    }
}
