/*
 * Base for the input handlers: it binds debug and rendering toggle keys to fixed keyboard codes
 * and handles the debug OSD toggle. Its constructor calls handleEvent with the global GameConfig's
 * selected binding. Because handleEvent is overridable, a subclass override runs at that point,
 * before the subclass constructor body. The shown subclasses call super.handleEvent first and then
 * bind their own controls, so each of them carries these keys.
 */
package com.brimeno.shoot.model.input.handler;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputMapping;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.controllers.InputControl;
import com.brimeno.shoot.util.Log2;

public abstract class InputHandler extends InputMapping {
  private InputControl debugOsdKey;
  
  private InputControl debugConsoleKey;
  
  private InputControl debugInputsKey;
  
  private InputControl debugPlayersKey;
  
  private InputControl debugLightsKey;
  
  private InputControl debugShadowsKey;
  
  private InputControl debugCollisionsKey;
  
  private InputControl debugMapGraphKey;
  
  private InputControl spareDebugKey;
  
  private InputControl toggleLightMapDebugKey;
  
  private InputControl toggleWallBleedingKey;
  
  private InputControl toggleFowKey;
  
  private InputControl toggleLightingKey;
  
  /**
   * Public, unlike the other keys, so code outside this class can poll it.
   */
  public InputControl changeCamFocusKey;
  
  public InputHandler(String handlerName) {
    super(handlerName);
    // This also runs the subclass override. Subclass fields given initializers would be reset
    // after this returns and lose what was bound here; the shown subclasses declare theirs without
    // initializers.
    handleEvent(GameConfig.getInstance().selectedBinding);
  }
  
  @Override
  public void handleEvent(ControlsConfig binding) {
    // Every key here has a fixed code and InputActiveType.POSITIVE, and each field is replaced by
    // what bind returns, so a rebind with another ControlsConfig leaves these codes unchanged.
    this
      
      .toggleLightingKey = bind(this.toggleLightingKey, "toggleLighting", InputType.KEYBOARD, 59, InputActiveType.POSITIVE);
    this.toggleFowKey = bind(this.toggleFowKey, "toggleFow", InputType.KEYBOARD, 60, InputActiveType.POSITIVE);
    this.toggleWallBleedingKey = bind(this.toggleWallBleedingKey, "toggleWallBleeding", InputType.KEYBOARD, 61, InputActiveType.POSITIVE);
    this.toggleLightMapDebugKey = bind(this.toggleLightMapDebugKey, "toggleLightMapDebug", InputType.KEYBOARD, 62, InputActiveType.POSITIVE);
    this.debugOsdKey = bind(this.debugOsdKey, "debugOSD", InputType.KEYBOARD, 63, InputActiveType.POSITIVE);
    this.debugLightsKey = bind(this.debugLightsKey, "debugLights", InputType.KEYBOARD, 64, InputActiveType.POSITIVE);
    this.debugShadowsKey = bind(this.debugShadowsKey, "debugShadows", InputType.KEYBOARD, 65, InputActiveType.POSITIVE);
    this.debugCollisionsKey = bind(this.debugCollisionsKey, "debugCollisions", InputType.KEYBOARD, 66, InputActiveType.POSITIVE);
    this.debugPlayersKey = bind(this.debugPlayersKey, "debugPlayers", InputType.KEYBOARD, 67, InputActiveType.POSITIVE);
    this.debugMapGraphKey = bind(this.debugMapGraphKey, "debugMapGraph", InputType.KEYBOARD, 68, InputActiveType.POSITIVE);
    this.debugConsoleKey = bind(this.debugConsoleKey, "debugConsole", InputType.KEYBOARD, 87, InputActiveType.POSITIVE);
    this.debugInputsKey = bind(this.debugInputsKey, "debugInputs", InputType.KEYBOARD, 88, InputActiveType.POSITIVE);
    this.changeCamFocusKey = bind(this.changeCamFocusKey, "changeCamFocus", InputType.KEYBOARD, 57, InputActiveType.POSITIVE);
  }
  
  public void toggleDebugOsd() {
    // Runs only when the OSD key reports a pending trigger. It then marks that trigger as handled,
    // starts a new Log2 frame and inverts Log2.osdInfo.
    if (this.debugOsdKey.isPendingTrigger()) {
      this.debugOsdKey.markTriggered();
      Log2.newFrame();
      Log2.osdInfo = !Log2.osdInfo;
    } 
  }
}
