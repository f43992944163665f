/*
 * Mouse listener that passes each event's wheel delta to its scroll pane's scrollBy, which turns
 * it into a clamped scroll target.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.MouseEvent;
import com.brimeno.shoot.display.gui.event.MouseListener;

final class ScrollListener extends MouseListener {

   private ScrollPane2 scrollPane;

   ScrollListener(final ScrollPane2 scrollPane) {
      this.scrollPane = scrollPane;
   }

   @Override
   public final void onMouse(final MouseEvent event) {
      scrollPane.scrollBy(event.wheelDelta);
   }
}
