/*
 * Binds the controls used in menus: four direction keys, escape and select on fixed keyboard
 * codes, three mouse buttons, both pointer axes and the wheel. None of these read the
 * ControlsConfig, so they stay the same whichever binding is selected, and the base debug keys are
 * added first on each handleEvent call. The base constructor already runs this override once, and
 * this constructor runs it again with the same global binding.
 */
package com.brimeno.shoot.model.input.handler;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.engine.input.controllers.InputControl;

import java.util.List;

public final class MenuInputHandler extends InputHandler {
  private static String handlerName = "MENU_INPUT_HANDLER";
  
  public InputControl left;
  
  public InputControl right;
  
  public InputControl up;
  
  public InputControl down;
  
  public InputControl escape;
  
  public InputControl keySelect;
  
  public InputControl mouseLeftButton;
  
  public InputControl mouseRightButton;
  
  public InputControl mouseMiddleButton;
  
  public InputControl pointerX;
  
  public InputControl pointerY;
  
  public InputControl wheel;
  
  /**
   * No setup is needed when this handler is selected or deselected.
   */
  @Override
  public final void select() {}
  
  @Override
  public final void onDeselect() {}
  
  public MenuInputHandler() {
    super("MENU_INPUT_HANDLER");
    // This repeats the binding done from the base constructor with the same global binding. Each
    // bind call is handed the current field, and its result replaces it.
    handleEvent(GameConfig.getInstance().selectedBinding);
  }
  
  @Override
  public final void handleEvent(ControlsConfig configuration) {
    super.handleEvent(configuration);
    // The keyboard codes are fixed here; the ControlsConfig argument reaches only the base call.
    this.left = bind(this.left, "left", InputType.KEYBOARD, 203, InputActiveType.POSITIVE);
    this.right = bind(this.right, "right", InputType.KEYBOARD, 205, InputActiveType.POSITIVE);
    this.up = bind(this.up, "up", InputType.KEYBOARD, 200, InputActiveType.POSITIVE);
    this.down = bind(this.down, "down", InputType.KEYBOARD, 208, InputActiveType.POSITIVE);
    this.escape = bind(this.escape, "escape", InputType.KEYBOARD, 1, InputActiveType.POSITIVE);
    this.keySelect = bind(this.keySelect, "keySelect", InputType.KEYBOARD, 28, InputActiveType.POSITIVE);
    this
      .mouseLeftButton = bind(this.mouseLeftButton, "mouseLeftButton", InputType.MOUSE, MouseInputs.MOUSE_BUTTON_1.value, InputActiveType.POSITIVE);
    this.mouseRightButton = bind(this.mouseRightButton, "mouseRightButton", InputType.MOUSE, MouseInputs.MOUSE_BUTTON_2.value, InputActiveType.POSITIVE);
    this
      .mouseMiddleButton = bind(this.mouseMiddleButton, "mouseMiddleButton", InputType.MOUSE, MouseInputs.MOUSE_BUTTON_3.value, InputActiveType.POSITIVE);
    // The pointer axes and the wheel use InputActiveType.BOTH, while the keys and buttons use
    // POSITIVE.
    this
      .pointerX = bind(this.pointerX, "pointerX", InputType.MOUSE, MouseInputs.MOUSE_X.value, InputActiveType.BOTH);
    this
      .pointerY = bind(this.pointerY, "pointerY", InputType.MOUSE, MouseInputs.MOUSE_Y.value, InputActiveType.BOTH);
    this.wheel = bind(this.wheel, "wheel", InputType.MOUSE, MouseInputs.MOUSE_WHEEL.value, InputActiveType.BOTH);
  }
  
  private void releaseAll() {
    for (InputControl input : (List<InputControl>) getBindings()) {
      InputControl in;
      (in = input).triggerIfActive();
    } 
  }
}
