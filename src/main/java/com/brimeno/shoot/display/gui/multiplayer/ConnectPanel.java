/*
 * Base for screens that join a server as a client. prepare creates a client Game and starts the
 * client controller; connect checks the target, stores it, writes it into the shared NetSettings
 * and starts the connection. dispatchInput then answers CLIENT_CONNECT by sending a PlayerLogin,
 * and answers PLAYER_LOGIN_ERROR by showing an alert or opening a password popup whose
 * PasswordListener calls connect again.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.dialog.PasswordPopup;
import com.brimeno.shoot.display.gui.multicreate.NetworkScreen;
import com.brimeno.shoot.model.creature.player.PlayerSkins;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.login.LoginStatus;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.peer.ClientPeer;

public abstract class ConnectPanel extends NetworkScreen {

  private NetSettings network = NetSettings.getInstance();
  protected boolean connected;
  /**
   * Last target passed to connect, kept so PasswordListener can retry the same server with a new
   * password.
   */
  String           serverAddress;
  String           serverPort;
  
  boolean          spectator;
  
  String           pseudo;
  
  private String   password;

  public ConnectPanel(BaseMenu b, String panelId) {
    super(b, panelId);
  }

  /**
   * Checks the port and address first, then stores the target and writes it into the shared
   * NetSettings. The answer comes back later as a "CLIENT_CONNECT" event in dispatchInput.
   */
  protected final void connect(String address, String port, boolean spectator, String pseudo, String password) {
    if (port.isEmpty()) {
      showAlert("Invalid network port ...");
      return;
    }
    if (isValidIp(address)) {
      serverAddress = address;
      serverPort = port;
      this.spectator=spectator;
      this.pseudo=pseudo;
      this.password=password;

      network.setServer(false);
      network.setDedicated(false);
      network.setSpectator(spectator);
      network.setServerAddress(address);
      network.setNetPort(Integer.valueOf(port));
      GameSession.getNetwork().getClientController().connect("CLIENT_CONNECT");
    } else {
      showAlert("Invalid IP address ...");
    }
  }

  /**
   * Destroys the current Game before switching panels. prepare creates a new one the next time a
   * connect panel is shown.
   */
  protected final void openPanel(String panelId) {
    Game.destroyInstance();
    screen.showScreen(panelId);
  }


  @Override
  public void dispatchInput(Message event) {
    super.dispatchInput(event);

    if(event.id.equals("CLIENT_CONNECT")) {
      // The connection is done
      ClientPeer cp=(ClientPeer) event.data;
      // A peer that is not ready carries the alert text in its name field.
      if(!cp.ready) {
        // There was an error
        showAlert(cp.name);
      } else {
        // Connection is a success
        LoginModel login=GameSession.getLogin();
        PlayerLogin pl = new PlayerLogin();
        pl.playerInfo.pseudo = login.getPseudo();
        // Each login picks a random skin; the account fields come from the current LoginModel.
        pl.playerInfo.skinType = PlayerSkins.getRandom();
        pl.playerInfo.accountType = login.getAccountType();
        pl.playerInfo.accountId = login.getAccountId();
        pl.playerInfo.accountExternalId = login.getAccountExternalId();
        pl.spectator = network.isSpectator();
        // The password stored by the latest connect call, so a retry from the popup sends the
        // newly entered one.
        pl.password = password;
        GameSession.getNetwork().getClientController().send(pl);
      }
    } else if(event.id.equals("PLAYER_LOGIN_ERROR")) {
      // The login failed
      LoginStatus ls=(LoginStatus) event.data;
      switch(ls.errorNumber) {
      case 1:
        showAlert("Server full");
        return;
      case 2:
        showAlert("Server version check failed, please update Daedalus \nto the latest version");
        return;
      case 3:
        showAlert("Pseudo already in use");
        return;
      case 4:
        showAlert("Player already connected");
        return;
      case 5:
        showAlert("Player already logged in");
        return;

      // 6 and 7: a password is needed, 7 when the given one was wrong
      case 6:
      case 7:
        // reset clears the popup before reuse; the error line is set only for code 7, so code 6
        // shows a plain prompt.
        PasswordPopup pp = (PasswordPopup) screen.showPanel("PASSWORD_POPUP", PanelLayerType.FRONT);
        pp.reset();
        if (ls.errorNumber==7) {
          pp.setError("Invalid password, please try again");
        }
        // A fresh listener each time the popup opens, bound to this panel.
        pp.setSubmitListener(new PasswordListener(this));
        break;
      default:
        return;
      }
    }
  }


  @Override
  public void prepare() {
    super.prepare();
    // The client Game made here is destroyed by openPanel when the player leaves through it.
    Game.create(Games.MULTIPLAYER_CLIENT);
    GameSession.getNetwork().getClientController().start();
  }

  private static boolean isValidIp(String ip) {
    boolean result = true;
    try {
      String[] array = ip.split("\\.");

      if(array.length == 4) {
        for (int i = 0; i < array.length; i++) {
          int tmp = Integer.valueOf(array[i]);

          if(tmp < 0 || tmp >= 256)
            result = false;
        }
      } else
        result = false;
    } catch (Exception ex) {
      result = false;
    }

    return result;
  }
}
