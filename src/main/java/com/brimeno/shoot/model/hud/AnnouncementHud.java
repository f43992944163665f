/*
 * Centred announcement text held in one MessageBox. init places the box centred horizontally, 2.4
 * units below the top of the orthographic screen, with a scaled-down message font. updateState,
 * draw and dispose simply forward to the box. Messages arrive either plainly through addMessage or
 * with their own colour through showColoredMessage.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.message.MessageBox;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;

/**
 * Shows announcements at the center of the screen
 */
public final class AnnouncementHud extends Entity {

  private MessageBox messages;

  public AnnouncementHud() {
    messages = new MessageBox();
  }

  public void updateState(long elapsedTime, float tpf) {
    messages.updateState(elapsedTime, tpf);
  }

  public void init() {
    ScreenInfo screen = GameEngine.getRenderer();

    // init the message box
    messages.init();
    messages.setTextX(screen.getOrthoWidth() / 2.0F);
    messages.setBaseY(screen.getOrthoHeight() - 2.4F);
    messages.setCentered(true);
    messages.setColor(Color2.MESSAGE);
    messages.setFont(GameEngine.getAssets().getScaledFont("FONT_HUD_MESSAGE", 0.45F));
  }

  /**
   * Queues through enqueueMessage with an explicit colour instead of the box colour set in init.
   */
  public void showColoredMessage(String message, Color2 color) {
    messages.enqueueMessage(message, false, color);
  }

  public void addMessage(String message) {
    messages.addMessage(message);
  }

  public void dispose() {
    messages.dispose();
  }

  public boolean isActive() {
    return true;
  }

  public void draw() {
    messages.draw();
  }

}
