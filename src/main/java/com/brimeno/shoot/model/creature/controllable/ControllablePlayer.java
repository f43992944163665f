package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.model.NetPlayerPos;

/**
 * A player directly controlled by the user through a control scheme.
 */
public class ControllablePlayer extends Player {
	private IngameInputHandler inputHandler;
	// Control parameters reserved for user-controlled players
	private float sensitivity;
	private boolean invertAxes;
	private boolean controlEnabled;
	private ControlScheme scheme;

	public ControllablePlayer(final String name) {
		super(NetSettings.getInstance().getClientId(), name);
		this.sensitivity = GameConfig.getInstance().selectedBinding.mouseSensibility;
		this.invertAxes = GameConfig.getInstance().selectedBinding.mouseSmooth;

		// Running is set before the scheme exists; processMovement later overwrites it every
		// frame.
		running = true;

		setScheme(GameConfig.getInstance().selectedBinding.controlType);
		// The handler is looked up by this key and cast, so the registered handler must be an
		// IngameInputHandler.
		inputHandler = (IngameInputHandler) GameEngine.getInput().getHandler("INGAME_INPUT_HANDLER");
		setGodMode(false);
	}

	public final void setScheme(final ControlType mode) {
		this.scheme = mode.getInstance(this);
		scheme.reset();
	}

	public final ControlScheme getScheme() {
		return scheme;
	}

	public final int getControlMode() {
		return scheme.getControlMode();
	}

	@Override
	public final boolean isAlive() {
		// Returns the creature's alive state.
		return super.isAlive();
	}

	/**
	 * Sets mouse sensitivity
	 */
	public final void setSensitivity(final float sensitivity) {
		this.sensitivity = sensitivity;
	}

	/**
	 * Gets mouse sensitivity
	 */
	public final float getSensitivity() {
		return sensitivity;
	}

	/**
	 * Sets whether axes are inverted
	 */
	public final void setInvertAxes(final boolean invertAxes) {
		this.invertAxes = invertAxes;
	}

	public final boolean isInvertAxes() {
		return invertAxes;
	}

	/**
	 * Updates the aim through the control scheme
	 */
	public final void updateAim(final float tpf) {
		scheme.updateAim(tpf);
	}

	@Override
	public final void applyNetPos(final NetPlayerPos pos) {
		// Network positions are applied only when forced, so the local input keeps control of the
		// player otherwise.
		if (pos.forceUpdate) {
			super.applyNetPos(pos);
		}
	}

	/**
	 * Updates the player according to user-inputs.
	 * 
	 * @param now
	 *            current time in nanoseconds
	 * @param frameTpf
	 *            time interval between two frames
	 */
	@Override
	public final void updateLogic(final long now, final float frameTpf) {
		super.updateLogic(now, frameTpf);
		// Input is read only in state 2 and only while the game is not paused.
		if (state == 2) {
			if (!Game.current.isPaused()) {
				scheme.handleInput(inputHandler);
			}
		}
	}

	@Override
	public final void onInitialize(final GameplayScreen screen, final BaseGameType gameType) {
		super.onInitialize(screen, gameType);
		scheme.reset();
	}

	private boolean isControlEnabled() {
		return controlEnabled;
	}

	public final void setControlEnabled(final boolean controlEnabled) {
		this.controlEnabled = controlEnabled;
		if (!controlEnabled) {
			this.freeze();
		}
	}

	@Override
	public final void onKilled(final Damager killer, final float killVelocity) {
		super.onKilled(killer, killVelocity);
		// Being killed disables control, and disabling control freezes the player.
		setControlEnabled(false);
	}

	@Override
	public final void setClientId(final int id) {
		super.setClientId(id);
		// Select the weapon matching the id when enabled in the binding
		if (GameConfig.getInstance().selectedBinding.weaponAutoSwitch) {
			// Uses the binding in effect at call time.
			this.controller.selectWeapon(Weapon.getIndex(id));
		}
	}
}
