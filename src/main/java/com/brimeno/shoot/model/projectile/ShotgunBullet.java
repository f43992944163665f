package com.brimeno.shoot.model.projectile;

/**
 * A MachineGunBullet with a shorter trail, shorter range and quieter, lower-pitched sound.
 */
public class ShotgunBullet extends MachineGunBullet {
	/**
	 * Static, not final, so assigning it changes the value for every instance.
	 */
	private static String BULLET_NAME = "SHOT_GUN_BULLET";
	
	private static float defaultSpeed = 270;
	private static float defaultRange = 7.5f;

	// CONSTRUCTOR ------------------------------------------------------------

	public ShotgunBullet() {
		
		trailLength = 0.25f;
		
		setRange(defaultRange);
		setSpeed(defaultSpeed);
		
		// explodeEffect must already exist once the superclass constructor has finished.
		explodeEffect.setVolume(0.2f);
		explodeEffect.setPitch(0.15f);
	}
}
