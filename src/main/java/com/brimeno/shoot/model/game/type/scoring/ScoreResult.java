/*
 * Plain holder for the highscore outcome that ScoreboardPanel receives and then displays.
 */
package com.brimeno.shoot.model.game.type.scoring;

public final class ScoreResult
{
	public boolean newLocalHighscore;
	public boolean newOnlineHighscore;
	public int onlineRank, onlineScore;
	public String mapId;

}
