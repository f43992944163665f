/*
 * Describes one scored challenge: a game mode, an official map looked up by id, bots to spawn, an
 * end condition and the rule's local and online highscore lists. applyTo switches a GameBase to
 * the mode and zeroes both limits, then sets only the limit that endType selects. It then replaces
 * the game's bots with fresh spawns and makes this rule's map the only one in the rotation. By
 * default the rule ends by TIME after 120 seconds, and the score limit defaults to 20.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.model.creature.bot.config.BotSpawner;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.model.map.MapType;
import com.brimeno.shoot.model.save.HighScoreList;

import java.util.ArrayList;
import java.util.List;

public final class ScoringRule
{
	public ScoringRule(final String id, final String mapId, final GameMode gameMode, final int index)
	{
		this.id = id;
		this.index = index;
		// Only maps of MapType.OFFICIAL for the mode's map type are searched; hasMap reports
		// whether the lookup found one.
		this.map = MapRegistry.getInstance().findMap(gameMode.getMapType(), mapId, MapType.OFFICIAL);
		this.mode = gameMode;
		this.bots = new ArrayList();
		// Local scores start as an empty list, while online scores stay null until setOnlineScores
		// is called.
		this.localScores = new HighScoreList();
		this.endType = MapEndType.TIME;
	}
	
	public final boolean hasMap()
	{
		if(map != null)
			return true;
		return false;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final GameMode getMode()
	{
		return mode;
	}
	
	public final String getId()
	{
		return id;
	}
	
	public final HighScoreList getOnlineScores()
	{
		return onlineScores;
	}
	
	public final void setOnlineScores(final HighScoreList scores)
	{
		this.onlineScores = scores;
	}
	
	public final HighScoreList getLocalScores()
	{
		return localScores;
	}

	public final MapInfo getMap()
	{
		return this.map;
	}
	
	private void setScoreLimit(int limit)
	{
		this.scoreLimit = limit;
		this.endType = MapEndType.SCORE;
	}
	
	/**
	 * Also switches the end condition to TIME.
	 */
	public final void setTimeLimit(int limitSeconds)
	{
		this.timeLimit = limitSeconds;
		this.endType = MapEndType.TIME;
	}
	
	
	private void applyScoring(final Game game)
	{
		BaseGameType gameType = game.switchGameType(mode);
		gameType.setScoreLimit(0);
		gameType.setTimeLimit(0);
		switch (endType)
		{
			//if it must end by score
			case SCORE:
			{
				gameType.setScoreLimit(scoreLimit);
				break;
			}
			
			//if it must end by time
			case TIME:
			{
				gameType.setTimeLimit(timeLimit);
				break;
			}
		}
	}
	
	public final void addBot(BotSpawner bot)
	{
		bots.add(bot);
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers affect later applyTo calls.
	 */
	public final List getBots()
	{
		return bots;
	}
	
	private void addBots(final GameBase g)
	{
		g.clearBots();
		for(int i=0;i < bots.size(); i++)
		{
			g.addBot(((BotSpawner)bots.get(i)).spawn());
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Both limits are zeroed first, so only the one chosen by endType carries this rule's value.
	 * For example, with TIME and 120, the game gets time limit 120 and score limit 0.
	 */
	public final void applyTo(final GameBase g) {
		
		BaseGameType gameType = g.switchGameType(mode);
		gameType.setScoreLimit(0);
		gameType.setTimeLimit(0);
		switch (endType)
		{
			//if it must end by score
			case SCORE:
			{
				gameType.setScoreLimit(scoreLimit);
				break;
			}
			
			//if it must end by time
			case TIME:
			{
				gameType.setTimeLimit(timeLimit);
				break;
			}
		}
        g.clearBots();
        // Each BotSpawner creates a new bot through spawn(), in the order the spawners were added.
        for(int i=0;i < bots.size(); i++)
        {
            g.addBot(((BotSpawner)bots.get(i)).spawn());
        }
        // The map rotation is replaced by this rule's single map, which loads when the game restarts.
        g.clearMaps();
        g.addMap(map);
	}

	
	private MapEndType endType;
	private int index;
    private int scoreLimit = 20;
    /**
     * Default of 2 * 60 = 120 seconds, the same unit as setTimeLimit's limitSeconds.
     */
    private int timeLimit = 2 * 60;
    private List bots;
	private String id;
	private MapInfo map;
	private GameMode mode;
	
	private HighScoreList onlineScores, localScores;

}
