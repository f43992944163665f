/*
 * Lists sound file paths as string constants grouped by use: menu, player, weapons, powerups,
 * items, voice announcements and countdowns. The private constructor leaves the class usable only
 * through its static fields. Paths carry no leading slash, unlike the texture paths in Textures,
 * and most sit under fx/, with spoken lines under female/ or male/.
 */
package com.brimeno.shoot.resources.audio;

/**
 * This the sound files path list
 */
public final class SoundPaths {

	// menu sounds
	public static final String menuSelectSound = "fx/menu_select3.wav";
	public static final String menuBackSound = "fx/menu_back.wav";

	// player sounds
	public static final String playerStep1Sound = "fx/player/step-1.wav";
	/**
	 * Steps 2 to 4 continue the numbered series begun by playerStep1Sound.
	 */
	public static final String playerStep2Sound = "fx/player/step-2.wav";
	public static final String playerStep3Sound = "fx/player/step-3.wav";
	public static final String playerStep4Sound = "fx/player/step-4.wav";
	/**
	 * Blood explosion variants are player sounds, stored under fx/player/ with the step and pain
	 * files.
	 */
	public static final String bloodExplode1Sound = "fx/player/blood_explode1.wav";
	public static final String bloodExplode2Sound = "fx/player/blood_explode2.wav";
	public static final String jumpSound = "fx/player/jump.wav";
	public static final String respawnSound = "fx/player/respawn.wav";
	/**
	 * Pain sounds run as a series numbered 1 to 6.
	 */
	public static final String playerPain1Sound = "fx/player/pain-1.wav";
	public static final String playerPain2Sound = "fx/player/pain-2.wav";
	public static final String playerPain3Sound = "fx/player/pain-3.wav";
	public static final String playerPain4Sound = "fx/player/pain-4.wav";
	public static final String playerPain5Sound = "fx/player/pain-5.wav";
	public static final String playerPain6Sound = "fx/player/pain-6.wav";

	// weapons
	public static final String weaponSwitchSound = "fx/weaponry/weapons/common/weapon-switch.wav";
	/**
	 * Sounds shared across weapons live under weapons/common/, while weapon-specific ones use that
	 * weapon's own folder.
	 */
	public static final String fireExplosionSound = "fx/weaponry/weapons/common/fire-explosion.wav";
	public static final String plasmaFlySound = "fx/weaponry/weapons/common/plasma-fly.wav";
	/**
	 * This flight sound is the one in this group kept in the weapon's own folder rather than
	 * common/.
	 */
	public static final String dispersorFlySound = "fx/weaponry/weapons/disperser/disperser-fly.wav";
	public static final String plasmaExplosionSound = "fx/weaponry/weapons/common/plasma-explosion.wav";
	/**
	 * Ricochet sounds are numbered files under common/, and each constant's number matches its
	 * file's number.
	 */
	public static final String bulletRicochet1Sound = "fx/weaponry/weapons/common/bullet-ricochet-1.wav";
	public static final String bulletRicochet3Sound = "fx/weaponry/weapons/common/bullet-ricochet-3.wav";
	public static final String bulletRicochet4Sound = "fx/weaponry/weapons/common/bullet-ricochet-4.wav";
	public static final String bulletRicochet5Sound = "fx/weaponry/weapons/common/bullet-ricochet-5.wav";

	/**
	 * Fire sounds, one per weapon folder; the file name patterns differ per weapon, so copy each
	 * path exactly.
	 */
	public static final String bigMamaFireSound = "fx/weaponry/weapons/bigmama/w-bigmama-fire.wav";
	public static final String bounceFireSound = "fx/weaponry/weapons/bounce/w-bounce-fire.wav";
	public static final String hotstuffFireSound = "fx/weaponry/weapons/hotstuff/fire1.wav";
	public static final String machinegunFireSound = "fx/weaponry/weapons/machinegun/w-mg-fire.wav";
	public static final String railgunFireSound = "fx/weaponry/weapons/railgun/w-railgun-fire.wav";
	public static final String dispersorFireSound = "fx/weaponry/weapons/disperser/disperser-fire.wav";
	public static final String shotgunFireSound = "fx/weaponry/weapons/shotgun/w-shotgun-fire.wav";
	/**
	 * Flamethrower sounds form a series numbered 1 to 4 under fthrower/.
	 */
	public static final String flamethrower1Sound = "fx/weaponry/weapons/fthrower/fthrower-1.wav";
	public static final String flamethrower2Sound = "fx/weaponry/weapons/fthrower/fthrower-2.wav";
	public static final String flamethrower3Sound = "fx/weaponry/weapons/fthrower/fthrower-3.wav";
	public static final String flamethrower4Sound = "fx/weaponry/weapons/fthrower/fthrower-4.wav";
	/**
	 * Same simple name as Textures.WEAPON_MELEE, which holds a texture path; qualify the class
	 * where both could be in scope.
	 */
	public static final String WEAPON_MELEE = "fx/weaponry/weapons/melee.wav";

	// powerups
	public static final String quadSound = "fx/weaponry/weapons/quad.wav";

	// items
	public static final String pickupArmorSound = "fx/items/pickup-armor.wav";
	/**
	 * Health shares fx/items/ with armor, while weapon and ammo pickups sit with the common weapon
	 * sounds.
	 */
	public static final String pickupHealthSound = "fx/items/pickup-health.wav";
	public static final String weaponPickupSound = "fx/weaponry/weapons/common/weapon-pickup.wav";
	public static final String weaponAmmoPickupSound = "fx/weaponry/weapons/common/weapon-ammo-pickup.wav";

	// stuff/items
	public static final String flagPickSound = "fx/flag-pick.wav";
	public static final String teamScoreSound = "fx/team-score.wav";
	/**
	 * Holds the same path as teamScoreSound, so both name one file.
	 */
	public static final String teamScoreSound2 = "fx/team-score.wav";
	public static final String scoreItemSound = "fx/score_item.wav";
	/**
	 * Fan and ambient sounds are plain files directly under fx/.
	 */
	public static final String fanSound = "fx/fan4.wav";
	public static final String ambient1Sound = "fx/ambient1.wav";
	public static final String ambient2Sound = "fx/ambient2.wav";
	public static final String ambient3Sound = "fx/ambient3.wav";

	// player information
	public static final String achievementSound = "fx/achievement.wav";

	// game play sounds
	public static final String blueTeamScoresSound = "female/blue-team-scores.wav";
	/**
	 * Spoken announcements for team play and match results come from the female/ folder.
	 */
	public static final String redTeamScoresSound = "female/red-team-scores.wav";
	public static final String enemyYourFlagSound = "female/enemy-your-flag.wav";
	public static final String teamEnemyFlagSound = "female/team-enemy-flag.wav";
	public static final String blueFlagReturnedSound = "female/blue-flag-returned.wav";
	public static final String redFlagReturnedSound = "female/red-flag-returned.wav";
	public static final String youWinSound = "female/you-win.wav";
	public static final String youLooseSound = "female/you-loose.wav";
	public static final String blueTeamWinsSound = "female/blue-team-wins.wav";
	public static final String redTeamWinsSound = "female/red-team-wins.wav";
	public static final String gameTiedSound = "female/the-game-is-tied.wav";
	public static final String fightSound = "female/fight.wav";
	public static final String newHighscoreSound = "female/new-highscore.wav";
	/**
	 * The only path in this class under male/.
	 */
	public static final String powerBoostSound = "male/power-boost.wav";
	// counters
	public static final String thirtySecondsLeftSound = "female/30-seconds-left.wav";
	/**
	 * Time warnings cover 30 and 10 seconds, followed by spoken 3, 2 and 1.
	 */
	public static final String tenSecondsLeftSound = "female/10-seconds-left.wav";
	public static final String threeSound = "female/3.wav";
	public static final String twoSound = "female/2.wav";
	public static final String oneSound = "female/1.wav";
	/**
	 * Opponent and frag reminders exist for counts 1 to 3 only, with one constant per count.
	 */
	public static final String oneOpponentLeftSound = "female/1-opponent-left.wav";
	public static final String twoOpponentsLeftSound = "female/2-opponents-left.wav";
	public static final String threeOpponentsLeftSound = "female/3-opponents-left.wav";
	public static final String oneFragLeftSound = "female/1-frag-left.wav";
	public static final String twoFragsLeftSound = "female/2-frags-left.wav";
	public static final String threeFragsLeftSound = "female/3-frags-left.wav";

	/**
	 * Private, so no code outside the class can create an instance.
	 */
	private SoundPaths() {
	}
}
