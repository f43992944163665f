/*
 * Runs the main menu. The title backdrop, the MainMenu GUI and a fade are built once in init, and
 * each enter fades in and opens a panel chosen by enterAction. Messages 2 and 101 store their id
 * and start a fade-out, which MenuListener turns into switchTo; 113 and 114 dispose and re-create
 * the backdrop. Entity messages go to the GUI and the backdrop before the base handler gives the
 * result.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.menus.MainMenu;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.backdrop.TitleBackground;
import com.brimeno.shoot.model.input.handler.MenuInputHandler;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.gl.FadeEffect;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.util.Log2;

/**
 * Main menu scene; its fade-out ends by performing the action chosen in onMessage.
 */
public final class MenuScene2 extends Scene
{
  public MenuScene2(String name) {
    super(name, 202);
  }

  int pendingAction;
  private FadeEffect transition;
  private MainMenu gui;
  private TitleBackground menuModel;
  private MenuInputHandler inputHandler;

  @Override
  public final void init()
  {
    Log2.info(new StringBuilder().append("[Scene] - ").append(this.name).append(" - init").toString());
    GameEngine.getResourceLoader().playMenuMusic();
    this.menuModel = new TitleBackground();
    this.inputHandler = ((MenuInputHandler)GameEngine.getInput().getHandler("MENU_INPUT_HANDLER"));
    this.gui = new MainMenu();
    this.gui.init();

    this.transition = new FadeEffect(1.0F, 20.0F);
    this.transition.addListener(new MenuListener(this));
  }

  @Override
  public final void enter()
  {
    // Fades in on each entry; the fade object comes from init, so it is reused across visits.
    this.transition.startFade(0, true);

    switch (this.enterAction) {
    case 111:
      this.gui.getPanel("MULTI_LOBBY", true);
      break;
    case 112:
      this.gui.getPanel("SOLO_SCORE_MAP_CHOOSER", true);
      break;
    default:
      this.gui.getMainPanel();
      // Prompts for a pseudo only when the account is a guest or not logged in and the pseudo
      // still equals "Player", ignoring case.
      if (((this.login
        .getAccountType() == AccountType.GUEST) || (this.login
        .getAccountType() == AccountType.NOT_LOGGED)) && 
        (this.login
        .getPseudo()
        .equalsIgnoreCase("Player")))
        this.gui.showPanel("LOGIN_PSEUDO_POPUP", PanelLayerType.FRONT);
      break;
    }
  }

  @Override
  public final void updateState(long now, float dt)
  {
    updateInput();

    this.gui.updateState(now, dt);
    this.menuModel.updateState(now, dt);
    // The fade is updated every frame, unlike in LoadingScene, and the menu keeps updating while
    // the fade runs.
    this.transition.updateState(now, dt);
  }

  @Override
  protected final void draw()
  {
    this.menuModel.draw();
    this.gui.draw();
    this.transition.draw();
  }

  private void updateInput()
  {
    this.inputHandler.toggleDebugOsd();
  }

  @Override
  protected final void onMessage(SceneMessage message)
  {
    // Ids other than 2, 101, 113 and 114 are ignored; 113 and 114 change the backdrop without any
    // fade.
    switch (message.id) {
    case 2:
      this.pendingAction = 2;
      this.transition.start(1);
      GameEngine.getResourceLoader().stopMusic();
      break;
    case 101:
      this.pendingAction = 101;
      this.transition.start(1);
      break;
    case 113:
      this.menuModel.dispose();
      break;
    case 114:
      this.menuModel.init();
    }
  }

  @Override
  public final boolean handleMessage(EntityMessage msg)
  {
    this.gui.handleMessage(msg);
    this.menuModel.handleMessage(msg);
    return super.handleMessage(msg);
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void exit() {
    this.menuModel.dispose();
    this.gui.dispose();
  }
}
