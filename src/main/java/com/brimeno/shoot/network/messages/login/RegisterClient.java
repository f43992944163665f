/*
 * Server-side request to add a client. processServer runs the base handling first, then passes the
 * stored connection and login request to the controller's addClient.
 */
package com.brimeno.shoot.network.messages.login;

import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.esotericsoftware.kryonet.Connection;

/**
 * Register a new client
 */
public class RegisterClient extends AbstractMessage {

    /**
     * Transient, so it is not serialized with the message. It has to be set locally before
     * processServer runs.
     */
    public transient Connection connection;
    public PlayerLogin plLogin;

    @Override
    public void processServer(ServerController controller) {
        super.processServer(controller);
        controller.addClient(connection, plLogin);
    }
}
