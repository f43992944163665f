package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.gl.FadeListener;

/**
 * Runs the scene's pending action when the loading fade-out completes.
 */
final class LoadingListener
  implements FadeListener
{
  LoadingListener(LoadingScene scene)
  {
    this.scene = scene;
  }

  private LoadingScene scene;

  @Override
  public final void onFadeReset()
  {
  }

  @Override
  public final void onFadeFinished(int state) {
    // State 1 is the fade-out started in onMessage; the fade-in end is ignored.
    if (state == 1)
      scene.switchTo(scene.pendingAction);
  }
}
