/*
 * Direct connect screen with IP and port fields; CONNECT submits them to ConnectPanel.connect,
 * while BACK and escape return to the join menu.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;

public final class DirectConnectPanel extends ConnectPanel {

  private static String  panelId = "MULTI_JOIN_DIRECT";

  protected TextItem    ipField;
  protected TextItem    portField;


  public DirectConnectPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void buildLayout(WidgetContainer body) {
    super.buildLayout(body);

    setTitle2("MULTIPLAYER - DIRECT SERVER CONNECT");

    SettingsPanel panel = new SettingsPanel(body);
    panel.setPosition(340, 300);
    panel.setLabelWidth(350);
    panel.setItemWidth(250);

    ipField = new TextItem(panel, "IP ADDRESS", "");
    ipField.getTextWidget().setPattern(TextField2.DECIMAL);
    ipField.getTextWidget().setMaxLength(15);
    portField = new TextItem(panel, "NETWORK PORT", "");
    portField.getTextWidget().setPattern(TextField2.NUMERIC_PATTERN);
    portField.getTextWidget().setMaxLength(6);
    portField.getTextWidget().setMaxSize(120, 0);

    addButtons();
    DirectConnectKeyListener dckl = new DirectConnectKeyListener(this);
    addKeyListener(dckl);

  }

  private void addButtons() {
    addButton("BACK", new DirectConnectBackListener(this));
    addButton("CONNECT", new DirectConnectSubmitListener(this));
  }

  @Override
  public void prepare() {
    // super.prepare creates the client Game and starts the controller; the fields are then reset,
    // the port to its default text, so prepare must follow buildLayout, which creates them.
    super.prepare();
    ipField.getTextWidget().setText("");
    portField.getTextWidget().setText("59555");
  }
}
