/*
 * Lists texture resource paths as public static String constants, each starting with a slash, and
 * preloads them. preloadTextures reads every public field through reflection and passes each value
 * to GameEngine's asset reloader, so adding a constant here is enough to have it preloaded. Being
 * abstract, the class cannot be instantiated directly and is used through its static members.
 */
package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.engine.GameEngine;

import java.lang.reflect.Field;

/**
 * This file list as variables the filename of the textures that are loaded
 */
public abstract class Textures {

	// ---------------
	// |Core textures|
	// ---------------
	public static final String WHITE = "/textures/core/white.png";
	/**
	 * Core textures are mostly under /textures/core/, with player, particle and map sprites in
	 * their own folders.
	 */
	public static final String WEAPON_FIRE_LIGHT = "/textures/core/weapon-fire.png";
	public static final String WEAPONS = "/textures/player/weapons/mt_4x4_weapons.png";
	public static final String WEAPON_FIRE_SPARK = "/textures/player/weapons/mt_8x8_weapons-fire.png";
	public static final String WEAPON_MELEE = "/textures/player/weapons/mt_4x2_melee.png";
	public static final String WEAPON_FIRE_FLAME = "/textures/particles/mt_8x8_fire3.png";
	public static final String BULLETS_LIGHT = "/textures/mt0_4x4_bullets_light.png";
	public static final String BULLET_LASER = "/textures/laser.png";
	public static final String BULLET_ROCKET_LIGHT = "/textures/core/rocket.png";
	/**
	 * Account type icons, one file per kind of account.
	 */
	public static final String ACCOUNT_STEAM = "/textures/core/account-steam.png";
	public static final String ACCOUNT_BOT = "/textures/core/account-bot.png";
	public static final String ACCOUNT_STANDARD = "/textures/core/account-std.png";
	public static final String ACCOUNT_GUEST = "/textures/core/account-guest.png";
	public static final String SERVER_LOCKED = "/textures/core/server-locked.png";
	/**
	 * Player textures sit under /textures/player/.
	 */
	public static final String PLAYER_ARMOR = "/textures/player/player1_armor.png";
	public static final String PLAYER_ARMOR_LIGHT = "/textures/player/armor-light.png";
	public static final String PLAYER_SHADOW = "/textures/player/player1_shadow.png";
	public static final String PLAYER_SKINS = "/textures/player/mt_8x8_player_skins.png";
	public static final String PLAYER_QUAD_LIGHT = "/textures/player/player-quad-light.png";
	public static final String LIGHT_FLASHLIGHT = "/textures/core/lightmap-flashlight.png";
	/**
	 * LIGHT_BASE and LIGHT_BASE_2 point to two different light map files in core/light/.
	 */
	public static final String LIGHT_BASE = "/textures/core/light/lightmap-point2-512.png";
	public static final String LIGHT_BASE_2 = "/textures/core/light/lightmap-point-512.png";
	/**
	 * Map pickables keep their own map/pickable/ folder.
	 */
	public static final String PICKABLES = "/textures/map/pickable/mt0_4x8_pickables.png";
	public static final String PICKABLE_WEAPON_LIGHT = "/textures/core/pick_weapon_light.png";
	public static final String HUD_WEAPONS = "/textures/core/hud/mt_4x4_hudweapons.png";
	public static final String HUD_DIRECTION = "/textures/core/hud/direction.png";
	public static final String MOUSE_CURSOR = "/textures/core/cursor.png";
	public static final String AIM_CURSOR = "/textures/core/aim-cursor.png";
	/**
	 * Window icons come in 16, 32, 64 and 128 sizes, one file each.
	 */
	public static final String ICON_16 = "/textures/core/icon-16.png";
	public static final String ICON_32 = "/textures/core/icon-32.png";
	public static final String ICON_64 = "/textures/core/icon-64.png";
	public static final String ICON_128 = "/textures/core/icon-128.png";
	public static final String SCREEN_TEAM_BACK = "/textures/core/stats/team-panel-left.png";
	public static final String SCREEN_BIG_BACK = "/textures/core/stats/panel-big.png";
	public static final String FLAG_POD = "/textures/core/mt_2x2_flag-pod.png";
	public static final String FLAG_BALL = "/textures/core/mt_2x1_flag-ball.png";
	public static final String WIDGET_ICO_LEFT = "/textures/core/widgets/ico_left.png";
	public static final String WIDGET_ICO_RIGHT = "/textures/core/widgets/ico_right.png";
	public static final String WIDGET_ICO_CROSS = "/textures/core/widgets/ico_cross.png";
	public static final String WIDGET_ICO_INFO = "/textures/core/widgets/info_button.png";
	public static final String WIDGET_ICO_DOWNLOAD = "/textures/core/widgets/ico_download.png";
	/**
	 * Shares its file with WIDGET_ICO_INFO, so both constants load the same image.
	 */
	public static final String WIDGET_ICO_DOWNLOADED = "/textures/core/widgets/info_button.png";
	public static final String LOCK = "/textures/core/lock.png";
	public static final String MAP = "/textures/core/map.png";
	public static final String LOADING_BACK = "/textures/core/stars3.png";
	public static final String GAME_TITLE = "/textures/core/title.png";
	public static final String PARTICLES_GEN = "/textures/particles/mt_4x4_base.png";

	/**
	 * Preload all textures listed in this class
	 */
	public static void preloadTextures() {
		// getFields returns the public fields in no guaranteed order, so textures may not load in
		// declaration order.
		Field[] allFields = Textures.class.getFields();

		for (int i = 0; i < allFields.length; i++) {
			Field f = allFields[i];
			// A reflection error on one field is printed and the loop goes on with the next field.
			try {
				// Every public field here must be a static String: get(null) on an instance field
				// throws NullPointerException and any other type fails the cast, and neither is
				// caught below.
				String categName = (String) f.get(null);
				GameEngine.getAssetReloader().loadOrCreate(categName, null, null);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
	}
}
