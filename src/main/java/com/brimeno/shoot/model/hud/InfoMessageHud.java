/*
 * Single-line info text at the top middle of the screen, held in one MessageBox that every
 * lifecycle call forwards to.
 */
package com.brimeno.shoot.model.hud;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.message.MessageBox;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;

/**
 * Represent the top messages in the middle of the screen
 */
public final class InfoMessageHud extends Entity {

  private MessageBox messages;

  public InfoMessageHud() {
    messages = new MessageBox();
  }

  public void updateState(long iTime, float iTpf) {
    messages.updateState(iTime, iTpf);
  }

  public void init() {
    ScreenInfo screen = GameEngine.getRenderer();

    // init the message box
    messages.init();
    // Half the ortho width, combined with setCentered, centres each line horizontally.
    messages.setTextX(screen.getOrthoWidth() / 2.0F);
    messages.setBaseY(screen.getOrthoHeight() - 1.4F);
    messages.setCentered(true);
    // Unlike AnnouncementHud, which sits lower at 2.4 and leaves accumulation at the box default,
    // this box does not accumulate and uses the full-size HUD font 1.4 below the top.
    messages.setAccumulating(false);
    messages.setColor(Color2.MESSAGE);
    messages.setFont(GameEngine.getAssets().getScaledFont("FONT_HUD", 1.0F));
  }

  public void addMessage(String aMessage) {
    messages.addMessage(aMessage);
  }

  public void dispose() {
    messages.dispose();
  }

  public void draw() {
    messages.draw();
  }

  public boolean isActive() {
    return true;
  }

}
