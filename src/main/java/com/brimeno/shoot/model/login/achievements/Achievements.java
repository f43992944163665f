package com.brimeno.shoot.model.login.achievements;

/**
 * Definitions of Achievements used by the Achievements/Stats handler
 */
public enum Achievements {
	
	/**
	 * Killed 1 player
	 */
	A_1_KILL,
	
	/**
	 * Killed 10 (total) players
	 */
	A_10_KILL,

	/**
	 * Killed 50 (total) players
	 */
	A_50_KILL,


	/**
	 * Killed 100 (total) players
	 */
	A_100_KILL,

	
	/**
	 * Killed 250 (total) players
	 */
	A_250_KILL,
	

	/**
	 * Killed 500 (total) players
	 */
	A_500_KILL,
	

	/**
	 * Killed 1000 (total) players
	 */
	A_1000_KILL,
	

	/**
	 * Reached a kill streak of 5
	 */
	A_5_ROW_KILL,

	/**
	 * Reached a kill streak of 10
	 */
	A_10_ROW_KILL,

	/**
	 * Reached a kill streak of 17
	 */
	A_17_ROW_KILL,
	
	/**
	 * Killed 1 (total) player by an environment explosion
	 */
	A_1_INDIRECT_KILL,

	/**
	 * Killed 20 (total) players by an environment explosion
	 */
	A_20_INDIRECT_KILL,

	/**
	 * Killed 50 (total) players by an environment explosion
	 */
	A_50_INDIRECT_KILL,


	/**
	 * Scored a flag
	 */
	A_1_FLAG_SCORE,
	
	/**
	 * Scored 10 (total) flags
	 */
	A_10_FLAG_SCORE,
	
	
	/**
	 * Scored 50 (total) flags
	 */
	A_50_FLAG_SCORE,
	
	
	/**
	 * Saved a flag
	 */
	A_1_FLAG_SAVE,
	

	/**
	 * Saved a flag 25 times
	 */
	A_25_FLAG_SAVE,

	
	/**
	 * Saved a flag 100 times
	 */
	A_100_FLAG_SAVE,
	
	
	/**
	 * Hit with a rail shot once
	 */
	A_1_RAIL_HITS,

	/**
	 * Hit with a rail shot 50 times
	 */
	A_50_RAIL_HITS,

	
	/**
	 * Hit with a rocket
	 */
	A_1_ROCKET_HITS,

	/**
	 * Hit with a rocket shot 50 times
	 */
	A_50_ROCKET_HITS,
	
	
	/**
	 * Killed 2000 (total) players
	 */
	A_2000_KILL,


	/**
	 * Killed 100 (total) players by an environment explosion
	 */
	A_100_INDIRECT_KILL,

	/**
	 * Scored 100 (total) flags
	 */
	A_100_FLAG_SCORE,

	/**
	 * Saved a flag 250 times
	 */
	A_250_FLAG_SAVE,


	/**
	 * Rail shot hits 150 times
	 */
	A_150_RAIL_HITS,

	/**
	 * Rocket shot hits 150 times
	 */
	A_150_ROCKET_HITS,

	
	/**
	 * Killed one player by melee
	 */
	A_1_MELEE_KILLS,
	
	/**
	 * Killed 15 players by melee
	 */
	A_15_MELEE_KILLS,
	
	/**
	 * Killed 60 players by melee
	 */
	A_60_MELEE_KILLS,
	
	/**
	 * Killed 200 players by melee
	 */
	A_200_MELEE_KILLS,
	/**
	 * Constant names are passed as strings to Steam, so renaming one changes the key that is read
	 * or set.
	 */
	;
	
}
