/*
 * Switches MenuScene2 to its stored pendingAction when the fade reports state 1; other fade ends
 * and resets do nothing.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.gl.FadeListener;

final class MenuListener
  implements FadeListener
{
  MenuListener(MenuScene2 scene)
  {
    this.scene = scene;
  }

  private MenuScene2 scene;

  @Override
  public final void onFadeReset()
  {
  }

  @Override
  public final void onFadeFinished(int state) {
    if (state == 1)
      scene.switchTo(scene.pendingAction);
  }
}
