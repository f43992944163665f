/*
 * Popup that edits a ServerFilter through four yes/no boxes, a game type box and a name field.
 * ApplyFilterListener reads these package-private widgets into a new filter and notifies the
 * FilterListener set with setListener; ClearFilterListener pushes a default filter back in through
 * setFilter; CancelFilterListener just closes the popup. The widgets exist only after buildLayout.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.ComboItems;
import com.brimeno.shoot.display.gui.dialog.PopupBase;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.model.game.type.GameMode;

import java.util.ArrayList;
import java.util.List;

public final class ServerFilterPanel extends PopupBase {

  private static String   panelId = "PANEL_SERVER_FILTER";

  /**
   * Dropdown widgets of the settings combos; ApplyFilterListener casts their values to Boolean,
   * and the value of gameTypeBox to GameMode.
   */
  ComboBox                showEmptyBox;
  ComboBox                showFullBox;
  ComboBox                showPasswordBox;
  ComboBox                friendsOnlyBox;
  ComboBox                gameTypeBox;

  TextField2              serverNameField;

  /**
   * May be null; ApplyFilterListener checks before calling it.
   */
  FilterListener          listener;

  public ServerFilterPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void buildLayout(WidgetContainer body) {
    super.buildLayout(body);

    setTitle("SERVER LIST FILTER");
    setButtonSpacing(50);
    
    SettingsPanel settingsPanel = new SettingsPanel(getContentPanel());
    settingsPanel.setLabelWidth(300);

    // The initial values match ServerFilter's defaults: empty, full and password-protected servers
    // shown, friends only off.
    com.brimeno.shoot.display.gui.widgets.settings.ComboBox combo = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingsPanel, "SHOW EMPTY", ComboItems.yesNoItems(), Boolean.TRUE);
    showEmptyBox = combo.getDropdown();
    showEmptyBox.applyDisabledStyle();

    combo = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingsPanel, "SHOW FULL", ComboItems.yesNoItems(), Boolean.TRUE);
    showFullBox = combo.getDropdown();
    showFullBox.applyDisabledStyle();

    combo = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingsPanel, "SHOW PASS. PROTECTED", ComboItems.yesNoItems(), Boolean.TRUE);
    showPasswordBox = combo.getDropdown();
    showPasswordBox.applyDisabledStyle();

    combo = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingsPanel, "FRIENDS ONLY", ComboItems.yesNoItems(), Boolean.FALSE);
    friendsOnlyBox = combo.getDropdown();
    friendsOnlyBox.applyDisabledStyle();

    // The first item, ALL, carries null, which ServerFilter reads as any game type; one item per
    // public mode follows, labelled by getLabel.
    List<ComboItem> items = new ArrayList<ComboItem>();
    items.add(new ComboItem("ALL", null));
    List<GameMode> publicModes = GameMode.getPublicModes();
    for (int i=0; i<publicModes.size(); ++i) {
      GameMode mode = publicModes.get(i);
      items.add(new ComboItem(mode.getLabel(), mode));
    }
    // An initial value of null selects ALL.
    combo = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingsPanel, "GAME TYPE", items.toArray(new ComboItem[items.size()]), null);
    gameTypeBox = combo.getDropdown();
    gameTypeBox.applyDisabledStyle();
    
    TextItem nameItem = new TextItem(settingsPanel, "SERVER NAME", "");
    serverNameField = nameItem.getTextWidget();
    serverNameField.applyDisabledStyle();

    addButton("APPLY", new ApplyFilterListener(this), true, false);
    addButton("CLEAR", new ClearFilterListener(this), false, false);
    addButton("CANCEL", new CancelFilterListener(this), false, true);
  }

  @Override
  public void prepare() {
    // Adds nothing to the base prepare; widget values change only through the user or setFilter.
    super.prepare();
  }

  /**
   * Replaces any previous listener, so only one is notified.
   */
  public void setListener(FilterListener listener) {
    this.listener = listener;
  }

  /**
   * Must be called after buildLayout has built the widgets, or the boxes are still null.
   */
  public void setFilter(ServerFilter filter) {
    // Copies each field into its widget; a null gameType corresponds to the ALL item.
    showEmptyBox.setValue(filter.showEmpty);
    showFullBox.setValue(filter.showFull);
    showPasswordBox.setValue(filter.showPasswordProtected);
    friendsOnlyBox.setValue(filter.friendsOnly);
    gameTypeBox.setValue(filter.gameType);
    serverNameField.setText(filter.serverName);
  }
}
