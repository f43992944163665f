/*
 * Receives the ServerFilter built when APPLY is clicked in the filter popup.
 */
package com.brimeno.shoot.display.gui.multiplayer;

public interface FilterListener {

  void onFilterChanged(ServerFilter filter);
}
