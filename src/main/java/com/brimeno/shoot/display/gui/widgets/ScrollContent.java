/*
 * Inner content of a scroll pane; setting its position stores the new local offset and re-runs its
 * layout immediately.
 */
package com.brimeno.shoot.display.gui.widgets;

final class ScrollContent extends WidgetContainer {

   private ScrollPane2 scrollPane;

   ScrollContent(final ScrollPane2 scrollPane, final WidgetContainer parent) {
      super(parent);
   }

   @Override
   public final void setPosition(final int x, final int y) {
      localPosition.set(x, y);
      updateLayout();
   }
}
