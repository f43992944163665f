/*
 * Tells whether a ScoringRule ends its map by reaching a score limit or a time limit.
 */
package com.brimeno.shoot.model.game.type.scoring;

public enum MapEndType
{
	SCORE, TIME

}
