/*
 * Counter keys, whose names double as Steam stat names via toString.
 */
package com.brimeno.shoot.model.login.achievements;

public enum Stats {

	NB_KILLS,
	
	NB_DEATHS,
	
	NB_SHOTS,
	
	NB_HITS,

	NB_INDIRECT_KILLS,
	
	NB_MELEE_KILLS,

	
	NB_RAIL_HITS,
	
	NB_ROCKET_HITS,

	NB_FLAG_SCORE,

	NB_FLAG_SAVE,
	
	;
	
}
