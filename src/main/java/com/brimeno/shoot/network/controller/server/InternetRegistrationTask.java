/*
 * Registers this game server with a master server over the internet, running as a Runnable. It
 * looks up the public IP through the ServerController, serializes a Kryonet discovery message into
 * a buffer, and sends both with each registration attempt. Each reply is passed to
 * handleRegisterResponse. If the first reply does not end the task, it tries to open the network
 * port and registers again, then retries once more after two seconds. Any exception goes to
 * onStartFailed and is recorded with setError.
 */
package com.brimeno.shoot.network.controller.server;

import com.brimeno.shoot.engine.GameEngine;
import com.esotericsoftware.kryo.io.ByteBufferOutputStream;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryonet.FrameworkMessage;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

final class InternetRegistrationTask implements Runnable {
	private ServerController serverController;
	
	InternetRegistrationTask(ServerController serverController) {
		this.serverController = serverController;
	}

	@Override
	public final void run() {
        try {
        	// Refuses to run outside server mode; the thrown exception lands in the catch below
        	// and is reported as a failed start.
        	if(GameEngine.isServerMode() == false)
        		throw new RuntimeException("Cannot run internet server with the demo");
            String publicIp;
            if((publicIp = serverController.fetchPublicIp()) != null && !publicIp.isEmpty()) {

                // Serialize a discovery message to send along with the registration
                FrameworkMessage.DiscoverHost broadcastMessage = new FrameworkMessage.DiscoverHost();

                // The same 50-byte buffer is sent with every attempt, so the serialized discovery
                // message has to fit in 50 bytes.
                ByteBuffer buffer = BufferUtils.createByteBuffer(50);
                Output outBuffer = new Output(new ByteBufferOutputStream(buffer));
                serverController.kryoServer.getKryo().writeClassAndObject(outBuffer, broadcastMessage);
                outBuffer.flush();
                // Setting the limit to the write position marks where the serialized bytes end.
                buffer.limit(buffer.position());

                String masterResponse = serverController.sendRegistration(publicIp, buffer);

                // A true result ends the task. The earlier checks pass true and can stop here,
                // while the final attempt passes false and its result is not used.
                if(serverController.handleRegisterResponse(masterResponse, true)) {
                	return;
                }

                if(serverController.openPorts(serverController.network.getNetPort())) {
                    serverController.sendMessage("Ports opened");
                    masterResponse = serverController.sendRegistration(publicIp, buffer);
                }
                else {
                    serverController.sendMessage("Can't open ports ...");
                    // no return -> continue
                }

                if(GameEngine.isServerMode() == false) {
                	serverController.handleRegisterResponse(masterResponse, false);
                	return;
                }

                if(serverController.handleRegisterResponse(masterResponse, true)) {
                	return;
                }

                // Second chance after a short delay
                Thread.sleep(2000);
                // One last registration after the two-second pause; its reply is handled with
                // false whatever it contains.
                masterResponse = serverController.sendRegistration(publicIp, buffer);
                serverController.handleRegisterResponse(masterResponse, false);
            }
            else {
            	serverController.onStartFailed("Cannot retrieve your public IP address", null);
            }
        } catch(Exception e) {
        	// If onStartFailed itself throws, that second exception is recorded instead of the
        	// original one.
        	boolean exception = false;

            try {
            	serverController.onStartFailed("Cannot register server on internet", e);
            } catch(Exception e2) {
            	serverController.setError(e2);
            	exception = true;
            }

            if(exception == false)
            	serverController.setError(e);
        }
	}
}
