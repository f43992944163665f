/*
 * Turns the left and right inputs into a capped rotation speed for the player and keeps the aim on
 * the facing direction, so the player steers like a vehicle. handleInput runs the inherited button
 * and movement processing, then the steering, then the light toggle. computeMove turns the aim and
 * move vectors into the player's rotated frame, with a dead zone. The one Smoother is set from the
 * selected binding at construction and reset by updateAim.
 */
package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public final class TurningControlScheme extends ControlScheme {

	/**
	 * Smooths the turn value across frames; it is only applied while the player's isInvertAxes
	 * flag is set.
	 */
	private Smoother smoothing;

	//----------------------------------------------------------------------------------------------------------------------------------
	public TurningControlScheme() {

		this(null);
	}

	//----------------------------------------------------------------------------------------------------------------------------------
	private TurningControlScheme(ControllablePlayer player) {

		super(null);
		// The factor from the selected binding applies until updateAim replaces it.
		smoothing = new Smoother(20);
		smoothing.setFactor(GameConfig.getInstance().selectedBinding.mouseSmoothAmount);
	}

	//----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void updateAim(float mouseAcceleration) {

		// Replaces the factor set in the constructor; later smoothing in steering uses this value.
		smoothing.setFactor(mouseAcceleration);
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final float getSmoothingValue() {

		return .2F;
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final boolean isSprinting() {

		return true;
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void handleInput(IngameInputHandler input) {

		// Buttons and movement are processed before steering, so the rotate speed set below is the
		// last rotation change this call makes.
		processButtons(input);
		processMovement(input);

		//----------------------
		IngameInputHandler inputs = input;
		TurningControlScheme scheme = this;

		float left = inputs.left.getValue();
		float right = inputs.right.getValue();

		// A cubic curve keeps the sign and damps small deflections, e.g. 0.5 gives 0.125 * 60 =
		// 7.5, while full deflection gives 60.
		if (inputs.left.getType() == InputType.GAMEPAD_AXIS) {
			left = left * left * left * 60;
		}

		if (inputs.right.getType() == InputType.GAMEPAD_AXIS) {
			right = right * right * right * 60;
		}

		// Positive means a net left turn.
		float turning = left - right;

		if (scheme.player.isInvertAxes()) {
			turning = scheme.smoothing.smooth(turning);
		}

		if (turning != 0) {
			// Sensitivity scales the turn, e.g. turning 1 with sensitivity 10 gives 0.25.
			turning = (scheme.player.getSensitivity() * turning) / 40;
		}

		// Dividing by delta * 60 keeps the result frame-rate dependent only through delta, e.g.
		// 0.25 at delta 1/60 gives 4 * 0.25 / 1 = 1.0.
		float turnRate = (4 * turning) / (GameEngine.getTimer().getDelta() * 60);

		float limitedRate;

		// The rate is capped at 12.5 in either direction, and zero falls to the else branch and
		// stays zero.
		if (turnRate > 0) {
			limitedRate = Math.min(12.5F, turnRate);
		}
		else {
			limitedRate = Math.max(-12.5F, turnRate);
		}

		scheme.player.setRotateSpeed(limitedRate);

		// The aim always follows the body's facing in this scheme.
		scheme.player.setAimDirection(scheme.player.getFacingDirection());
		//----------------------------------------------------------------------------------------------------------------------------------
		if (input.toggleLight.isPendingTrigger()) {

			// The pending trigger is consumed first, so one press flips the light once.
			input.toggleLight.markTriggered();
			player.getLight().setActive(!player.getLight().isActive());
			player.setLightToggled(true);
		}
		//----------------------------------------------------------------------------------------------------------------------------------
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected final void computeMove(Vector2f aim, Vector2f move, IngameInputHandler input, float delta) {

		// The stick length is clamped to 0..1, so diagonal keyboard input cannot exceed full
		// speed.
		float aimLength = MathUtil.clamp(aim.length(), 0, 1);

		// The 0.15 dead zone also keeps normalise from running on a zero-length vector.
		if (aimLength > 0.15F) {

			// The result keeps the input strength and scales by the frame time, e.g. length 0.8 at
			// delta 0.016 gives 0.0128.
			aim.normalise().scale(aimLength * delta);

			// backwards movement is halved unless the modifier is held:
			if ((aim.y < 0) && !input.modifier.isPendingTrigger()) {
				aim.y /= 2;
			}

			// The input is relative to the player, so it is rotated into the player's facing
			// before use.
			aim.rotate(player.getRotation2());
		}

		// A zero vector is skipped because rotating it changes nothing.
		if (move.length() > 0) {
			move.rotate(player.getRotation2());
		}
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	private void steerFromInput(IngameInputHandler input) {

		// Performs the same turning computation as the inline block in handleInput, so changes to
		// one must be kept in step with the other.
		float left = input.left.getValue();
		float right = input.right.getValue();

		if (input.left.getType() == InputType.GAMEPAD_AXIS) {
			left = left * left * left * 60;
		}

		if (input.right.getType() == InputType.GAMEPAD_AXIS) {
			right = right * right * right * 60;
		}

		float turning = left - right;

		if (player.isInvertAxes()) {
			turning = smoothing.smooth(turning);
		}

		if (turning != 0) {
			turning = (player.getSensitivity() * turning) / 40;
		}

		float turnRate = (4 * turning) / (GameEngine.getTimer().getDelta() * 60);

		float limitedRate;

		if (turnRate > 0) {
			limitedRate = Math.min(12.5F, turnRate);
		}
		else {
			limitedRate = Math.max(-12.5F, turnRate);
		}

		player.setRotateSpeed(limitedRate);
		player.setAimDirection(player.getFacingDirection());
	}
	//----------------------------------------------------------------------------------------------------------------------------------
}
