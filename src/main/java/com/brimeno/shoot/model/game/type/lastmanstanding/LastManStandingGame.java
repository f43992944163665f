/*
 * Runs a last-man-standing deathmatch in which each player has a limited number of lives (2 by
 * default) and no time or score limit. On the local authority, onKill counts lives down in
 * livesByPlayer and respawns players with lives left. Eliminated players get a placement score,
 * and a life message and an alive-count message are sent. handleMessage applies those messages on
 * every side, zeroing lives and playing voice clips as opponents drop. The game ends when a round
 * that began with more than one player is down to at most one survivor. updateState shares every
 * live player with live bots once four or fewer remain.
 */
package com.brimeno.shoot.model.game.type.lastmanstanding;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.BotProvider;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.deathmatch.DeathmatchGame;
import com.brimeno.shoot.model.hud.AllPlayersArrowHud;
import com.brimeno.shoot.model.hud.LivesHud;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LastManStandingGame extends DeathmatchGame
{
	private static int ROUND_TWO = 2;
	private static int ROUND_ONE = 1;

	/**
	 * Maps each Player to its remaining lives as Integer; a missing entry or a value of 0 or less
	 * counts as out of the round.
	 */
	private Map livesByPlayer;
	private IntervalTimer voiceTimer;
	private Sound oneLeftVoice;
	private Sound twoLeftVoice;
	private Sound threeLeftVoice;
	/**
	 * Despite its name this holds the number of players counted at the start of the round, not the
	 * current survivors; countAlivePlayers gives those.
	 */
	private int aliveCount;

	// respawns are allowed once this deadline has passed
	private long startDeadline;

	/**
	 * Constructs a new last man standing game mode.
	 *
	 * @param game the parent game
	 */
	public LastManStandingGame(Game game)
	{
		super(game, GameMode.LAST_MAN_STANDING, LevelType.DEATHMATCH);
		setNbLives(2);
		livesByPlayer = new HashMap();
		voiceTimer = new IntervalTimer(2.0F);
	}

	@Override
	public final void init()
	{
		super.init();
		AudioVolumes loader = GameEngine.getResourceLoader();
		oneLeftVoice = loader.loadSound("VOC_1_OPPONENT_LEFT", "female/1-opponent-left.wav");
		twoLeftVoice = loader.loadSound("VOC_2_OPPONENTS_LEFT", "female/2-opponents-left.wav");
		threeLeftVoice = loader.loadSound("VOC_3_OPPONENTS_LEFT", "female/3-opponents-left.wav");
	}

	@Override
	public final void dispose()
	{
		super.dispose();
		if (oneLeftVoice != null)
		{
			oneLeftVoice.dispose();
			oneLeftVoice = null;
		}

		if (twoLeftVoice != null)
		{
			twoLeftVoice.dispose();
			twoLeftVoice = null;
		}

		if (threeLeftVoice != null)
		{
			threeLeftVoice.dispose();
			threeLeftVoice = null;
		}
	}

	@Override
	public final void setTimeLimit(int limit)
	{
		// Whatever limit is requested, 0 is passed to the parent.
		super.setTimeLimit(0);
	}

	@Override
	public final void setScoreLimit(int limit)
	{
		super.setScoreLimit(0);
	}

	@Override
	public final void initNonClient()
	{
		registerGameListeners();
		game.getWorld().addEntity(new AllPlayersArrowHud(3, game));
		game.getWorld().addEntity(new LivesHud(this));
	}

	@Override
	public final boolean allowsRespawn()
	{
		// Outside the pre-game state respawns are always allowed; inside it they wait until
		// startDeadline has passed, and a deadline of 0 (one player or fewer) blocks them.
		if (state != GameStateType.GAME_BEFORE)
		{
			return true;
		}

		if (startDeadline == 0L)
		{
			return false;
		}
		else if (GameEngine.getTimer().getCurrentTime() > startDeadline)
		{
			return true;
		}

		return false;
	}

	@Override
	protected final void onGameBefore()
	{
		super.onGameBefore();
		// Setting the deadline to the current time lets respawns through as soon as time moves on,
		// unless a later join moves it.
		startDeadline = GameEngine.getTimer().getCurrentTime();
	}

	@Override
	protected final void onGamePlaying()
	{
		super.onGamePlaying();
		livesByPlayer.clear();
		aliveCount = 0;
		if (isLocalAuthority())
		{
			List players = game.getPlayers();
			for (int i = 0; i < players.size(); i++)
			{
				Player player = (Player)players.get(i);
				stats.setScore(player, (short)players.size());
	
				// Every player starts with getNbLives() lives (2 unless changed) and a score of
				// the player count, which only the last survivor keeps.
				livesByPlayer.put(player, getNbLives());
				aliveCount += 1;
			}
		}
		else
		{
			// Clients rebuild lives from the replicated stats: a player in state 0 gets 0, others
			// get getNbLives() minus their deaths, e.g. 2 - 1 = 1.
			List ps = stats.getPlayerStatsList();
			for (int i = 0; i < ps.size(); i++)
			{
				PlayerStats stat = (PlayerStats)ps.get(i);
				Player player = stat.player;
				if (player.getState() != 0)
				{
					livesByPlayer.put(stat.player, Integer.valueOf(getNbLives() - stat.nbDeath));
				}
				else
				{
					livesByPlayer.put(stat.player, Integer.valueOf(0));
				}

				aliveCount += 1;
			}
		}

		refreshScorePanel();
	}

	@Override
	public final void onKill(Player killed, Player killer)
	{
		if (isLocalAuthority())
		{
			PlayerStats kstats = gameLogic.registerKill(killed, killer);

			Integer lives = (Integer)livesByPlayer.get(killed);
			// A killed player with no entry is left without one and treated as out of the round.
			if (lives != null)
			{
				// An Integer of 0 or less from here on, or a missing entry, takes the elimination
				// branch.
				lives = lives - 1;
				livesByPlayer.put(killed, lives);
			}
			if ((lives != null) && (lives > 0))
			{
				GenericAttributes atts = new GenericAttributes();
				atts.set(GenType.NB_LIVES, lives);
				Game.sendRespawn(killed, getRespawnDelay(), atts);
			}
			else
			{
				if (kstats != null)
				{
					int nextAliveCount = countAlivePlayers();
					// The placement score is the round-start count minus the survivors, e.g. with
					// 5 players the first one out scores 5 - 4 = 1 and the last one out scores 5 -
					// 1 = 4.
					stats.setScore(killed, (short)(aliveCount - nextAliveCount));
				}

				// The life message is delayed by the respawn delay and the alive count is sent at
				// once; both are applied by handleMessage cases 1 and 2.
				sendLifeMessage(killed, getRespawnDelay());
				sendAliveCount(killed);
			}

			refreshScorePanel();
			gameLogic.checkFinished();
		}
	}

	private static void sendLifeMessage(Player player, int delay)
	{
		// Message type 3 with extraInfo 1 carries the eliminated player's client id in extraInfo2.
		EntityMessage fmsg = GameSession.getEntities().createMessage(
				EntityRegistry.GAME_ENTITY, (short)3, 
				Integer.valueOf(1), true);
		fmsg.extraInfo2 = player.getClientId();
		GameSession.getEntities().sendMessage(fmsg, delay);
	}

	private void sendAliveCount(Player killed)
	{
		// Message type 3 with extraInfo 2 carries the eliminated client id and the survivor count
		// as attributes.
		EntityMessage amsg = GameSession.getEntities().createMessage(
				EntityRegistry.GAME_ENTITY, (short)3,
				Integer.valueOf(2), true);
		GenericAttributes ob = new GenericAttributes();
		ob.set(GenType.CLIENT_ID, killed.getClientId());
		ob.set(GenType.AMOUNT, countAlivePlayers());
		amsg.extraInfo2 = ob;
		GameSession.getEntities().sendMessage(amsg);
	}

	@Override
	public final boolean canJoin(Player player)
	{
		Integer lives = (Integer)livesByPlayer.get(player);
		// Players with no lives entry or none left are let in directly; only players with lives
		// remaining go through the parent's check.
		if ((lives == null) || (lives <= 0))
		{
			return true;
		}

		return super.canJoin(player);
	}

	@Override
	public final void onPlayerJoined(Player player)
	{
		super.onPlayerJoined(player);
		updateStartDeadline();
	}

	@Override
	public final void onPlayerLeft(Player player)
	{
		super.onPlayerLeft(player);
	}

	private void updateStartDeadline()
	{
		if (isLocalAuthority() && (getGameState() == GameStateType.GAME_BEFORE))
		{
			// With two or more players, respawns are held until 3000000000 timer units from now; a
			// fresh join pushes the deadline back again.
			if (game.getPlayers().size() > 1)
			{
				startDeadline = (GameEngine.getTimer().getCurrentTime() + 3000000000L);
			}
			else
			{
				startDeadline = 0L;
			}
		}
	}

	@Override
	protected final boolean isGameOver()
	{
		// Requiring a round-start count above 1 keeps a one-player round from ending here just
		// because only that player is alive.
		if (aliveCount > 1)
		{
			if (countAlivePlayers() <= 1)
			{
				return true;
			}
		}

		return false;
	}

	public final int countAlivePlayers()
	{
		int ret = 0;
		List players = game.getPlayers();
		for (int i = 0; i < players.size(); i++)
		{
			Player player = (Player)players.get(i);
			Integer lives = (Integer)livesByPlayer.get(player);
			if ((lives != null) && (lives > 0))
			{
				ret += 1;
			}
		}
		return ret;
	}

	@Override
	public final void onFirstRespawn(Player player, GenericAttributes spawnInfo)
	{
		super.onFirstRespawn(player, spawnInfo);
		// NB_LIVES on the spawn info lets a client learn the lives count from the respawn request.
		if ((spawnInfo != null) && (spawnInfo.isSet(GenType.NB_LIVES)))
		{
			int lives = spawnInfo.getInt(GenType.NB_LIVES);
			livesByPlayer.put(player, Integer.valueOf(lives));
		}
	}

	public final int getLives(Player player)
	{
		if (livesByPlayer.containsKey(player))
		{
			return ((Integer)livesByPlayer.get(player)).intValue();
		}

		return 0;
	}

	@Override
	public final void respawnPlayerRandom(Player player)
	{
		if (!player.isRemote())
		{
			// No respawn is done here: a non-remote player is reported out at once, with a delay
			// of 0.
			sendLifeMessage(player, 0);
		}

		// The game is finished when nobody has lives left and more than one player is present.
		if ((countAlivePlayers() == 0) && (game.getPlayers().size() > 1))
		{
			game.onStateChanged(GameStateType.GAME_FINISHED);
		}
	}

	@Override
	protected final void respawnAllFirst()
	{
		List players = this.game.getPlayers();
		for (int i = 0; i < players.size(); i++)
		{
			Player next = (Player)players.get(i);
			GenericAttributes atts = new GenericAttributes();
			atts.set(GenType.NB_LIVES, getNbLives());
			atts.set(GenType.IS_FIRST_RESPAWN, Boolean.TRUE);
			// A random delay between 10 and 100 staggers the first respawns so players do not all
			// appear together.
			int startDelay = MathUtil.randomInt(10, 100);
			Game.sendRespawn(next, startDelay, atts);
		}
	}

	@Override
	public final boolean handleMessage(EntityMessage message)
	{
		switch (message.type)
		{
			case 3:
				GenericAttributes atts;
				int amount;
				int clientId;
				Player player;
				switch ((Integer)message.extraInfo)
				{
					case 1:
						clientId = (Integer)message.extraInfo2;
						if ((player = game.getPlayerById(clientId)) != null)
						{
							player.setState(0);

							Player local;
							if (((local = game.getLocalPlayer()) != null) && (local.getClientId() == clientId))
							{
								// For the local player the lives entry is zeroed and the active
								// player is cleared, so the local view stops controlling a player.
								livesByPlayer.put(local, Integer.valueOf(0));
								game.getLevel().setActivePlayer(null);
							}

							refreshScorePanel();
						}

						return super.handleMessage(message);
					case 2:
						atts = (GenericAttributes)message.extraInfo2;
						amount = atts.getInt(GenType.AMOUNT);
						clientId = atts.getInt(GenType.CLIENT_ID);
						if ((player = game.getPlayerById(clientId)) != null)
						{
							if (player != game.getLocalPlayer())
							{
								// The local player is skipped so its own lives are set only by
								// case 1. The voice is played only while there is an active local
								// player, and the clip names one fewer than amount, e.g. amount 4
								// plays the three-opponents clip.
								livesByPlayer.put(player, Integer.valueOf(0));
								if (game.getLevel().getActivePlayer() != null)
								{
									if (amount == 4)
									{
										audioManager.play(12, threeLeftVoice);
									}
									else if (amount == 3)
									{
										audioManager.play(12, twoLeftVoice);
									}
									else if (amount == 2)
									{
										audioManager.play(12, oneLeftVoice);
									}
								}
							}
						}

						return super.handleMessage(message);
				}
		}

		return super.handleMessage(message);
	}

	@Override
	public final void updateState(long now, float deltaTime)
	{
		super.updateState(now, deltaTime);
		// Every 2.0 interval the authority checks whether at most four players are alive; if so,
		// each bot in state 2 is told about every other player in state 2 as a known enemy.
		if ((voiceTimer.tick(now)) &&
				((game instanceof BotProvider)) && (isLocalAuthority()) && (countAlivePlayers() <= 4))
		{
			List bots = ((BotProvider)game).getBots();
			List players = game.getPlayers();
			for (int i = 0; i < bots.size(); i++)
			{
				BotPlayer bot = (BotPlayer)bots.get(i);
				if (bot.getState() == 2)
				{
					for (int j = 0; j < players.size(); j++)
					{
						Player next;
						if (((next = (Player)players.get(j)) != bot) && (next.getState() == 2))
						{
							bot.getDecision().addKnownEnemy(next);
						}
					}
				}
			}
		}
	}
}
