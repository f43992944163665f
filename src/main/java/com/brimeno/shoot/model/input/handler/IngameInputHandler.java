/*
 * Declares the controls used during play and binds them on every handleEvent call. Movement,
 * looking, both fire actions, weapon switching, chat, the flashlight and the nine direct weapon
 * keys come from the player's ControlsConfig through bindDescriptor. The pointer axes, escape,
 * camera mode, zoom, the two modifiers and the full-stats key use fixed codes through bind. The
 * base InputHandler adds its debug keys first, and its constructor already runs this override once
 * with the global configuration before this constructor rebinds from the GameConfig it is given.
 */
package com.brimeno.shoot.model.input.handler;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.engine.input.controllers.InputControl;

public final class IngameInputHandler extends InputHandler {
  private static String handlerName = "INGAME_INPUT_HANDLER";
  
  public InputControl forward;
  
  public InputControl backward;
  
  public InputControl strafeLeft;
  
  public InputControl strafeRight;
  
  public InputControl run;
  
  public InputControl left;
  
  public InputControl right;
  
  public InputControl up;
  
  public InputControl bottom;
  
  private InputControl pointerX;
  
  private InputControl pointerY;
  
  public InputControl primaryFire;
  
  public InputControl secondaryFire;
  
  public InputControl nextWeapon;
  
  public InputControl previousWeapon;
  
  private InputControl escape;
  
  public InputControl chat;
  
  private InputControl cameraMode;
  
  private InputControl zoomView;
  
  private InputControl unzoomView;
  
  public InputControl toggleLight;
  
  /**
   * Held to keep the current facing while moving: left and right control keys.
   */
  public InputControl modifier;
  
  public InputControl altModifier;
  
  public InputControl showFullStats;
  
  public InputControl weapon1;
  
  public InputControl weapon2;
  
  public InputControl weapon3;
  
  public InputControl weapon4;
  
  public InputControl weapon5;
  
  public InputControl weapon6;
  
  public InputControl weapon7;
  
  public InputControl weapon8;
  
  public InputControl weapon9;
  
  /**
   * No setup is needed when this handler is selected or deselected.
   */
  @Override
  public final void select() {}
  
  @Override
  public final void onDeselect() {}
  
  public IngameInputHandler(GameConfig configuration) {
    super("INGAME_INPUT_HANDLER");
    // Second binding pass: the base constructor has already dispatched to handleEvent with
    // GameConfig.getInstance().selectedBinding, and this call binds from the configuration
    // argument instead, so the given config decides the final bindings.
    handleEvent(configuration.selectedBinding);
  }
  
  @Override
  public final void handleEvent(ControlsConfig configuration) {
    // The base debug and toggle keys are rebound first on every call.
    super.handleEvent(configuration);
    // Each field is handed back to bindDescriptor and replaced by its result, so a repeat call
    // with a new ControlsConfig updates every configurable control.
    this.forward = bindDescriptor(this.forward, "forward", configuration.forward);
    this.backward = bindDescriptor(this.backward, "backward", configuration.backward);
    this.strafeLeft = bindDescriptor(this.strafeLeft, "strafeLeft", configuration.strafeLeft);
    this.strafeRight = bindDescriptor(this.strafeRight, "strafeRight", configuration.strafeRight);
    this.run = bindDescriptor(this.run, "run", configuration.run);
    // The look controls map to the lookLeft, lookRight, lookTop and lookBottom config entries.
    this.left = bindDescriptor(this.left, "left", configuration.lookLeft);
    this.right = bindDescriptor(this.right, "right", configuration.lookRight);
    this.up = bindDescriptor(this.up, "up", configuration.lookTop);
    this.bottom = bindDescriptor(this.bottom, "bottom", configuration.lookBottom);
    // The pointer axes are fixed mouse axes using InputActiveType.BOTH, while every fixed key here
    // uses POSITIVE.
    this
      .pointerX = bind(this.pointerX, "pointerX", InputType.MOUSE, MouseInputs.MOUSE_X.value, InputActiveType.BOTH);
    this
      .pointerY = bind(this.pointerY, "pointerY", InputType.MOUSE, MouseInputs.MOUSE_Y.value, InputActiveType.BOTH);
    this.primaryFire = bindDescriptor(this.primaryFire, "primaryFire", configuration.primFire);
    // secondaryFire is fed by the config's meleeAttack entry.
    this.secondaryFire = bindDescriptor(this.secondaryFire, "secondaryFire", configuration.meleeAttack);
    this
      .nextWeapon = bindDescriptor(this.nextWeapon, "nextWeapon", configuration.nextWeapon);
    this.previousWeapon = bindDescriptor(this.previousWeapon, "previousWeapon", configuration.prevWeapon);
    // Escape, camera mode, zoom, both modifiers and full stats use fixed keyboard codes, so
    // changing the ControlsConfig leaves them unchanged.
    this.escape = bind(this.escape, "escape", InputType.KEYBOARD, 1, InputActiveType.POSITIVE);
    this.chat = bindDescriptor(this.chat, "chat", configuration.chat);
    this.cameraMode = bind(this.cameraMode, "cameraMode", InputType.KEYBOARD, 59, InputActiveType.POSITIVE);
    this.zoomView = bind(this.zoomView, "zoomView", InputType.KEYBOARD, 78, InputActiveType.POSITIVE);
    this.unzoomView = bind(this.unzoomView, "unzoomView", InputType.KEYBOARD, 12, InputActiveType.POSITIVE);
    // Registered under the name toggleFlashLight rather than toggleLight, and fed from the
    // flashlight entry.
    this.toggleLight = bindDescriptor(this.toggleLight, "toggleFlashLight", configuration.flashlight);
    this.modifier = bind(this.modifier, "modifier", InputType.KEYBOARD, 29, InputActiveType.POSITIVE);
    this.altModifier = bind(this.altModifier, "altModifier", InputType.KEYBOARD, 157, InputActiveType.POSITIVE);
    this.showFullStats = bind(this.showFullStats, "showFullStats", InputType.KEYBOARD, 15, InputActiveType.POSITIVE);
    // Direct weapon keys, one config entry each, from weapon1 through weapon9.
    this.weapon1 = bindDescriptor(this.weapon1, "weapon1", configuration.weapon1);
    this.weapon2 = bindDescriptor(this.weapon2, "weapon2", configuration.weapon2);
    this.weapon3 = bindDescriptor(this.weapon3, "weapon3", configuration.weapon3);
    this.weapon4 = bindDescriptor(this.weapon4, "weapon4", configuration.weapon4);
    this.weapon5 = bindDescriptor(this.weapon5, "weapon5", configuration.weapon5);
    this.weapon6 = bindDescriptor(this.weapon6, "weapon6", configuration.weapon6);
    this.weapon7 = bindDescriptor(this.weapon7, "weapon7", configuration.weapon7);
    this.weapon8 = bindDescriptor(this.weapon8, "weapon8", configuration.weapon8);
    this.weapon9 = bindDescriptor(this.weapon9, "weapon9", configuration.weapon9);
  }
  
  @Override
  public final void toggleDebugOsd() {
    super.toggleDebugOsd();
  }
}
