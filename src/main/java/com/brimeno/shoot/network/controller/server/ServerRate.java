/*
 * Three server rate presets, each pairing a net rate with an update rate; neither value decreases
 * from LOW to HIGH.
 */
package com.brimeno.shoot.network.controller.server;

public enum ServerRate {

  LOW(20, 80),
  MEDIUM(40, 80),
  HIGH(60, 120);
  private int netRate;
  private int updateRate;

  private ServerRate(int netRate, int updateRate) {
    this.netRate = netRate;
    this.updateRate = updateRate;
  }

  public final int getNetRate() {
    return netRate;
  }

  public final int getUpdateRate() {
    return updateRate;
  }
}
