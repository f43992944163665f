/*
 * One floating score number that starts at the screen projection of a world position, then rises,
 * drifts sideways, fades and grows. Opacity starts at 2 and drops by 2 per second, so a popup
 * lasts about one second before updateState deactivates it and draw stops painting it. The
 * position is projected once, so later camera movement does not move the popup.
 */
package com.brimeno.shoot.model.hud.popup;

import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public final class ScorePopup implements Updatable {
   private static final float BASE_SCALE = 1.0F;
   private Vector2f screenPosition;
   private Color2 color;
   private String value;
   private Font font;
   private float opacity;
   private boolean active = true;
   private float x;
   private float y;
   private float driftSpeed;

   public ScorePopup(Vector2f position, int score, Color2 color, Font font) {
      this.screenPosition = Camera.getInstance().project(position);
      // Values above 1 are clamped in draw, so the text stays fully opaque for about the first
      // half second and fades over the second half.
      this.opacity = 2.0F;
      this.color = color;
      this.value = String.valueOf(score);
      this.font = font;
      // A random horizontal start offset and a random sideways drift speed, each in [-1, 1].
      this.x = MathUtil.randomRange(-1.0F, 1.0F);
      this.y = 1.0F;
      this.driftSpeed = MathUtil.randomRange(-1.0F, 1.0F);
   }

   public final boolean isActive() {
      return this.active;
   }

   @Override
   public final void updateState(long time, float delta) {
      if(this.active) {
         this.opacity -= 2.0F * delta;
         this.y += 3.0F * delta;
         this.x += this.driftSpeed * delta;
         if(this.opacity <= 0.0F) {
            this.opacity = 0.0F;
            this.active = false;
         }
      }

   }

   public final void draw() {
      if(this.active) {
         float alphaFactor = MathUtil.clamp(this.opacity, 0.0F, 1.0F);
         Color2 drawColor;
         (drawColor = Color2.tempColor).set(this.color);
         drawColor.a *= alphaFactor;
         // The text grows while it fades out
         this.font.withFontSize(0.5F + (2.0F - this.opacity) * 0.25F);
         this.font.draw(this.screenPosition.x + this.x, this.screenPosition.y + this.y, this.value, drawColor, true, FontAlign.CENTER);
      }

   }
}
