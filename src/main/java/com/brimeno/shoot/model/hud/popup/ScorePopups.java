/*
 * Keeps the live score popups and updates and draws them each frame, all sharing one half-size
 * font loaded in the constructor. updateState ticks every popup, copies the still active ones into
 * a second list, then swaps the two lists. Finished popups drop out without being removed
 * mid-loop, and no new list is allocated per frame.
 */
package com.brimeno.shoot.model.hud.popup;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.world.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

public final class ScorePopups extends Entity {
   private Font font;
   private List popups;
   private List nextPopups;

   public ScorePopups() {
      this.font = GameEngine.getAssets().getScaledFont("FONT_HUD", 0.5F);
      this.popups = new ArrayList();
      this.nextPopups = new ArrayList();
   }

   private void addDefaultPopup(Vector2f position, int score) {
      // Scores below 5000 use the low-score color, and 5000 or more use the high-score color.
      ScorePopup popup = new ScorePopup(position, score, score < 5000?Color2.lowScoreColor: Color2.highScoreColor, this.font);
      this.popups.add(popup);
   }

   public final void addPopup(Vector2f position, int score, Color2 color) {
      ScorePopup popup = new ScorePopup(position, score, color, this.font);
      this.popups.add(popup);
   }

   @Override
   public final void updateState(long time, float delta) {
      int index = 0;

      ScorePopup popup;
      while(true) {
         if(index >= this.popups.size()) {
            // Keep only the still active popups by swapping the two lists
            this.popups.clear();
            List swap = this.popups;
            this.popups = this.nextPopups;
            this.nextPopups = swap;
            return;
         }

         (popup = (ScorePopup)this.popups.get(index)).updateState(time, delta);
         if(popup.isActive()) {
            this.nextPopups.add(popup);
         }

         ++index;
      }
   }

   @Override
   public final void init() {
      // Drops any leftover popups. nextPopups is already empty outside updateState.
      this.popups.clear();
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void draw() {
      for(int index = 0; index < this.popups.size(); ++index) {
         ((ScorePopup)this.popups.get(index)).draw();
      }

   }

   @Override
   public final boolean isActive() {
      return true;
   }
}
