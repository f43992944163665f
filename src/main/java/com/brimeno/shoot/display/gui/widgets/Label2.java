/*
 * A fade button with one centered text child in the no-shadow default font; the row layout pads it
 * horizontally and stretches, and setText and getTextWidget reach that child.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Color2;

public class Label2 extends FadeButton {

   protected TextWidget text;

   public Label2(final WidgetContainer parent, final String text) {
      super(parent);
      setTextColor(Color2.TEXT_COLOR);
      this.text = new TextWidget(this, text);
      this.text.setAlign(TextAlign.CENTER);
      this.text.setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NO_SHADOW"));
      // The text is packed right away so it has its measured size before any layout pass.
      this.text.pack();
      getRowLayout().setPadding(5, 0);
      getRowLayout().enableStretch(true);
   }

   private void applyColor(final Color2 c) {
      setBorderColor(c);
      setBackgroundColor(c);
   }

   public final void setText(final String text) {
      this.text.setText(text);
   }

   public final TextWidget getTextWidget() {
      return text;
   }
}
