/*
 * Team deathmatch rules layered on TeamDeathmatchGame, with score limit 30 and a FragmentAnnouncer
 * set up and disposed with this type. On each kill, only the local authority adjusts team scores
 * and checks whether the game is finished. If play goes on, it schedules the victim's respawn and
 * passes the top team score to the announcer. Entity messages of type 3 with code 101 go to the
 * announcer.
 */
package com.brimeno.shoot.model.game.type.teamdeathmatch;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ingame.FragmentAnnouncer;
import com.brimeno.shoot.model.game.type.ingame.TeamDeathmatchGame;

public final class TeamDeathmatchType extends TeamDeathmatchGame
{

	private FragmentAnnouncer teamRules;

	public TeamDeathmatchType(Game game)
	{
		super(game, GameMode.TEAM_DEATHMATCH, LevelType.DEATHMATCH);
		this.setScoreLimit(30);
		teamRules = new FragmentAnnouncer(this);
	}

	@Override
	public final void dispose()
	{
		super.dispose();
		teamRules.dispose();
	}

	@Override
	protected final void loadResources()
	{
		super.loadResources();
		teamRules.initialize();
	}

	@Override
	public final void onKill(Player target, Player killer)
	{
		super.onKill(target, killer);

		if (this.isLocalAuthority())
		{
			// A null killer fails this test, so such a death changes no score but still leads to a
			// respawn.
			if (killer instanceof Player)
			{
				// killing an enemy scores a point for the team, a teammate or oneself costs one
				Player p = (Player) killer;
				if (target != killer)
				{
					if (p.getTeamId() != target.getTeamId())
					{
						stats.addTeamScore(p, p.getTeamId(), 1);
					} else
					{
						stats.addTeamScore(p, p.getTeamId(), -1);
					}
				} else
				{
					// A suicide is charged to the victim's own team.
					stats.addTeamScore(target, target.getTeamId(), -1);
				}
			}

			boolean finished;
			// The respawn and the announcer update are skipped once the game is finished.
			if (!(finished = gameLogic.checkFinished()))
			{
				game.sendRespawn(target, getRespawnDelay(), null);
				teamRules.updateFrags(stats.getTopTeamScore());
			}
		}
	}

	@Override
	public final boolean handleMessage(EntityMessage message)
	{

		switch (message.type)
		{
			case 3:
			{
				int code;
				// extraInfo must hold an Integer for type 3; codes other than 101 fall through to
				// the superclass.
				if ((code = ((Integer) message.extraInfo).intValue()) == 101)
				{
					return teamRules.playAnnouncement(message);
				}
				break;
			}
			default:
				break;
		}
		return super.handleMessage(message);
	}

}
