/*
 * Base for menu screens: a parentless container with a bounds layout that owns one root container,
 * which a subclass fills in buildLayout when showRoot is called. resize derives this screen's size
 * limit and position from the renderer's ortho size and places the root; it runs at construction
 * and again on detach. Static helpers build combo boxes from generated or yes/no item lists. By
 * default handleMessage reports nothing handled and isClosable allows closing.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.ComboItems;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.layout.BoundsLayout;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;

public abstract class MenuScreen extends WidgetContainer implements MessageHandler {

   private String id;

   public String title;

   @SuppressWarnings("unused")
   private MenuInputHandler model;
   private WidgetContainer root;
   private boolean fullScreen;

   public MenuScreen(final BaseMenu screen, final String id) {
      this(screen, id, false);
   }

   public MenuScreen(final BaseMenu screen, final String id, final boolean fullScreen) {
      // There is no parent widget, so the menu screen field is assigned directly.
      super(null);
      this.id = id;
      this.screen = screen;
      GameEngine.getInput().getHandler("MENU_INPUT_HANDLER");
      setLayout(new BoundsLayout());
      root = new WidgetContainer(this);
      this.fullScreen = fullScreen;
      // resize needs root to exist already, since it sets root's size and position.
      resize();
   }

   private void resize() {
      sizeLimit.x = screen.toScreenUnits(GameEngine.getRenderer().getOrthoWidth());
      sizeLimit.y = screen.toScreenUnits(GameEngine.getRenderer().getOrthoHeight());
      // The own position is the pixel point of the screen's left edge at x 0 and its top at the
      // ortho height.
      localPosition.x = screen.screenToPixelX(0f);
      localPosition.y = screen.screenToPixelY(GameEngine.getRenderer().getOrthoHeight());
      if (fullScreen) {
         root.setMaxSize(sizeLimit.x, sizeLimit.y);
         root.setPosition(0, 0);
      } else {
         // Otherwise the root is capped at 1279 by 959 and placed at the negated local position,
         // cancelling this screen's own offset.
         root.setMaxSize(1279, 959);
         root.setPosition(-localPosition.x, -localPosition.y);
      }
   }

   @Override
   public void onDetach() {
      resize();
      super.onDetach();
   }

   public final void setTitle2(final String title) {
      this.title = title;
   }

   private String getTitle() {
      return title;
   }

   @Override
   public void drawBorder() {
      if (isVisible())
         super.drawBorder();
   }

   @Override
   public void drawBackground() {
      if (isVisible())
         super.drawBackground();
   }

   public final void showRoot() {
      buildLayout(root);
   }

   public abstract void buildLayout(WidgetContainer root);

   /**
    * Closing clears the menu's focus.
    */
   public void onClose() {
      screen.setFocus(null);
   }

   public void prepare() {
   }

   public void dispatchInput(final Message message) {
   }

   public final String getId() {
      return id;
   }

   private void setId(final String id) {
      this.id = id;
   }

   protected static ComboBox addCheckbox(final SettingsPanel panel, final String title, final Boolean value) {
      final ComboItem[] items = ComboItems.yesNoItems();
      return new ComboBox(panel, title, items, value);
   }

   // max and increment are ignored, fixed values are used
   protected static ComboBox createCombo(final SettingsPanel panel, final String title, final int index, final int start, final int max, final int increment) {
      return createCombo(panel, title, index, start, 15, 1, false);
   }

   public static ComboBox createCombo(final SettingsPanel panel, final String title, final int index, final int start, final int max, final int increment, final boolean percent) {
      final ComboItem[] items = createItems(start, max, increment, percent);
      return new ComboBox(panel, title, items, index);
   }

   // the arguments are ignored, fixed values are used
   public static ComboItem[] createItems(final int start, final int max, final int increment) {
      // Always yields 15 items valued 2 through 16.
      return createItems(2, 15, 1, false);
   }

   public static ComboItem[] createItems(final int start, final int max, final int increment, final boolean percent) {
      // max is the item count, not the last value: start 0, max 5, increment 20 with percent gives
      // "0 %" through "80 %"; max 0 gives an empty array.
      final ComboItem[] items = new ComboItem[max];
      for (int i = 0, value = start; i < max; i++, value += increment)
         items[i] = new ComboItem(value + (percent ? " %" : ""), value);
      return items;
   }

   /**
    * Reports every entity message as not handled.
    */
   @Override
   public boolean handleMessage(final EntityMessage message) {
      return false;
   }

   public boolean isClosable() {
      return true;
   }

}
