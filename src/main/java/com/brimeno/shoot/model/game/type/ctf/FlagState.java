/*
 * Flag states sent over the network: at base, carried, or dropped.
 */
package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.network.NetClass;

public enum FlagState implements NetClass {
	INITIAL,
	ONPLAYER,
	ONFLOOR
}
