package com.brimeno.shoot.resources.audio;

/**
 * This the sound files path list
 */
public final class SoundPaths {

	// menu sounds
	private static String menuSelectSound = "fx/menu_select3.wav";
	/**
	 * Sound paths have no leading slash, unlike the texture paths in Textures.
	 */
	private static String menuBackSound = "fx/menu_back.wav";

	// player sounds
	private static String playerStep1Sound = "fx/player/step-1.wav";
	/**
	 * The step sounds are numbered variants 1 to 4 of one sound. Each variant needs its own field
	 * here.
	 */
	private static String playerStep2Sound = "fx/player/step-2.wav";
	private static String playerStep3Sound = "fx/player/step-3.wav";
	private static String playerStep4Sound = "fx/player/step-4.wav";
	private static String bloodExplode1Sound = "fx/player/blood_explode1.wav";
	private static String bloodExplode2Sound = "fx/player/blood_explode2.wav";
	private static String jumpSound = "fx/player/jump.wav";
	private static String respawnSound = "fx/player/respawn.wav";
	/**
	 * The pain sounds follow the same numbering, from 1 to 6.
	 */
	private static String playerPain1Sound = "fx/player/pain-1.wav";
	private static String playerPain2Sound = "fx/player/pain-2.wav";
	private static String playerPain3Sound = "fx/player/pain-3.wav";
	private static String playerPain4Sound = "fx/player/pain-4.wav";
	private static String playerPain5Sound = "fx/player/pain-5.wav";
	private static String playerPain6Sound = "fx/player/pain-6.wav";

	// weapons
	private static String weaponSwitchSound = "fx/weaponry/weapons/common/weapon-switch.wav";
	private static String fireExplosionSound = "fx/weaponry/weapons/common/fire-explosion.wav";
	private static String plasmaFlySound = "fx/weaponry/weapons/common/plasma-fly.wav";
	/**
	 * The disperser fly sound sits in the disperser folder, while the other fly sound sits with
	 * the common sounds.
	 */
	private static String dispersorFlySound = "fx/weaponry/weapons/disperser/disperser-fly.wav";
	private static String plasmaExplosionSound = "fx/weaponry/weapons/common/plasma-explosion.wav";
	private static String bulletRicochet1Sound = "fx/weaponry/weapons/common/bullet-ricochet-1.wav";
	private static String bulletRicochet3Sound = "fx/weaponry/weapons/common/bullet-ricochet-3.wav";
	private static String bulletRicochet4Sound = "fx/weaponry/weapons/common/bullet-ricochet-4.wav";
	private static String bulletRicochet5Sound = "fx/weaponry/weapons/common/bullet-ricochet-5.wav";

	private static String bigMamaFireSound = "fx/weaponry/weapons/bigmama/w-bigmama-fire.wav";
	private static String bounceFireSound = "fx/weaponry/weapons/bounce/w-bounce-fire.wav";
	private static String hotstuffFireSound = "fx/weaponry/weapons/hotstuff/fire1.wav";
	private static String machinegunFireSound = "fx/weaponry/weapons/machinegun/w-mg-fire.wav";
	private static String railgunFireSound = "fx/weaponry/weapons/railgun/w-railgun-fire.wav";
	private static String dispersorFireSound = "fx/weaponry/weapons/disperser/disperser-fire.wav";
	private static String shotgunFireSound = "fx/weaponry/weapons/shotgun/w-shotgun-fire.wav";
	/**
	 * The flamethrower files are numbered 1 to 4 like the step sounds.
	 */
	private static String flamethrower1Sound = "fx/weaponry/weapons/fthrower/fthrower-1.wav";
	private static String flamethrower2Sound = "fx/weaponry/weapons/fthrower/fthrower-2.wav";
	private static String flamethrower3Sound = "fx/weaponry/weapons/fthrower/fthrower-3.wav";
	private static String flamethrower4Sound = "fx/weaponry/weapons/fthrower/fthrower-4.wav";
	/**
	 * Shares its name with Textures.WEAPON_MELEE but holds a sound path, not a texture path.
	 */
	private static String WEAPON_MELEE = "fx/weaponry/weapons/melee.wav";

	// powerups
	private static String quadSound = "fx/weaponry/weapons/quad.wav";

	// items
	private static String pickupArmorSound = "fx/items/pickup-armor.wav";
	private static String pickupHealthSound = "fx/items/pickup-health.wav";
	/**
	 * Weapon and ammo pickup sounds live under the common weapon folder, not under items.
	 */
	private static String weaponPickupSound = "fx/weaponry/weapons/common/weapon-pickup.wav";
	private static String weaponAmmoPickupSound = "fx/weaponry/weapons/common/weapon-ammo-pickup.wav";

	// stuff/items
	private static String flagPickSound = "fx/flag-pick.wav";
	private static String teamScoreSound = "fx/team-score.wav";
	/**
	 * Same file as teamScoreSound, so both names refer to the identical sound.
	 */
	private static String teamScoreSound2 = "fx/team-score.wav";
	private static String scoreItemSound = "fx/score_item.wav";
	/**
	 * Fan and ambient sounds sit directly under fx rather than in a subfolder.
	 */
	private static String fanSound = "fx/fan4.wav";
	private static String ambient1Sound = "fx/ambient1.wav";
	private static String ambient2Sound = "fx/ambient2.wav";
	private static String ambient3Sound = "fx/ambient3.wav";

	// player information
	private static String achievementSound = "fx/achievement.wav";

	// game play sounds
	private static String blueTeamScoresSound = "female/blue-team-scores.wav";
	/**
	 * Announcer lines live under female, except the power boost line, which uses male.
	 */
	private static String redTeamScoresSound = "female/red-team-scores.wav";
	private static String enemyYourFlagSound = "female/enemy-your-flag.wav";
	private static String teamEnemyFlagSound = "female/team-enemy-flag.wav";
	private static String blueFlagReturnedSound = "female/blue-flag-returned.wav";
	private static String redFlagReturnedSound = "female/red-flag-returned.wav";
	private static String youWinSound = "female/you-win.wav";
	private static String youLooseSound = "female/you-loose.wav";
	private static String blueTeamWinsSound = "female/blue-team-wins.wav";
	private static String redTeamWinsSound = "female/red-team-wins.wav";
	private static String gameTiedSound = "female/the-game-is-tied.wav";
	private static String fightSound = "female/fight.wav";
	private static String newHighscoreSound = "female/new-highscore.wav";
	private static String powerBoostSound = "male/power-boost.wav";
	// counters
	private static String thirtySecondsLeftSound = "female/30-seconds-left.wav";
	/**
	 * Counter files are named after the number they announce, such as 30-seconds-left or
	 * 2-frags-left.
	 */
	private static String tenSecondsLeftSound = "female/10-seconds-left.wav";
	private static String threeSound = "female/3.wav";
	private static String twoSound = "female/2.wav";
	private static String oneSound = "female/1.wav";
	private static String oneOpponentLeftSound = "female/1-opponent-left.wav";
	private static String twoOpponentsLeftSound = "female/2-opponents-left.wav";
	private static String threeOpponentsLeftSound = "female/3-opponents-left.wav";
	private static String oneFragLeftSound = "female/1-frag-left.wav";
	private static String twoFragsLeftSound = "female/2-frags-left.wav";
	private static String threeFragsLeftSound = "female/3-frags-left.wav";

	/**
	 * The private constructor keeps other classes from creating instances of this holder of static
	 * paths.
	 */
	private SoundPaths() {
	}
}
