/*
 * A label with no border or background renderer whose text color is copied from its border color
 * on every state update, so setting the border color recolors the text.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.util.Color2;

public final class BackgroundLabel extends Label2 {

   public BackgroundLabel(final WidgetContainer parent, final String text) {
      super(parent, text);
      setBorderColor(Color2.WHITE);
      setBorderRenderer((GuiElement) null);
      setBackgroundRenderer((GuiElement) null);
   }

   @Override
   public final void updateState(final long time, final float tpf) {
      super.updateState(time, tpf);
      text.getTextColor().set(getBorderColor());
   }
}
