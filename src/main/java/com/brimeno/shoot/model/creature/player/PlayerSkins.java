/*
 * Lists the selectable player skins; getRandom passes the value count to MathUtil.randomInt and
 * indexes values() with the result.
 */
package com.brimeno.shoot.model.creature.player;

import com.brimeno.shoot.network.NetClass;
import com.brimeno.shoot.util.math.MathUtil;

public enum PlayerSkins implements NetClass {
	BASE(),
	BASE_RED(),
	BASE_BLUE(),
	BASE_GREEN(),
	MARINES(),
	MARINES_BLUE(),
	MARINES_RED(),
	MARINES_GREEN(),
	MARINES2();

	public static PlayerSkins getRandom() {
		return values()[MathUtil.randomInt(values().length)];
	}
}
