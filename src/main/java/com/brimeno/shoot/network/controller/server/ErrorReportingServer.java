/*
 * Kryonet server whose update loop reports any failure to the ServerController before passing it
 * on.
 */
package com.brimeno.shoot.network.controller.server;

import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Kryonet server that reports update errors to the controller.
 */
public final class ErrorReportingServer extends Server {
  
  private ServerController controller;

  public ErrorReportingServer(ServerController controller) {
    // Kryonet's write buffer and object buffer sizes, in bytes.
    super(64000, 32000);
    this.controller = controller;
  }

  @Override
  public final void update(int timeOut) throws IOException {
    // IOExceptions are rethrown unchanged; any other exception is wrapped in a RuntimeException,
    // because update only declares IOException.
    try {
      super.update(timeOut);
    } catch (IOException ex) {
      captureStackTrace(ex);
      controller.setError(ex);
      throw ex;
    } catch (Exception ex) {
      captureStackTrace(ex);
      controller.setError(ex);
      throw new RuntimeException(ex);
    }
  }

  private static void captureStackTrace(Exception e) {
    StringWriter writer = new StringWriter();
    e.printStackTrace(new PrintWriter(writer));
  }
  
}
