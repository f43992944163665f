/*
 * Starts the server on a worker thread: builds the error-reporting Kryonet server, registers
 * message classes and the controller as listener, runs the server loop on its own thread, then
 * binds one port for both TCP and UDP. A private server is reported started at once; a public one
 * hands off to asynchronous internet registration.
 */
package com.brimeno.shoot.network.controller.server;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.network.controller.NetController;

final class ServerStartTask implements Runnable {

  private ServerController controller;

  ServerStartTask(ServerController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    GameSession.getWorld().addMessage("Starting server ... ");
    
    // Create Kryonet server
    controller.kryoServer = new ErrorReportingServer(controller);
    NetController.registerClasses(controller.kryoServer.getKryo());

    // Register listener (me)
    controller.kryoServer.addListener(controller);
    Thread t = new Thread(controller.kryoServer, "[daedalus] network server");
    t.start();

    try {
      controller.kryoServer.bind(controller.network.getNetPort(), controller.network.getNetPort());
      controller.network.setRunning(true);
            
      if (controller.network.isPublicServer()) {
        controller.registerOnInternetAsync();
      } else {
        controller.notifyServerStarted();
      }
    } catch (Exception ex) {
      controller.onStartFailed(ex.getMessage(), null);
    }

    // Cleared when this task ends, even while public registration is still running on its own
    // thread.
    controller.starting = false;
  }
}
