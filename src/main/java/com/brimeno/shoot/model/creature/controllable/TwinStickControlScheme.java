/*
 * Drives twin-stick play, where movement and aiming are separate. Each frame, handleInput moves an
 * on-screen cursor from the directional inputs: a gamepad sets it absolutely around the screen
 * centre, and a mouse adds relative deltas. computeAimOffset pulls the camera toward the cursor
 * and fades the cursor near the centre. The cursor is then unprojected to the world to set the aim
 * direction, and the player either snaps to face it or turns toward its velocity at a capped rate.
 * computeMove halves speed when moving well away from the facing direction unless the modifier is
 * held. The cursor, the camera offset and a scratch target vector are shared state carried between
 * frames.
 */
package com.brimeno.shoot.model.creature.controllable;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Twin-stick style controls: movement and aiming are handled independently, with an on-screen aim cursor
 * that also pulls the camera towards the aimed direction.
 */
public class TwinStickControlScheme extends ControlScheme {

	/**
	 * The position is in ortho screen units; reset puts it back at the screen centre.
	 */
	private AimCursor reticle;
	/**
	 * A reused scratch vector holding the cursor position, then its world position, then the aim
	 * direction.
	 */
	private Vector2f target;

	private ScreenInfo screen;
	private Smoother smoothX;
	private Smoother smoothY;
	/**
	 * The camera offset is kept between frames, because computeAimOffset blends from the previous
	 * value.
	 */
	private Vector2f offset;

	private static final float HALF = .5F;

	//---------------------------------------------------------------------------------------------------------------------------------
	public TwinStickControlScheme() {

		this(null);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public TwinStickControlScheme(ControllablePlayer player) {

		super(player);

		screen = GameEngine.getRenderer();

		target = new Vector2f();
		offset = new Vector2f();

		reticle = new AimCursor();
		reticle.setActive(true);

		// One smoother per axis keeps the X and Y histories separate.
		smoothX = new Smoother(20);
		smoothX.setFactor(GameConfig.getInstance().selectedBinding.mouseSmoothAmount);
		smoothY = new Smoother(20);
		smoothY.setFactor(GameConfig.getInstance().selectedBinding.mouseSmoothAmount);

	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void updateAim(float mouseAcceleration) {

		smoothX.setFactor(mouseAcceleration);
		smoothY.setFactor(mouseAcceleration);

	}

	@Override
	public final boolean isSprinting() {

		return false;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public int getControlMode() {

		return 2;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public float getSmoothingValue() {

		return .1F;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void handleInput(IngameInputHandler input) {

		// This runs before steerFromInput, which reads isFacingAim.
		if (input.modifier.isPendingTrigger() || input.altModifier.isPendingTrigger())
			player.getController().stopFacingAim();

		processMovement(input);

		steerFromInput(input);

		processButtons(input);

		if (input.toggleLight.isPendingTrigger()) {

			input.toggleLight.markTriggered();
			player.getLight().setActive(!player.getLight().isActive());
			player.setLightToggled(true);
		}
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected final void computeMove(Vector2f aim, Vector2f move, IngameInputHandler input, float delta) {

		float aimLength = MathUtil.clamp(aim.length(), 0, 1);

		if (aimLength > 0.15F) {

			aim.normalise();
			aim.scale(aimLength * delta);

			// the angle between movement and facing is checked to see if we are trying to move backwards without the modifier held:
			if (Math.abs(Utils.wrapAngle(0, Utils.wrapAngle(0, aim.angle()) - Utils.wrapAngle(0, player.getRotation2()))) > 1.7707964F) {

				if (input.modifier.isPendingTrigger() == false) {

					// this permits movement but only 1/2 speed:
					aim.scale(.5F);

				}
			}
		}

	}
	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void reset() {

		super.reset();
		// Recentres the cursor so the aim and the camera offset start neutral.
		reticle.setX(screen.getOrthoWidth() * HALF);
		reticle.setY(screen.getOrthoHeight() * HALF);
	}

	//---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void apply() {

		reticle.draw();
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	private void steerFromInput(IngameInputHandler input) {

		Camera camera = Camera.getInstance();

		// Only the right input's type decides between absolute (gamepad) and relative (mouse)
		// cursor handling.
		boolean gamepad = input.right.getType() == InputType.GAMEPAD_AXIS;

		float posX = input.right.getValue() - input.left.getValue();
		float posY = input.bottom.getValue() - input.up.getValue();

		if (gamepad) {
			// Full deflection puts the cursor half the ortho height from the centre, e.g. 0.5
			// squared to 0.25 with height 20 gives 2.5 units.
			final float scale = screen.getOrthoHeight() * HALF;
			// squared response curve that keeps the sign of the axis:
			posX = posX * Math.abs(posX);
			posY = posY * Math.abs(posY);

			if (player.isInvertAxes()) {
				// Here the absolute position is smoothed, not the deflection.
				reticle.setX(smoothX.smooth(screen.getOrthoWidth() * HALF + (posX * scale)));
				reticle.setY(smoothY.smooth(screen.getOrthoHeight() * HALF + (posY * scale)));
			}
			else {
				reticle.setX(screen.getOrthoWidth() * HALF + (posX * scale));
				reticle.setY(screen.getOrthoHeight() * HALF + (posY * scale));
			}
		}
		else {
			float sensitivity = player.getSensitivity();

			if (player.isInvertAxes()) {
				// In mouse mode only the per-frame delta is smoothed, then added to the current
				// position.
				reticle.setX(reticle.getX() + (smoothX.smooth(sensitivity * posX / screen.getUnitsPerPixel())));
				reticle.setY(reticle.getY() + (smoothY.smooth(sensitivity * posY / screen.getUnitsPerPixel())));
			}
			else {
				reticle.setX(reticle.getX() + (sensitivity * posX / screen.getUnitsPerPixel()));
				reticle.setY(reticle.getY() + (sensitivity * posY / screen.getUnitsPerPixel()));
			}
		}

		// This returns the cursor's distance from the screen centre, which gates aim-facing below.
		float radiusOfInfluence = computeAimOffset(camera, gamepad);

		target.set(reticle.getX(), reticle.getY());
		camera.unprojectInto(target, target);
		// sub writes into target, so aimVector is the same object as target.
		Vector2f aimVector = target.sub(player.getPosition(), target).normalise();
		player.setAimDirection(aimVector);

		// The player snaps to the aim only while the cursor is more than 1 unit from the screen
		// centre.
		if (player.getController().isFacingAim() && radiusOfInfluence > 1.0F) {
			player.setRotation(aimVector.angle());
		}
		else {
			Vector2f currentVelocityDirection = player.getVelocityDirection();

			// turn toward the movement direction with a capped turn rate:
			if (currentVelocityDirection.lengthSquared() > 0.010000001F) {
				float desiredAngle = currentVelocityDirection.angle();
				float adjustedAngle = Utils.wrapAngle(player.getRotation2(), desiredAngle);

				// This is the rate that closes the gap in one frame, capped at 12.5, e.g. 0.1 rad
				// at delta 0.01 gives 10, and 0.5 rad gives 50, clamped to 12.5.
				float turnRate = (float) (((double) adjustedAngle - player.getRotation2()) / GameEngine.getTimer().getDelta());
				float limitedRate;

				if (turnRate > 0) {
					limitedRate = Math.min(12.5F, turnRate);
				}
				else {
					limitedRate = Math.max(-12.5F, turnRate);
				}

				player.setRotateSpeed(limitedRate);
			}
		}
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	private void steerTowardAim(Camera camera, float radiusOfInfluence) {

		target.set(reticle.getX(), reticle.getY());
		camera.unprojectInto(target, target);
		Vector2f aimVector = target.sub(player.getPosition(), target).normalise();
		player.setAimDirection(aimVector);

		if (player.getController().isFacingAim() && radiusOfInfluence > 1.0F) {
			player.setRotation(aimVector.angle());
		}
		else {
			Vector2f currentVelocityDirection = player.getVelocityDirection();

			if (currentVelocityDirection.lengthSquared() > 0.010000001F) {
				float desiredAngle = currentVelocityDirection.angle();
				float adjustedAngle = Utils.wrapAngle(player.getRotation2(), desiredAngle);

				float turnRate = (float) (((double) adjustedAngle - player.getRotation2()) / GameEngine.getTimer().getDelta());
				float limitedRate;

				if (turnRate > 0) {
					limitedRate = Math.min(12.5F, turnRate);
				}
				else {
					limitedRate = Math.max(-12.5F, turnRate);
				}

				player.setRotateSpeed(limitedRate);
			}
		}
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	protected float computeAimOffset(Camera camera, boolean limitToMax) {

		// A shared static scratch vector that holds the previous offset only for the duration of
		// this call.
		Vector2f lastOffset = Vector2f.TMP_VECTOR2;
		lastOffset.set(offset);

		offset.set(reticle.getX() - screen.getOrthoWidth() * .5F, reticle.getY() - screen.getOrthoHeight() * .5F);

		// The radius is measured before halving, so the cap and the fade use the full cursor
		// distance.
		float radiusOfInfluence = offset.length();
		offset.scale(.5F);

		final float maxLength = screen.getOrthoHeight() * .5F;

		// Because the offset was already halved, the camera shift is capped at a quarter of the
		// ortho height, e.g. height 20 with the cursor at 30 gives 15 * 10 / 30 = 5.
		if (radiusOfInfluence > maxLength) {
			offset.scale(maxLength / radiusOfInfluence);
		}

		if (limitToMax) {
			// Only gamepad input is blended: 94% of the old offset and 6% of the new.
			offset.set(blend(lastOffset.x, offset.x, .94F), blend(lastOffset.y, offset.y, .94F));
		}

		camera.setOffset(offset.x, offset.y);

		float opacity = 1.0F;

		// With a gamepad, the cursor fades out as it nears the centre, e.g. 0.4 units away gives
		// opacity 0.4.
		if ((radiusOfInfluence < 1.0F) && limitToMax) {
			opacity = radiusOfInfluence;
		}

		reticle.setOpacity(opacity);

		return radiusOfInfluence;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	// smoothing between the previous and the new camera offset; the weight is fixed
	private static float blend(float a, float b, float amount) {

		// For example, a = 10 and b = 0 give 9.4.
		return a * .94F + b * (1.0F - .94F);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	private void rotateTowards(Vector2f targetVector, boolean aim) {

		// Same capped turn as steerFromInput: turn toward the vector if its squared length exceeds
		// 0.01.
		if (targetVector.lengthSquared() > 0.010000001F) {
			float desiredAngle = targetVector.angle();
			float adjustedAngle = Utils.wrapAngle(player.getRotation2(), desiredAngle);

			float turnRate = (float) (((double) adjustedAngle - player.getRotation2()) / GameEngine.getTimer().getDelta());
			float limitedRate;

			if (turnRate > 0) {
				limitedRate = Math.min(12.5F, turnRate);
			}
			else {
				limitedRate = Math.max(-12.5F, turnRate);
			}

			player.setRotateSpeed(limitedRate);
		}
	}
}
