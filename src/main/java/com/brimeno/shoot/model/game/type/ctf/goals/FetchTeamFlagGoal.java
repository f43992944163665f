/*
 * Drives a bot toward a flag's ball position by switching between two subgoals. getStatus checks
 * line of sight each call: with sight it follows the position, and without it it moves to the
 * position. A 0.5 interval timer refreshes the move goal while seeking, and the pursuing flag
 * records which mode is active. activate starts in seek mode.
 */
package com.brimeno.shoot.model.game.type.ctf.goals;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.FollowPositionGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.MoveToPositionGoal;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.util.IntervalTimer;

public final class FetchTeamFlagGoal extends CompositeGoal
{
	private Flag flag;
	private IntervalTimer reassessTimer;
	private boolean pursuing = false;

	/**
	 * Constructs a new goal to fetch (seek-pursue) the team flag.
	 *
	 * @param bot the bot this goal is assigned to
	 * @param flag the flag to fetch
	 */
	public FetchTeamFlagGoal(BotPlayer bot, Flag flag)
	{
		super(bot, GoalType.CTF_GET_TEAM_FLAG);
		this.flag = flag;
		this.reassessTimer = new IntervalTimer(0.5F);
	}

	@Override
	public final void activate()
	{
		seekFlag();
	}

	private void seekFlag()
	{
		removeAllSubgoals();
		addSubgoal(new MoveToPositionGoal((BotPlayer)owner, flag.getBallPosition()));
		this.pursuing = false;
	}

	private void pursueFlag()
	{
		removeAllSubgoals();
		addSubgoal(new FollowPositionGoal((BotPlayer)owner, flag.getBallPosition()));
		this.pursuing = true;
	}

	@Override
	public final GoalStatus getStatus()
	{
		// The first call runs activate, which installs a move subgoal and clears pursuing before
		// line of sight is tested.
		activateIfInactive();

		boolean shouldNowPursue = PhysicsWorld.getInstance().hasLineOfSight(
				(Entity)owner, flag.getBallPosition(), 257);
		// A mode switch happens only when sight changes; either switch rebuilds the subgoal from
		// the current ball position and restarts the interval timer from now.
		if (pursuing != shouldNowPursue)
		{
			if (shouldNowPursue)
			{
				pursueFlag();
			}
			else
			{
				seekFlag();
			}

			reassessTimer.scheduleNext(GameEngine.getTimer().getCurrentTime());
		}
		else if (!pursuing)
		{
			// While seeking without a change in sight, a new move goal toward the current ball
			// position is queued each time the 0.5 interval elapses, so a moving target is
			// re-aimed.
			if (reassessTimer.tick(GameEngine.getTimer().getCurrentTime()))
			{
				seekFlag();
			}
		}

		status = processSubgoals();
		// On completion a fresh seek is queued at once, but the COMPLETED status from this pass is
		// still what gets returned.
		if (status == GoalStatus.COMPLETED)
		{
			seekFlag();
		}

		reactivateIfFailed();
		return status;
	}

	@Override
	public final void terminate()
	{
		removeAllSubgoals();
	}
}
