/*
 * Callback for a rotation row; selectedIndex holds the indices of the checked buttons.
 */
package com.brimeno.shoot.editor.display.gui.properties;

public interface RotationListener {
  void onRotationChanged(int[] selectedIndex);
}
