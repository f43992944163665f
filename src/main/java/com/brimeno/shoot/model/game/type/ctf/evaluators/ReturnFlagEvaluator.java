/*
 * Scores and sets up a bot's trip back to its team flag's position. The score is a fixed 7.0
 * whenever the bot handler's shouldReturnFlag allows it, and execute queues a CaptureGoal to that
 * position plus an optional checkpoint goal.
 */
package com.brimeno.shoot.model.game.type.ctf.evaluators;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.CaptureGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.game.type.ctf.BotCheckpoint;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.ctf.Flag;

public final class ReturnFlagEvaluator extends GoalEvaluator
{
	private CaptureTheFlagMode game;

	/**
	 * Constructs a new evaluator to return the team flag.
	 *
	 * @param game the specific CTF game instance involved
	 */
	public ReturnFlagEvaluator(CaptureTheFlagMode game)
	{
		super(1.0F, "GET_TEAM_FLAG");
		this.game = game;
	}

	@Override
	public final float calculateDesirability(BotPlayer bot)
	{
		float score = 0.0F;
		if (game.getBotHandler().shouldReturnFlag(bot))
		{
			// A flat 7.0 is higher than the top scores of 4.0 and 3.5 that the other flag
			// evaluators here can produce.
			score += 7.0F;
		}

		return score;
	}

	@Override
	public final void execute(BotPlayer bot)
	{
		ThinkGoal goals = bot.getEvasion();
		if (goals.isTopGoalOtherThan(GoalType.CTF_BACK_HOME))
		{
			Flag flag = game.getFlagByTeam(bot.getTeamId());
			Flag enemyFlag = game.getFlagByOwner(bot.getTeamId());
			goals.removeAllSubgoals();
			goals.addSubgoal(new CaptureGoal(bot, flag.getPosition(), GoalType.CTF_BACK_HOME));

			// The checkpoint is looked up with the team id of the getFlagByOwner flag, not the
			// bot's own team id, and is added only when one is found.
			int oppId = enemyFlag.getTeamId();
			BotCheckpoint bc = game.getBotHandler().getNextCheckpoint(bot.getPosition(), oppId);
			if (bc != null)
			{
				goals.addSubgoal(new CaptureGoal(bot, bc.getPosition(), GoalType.CTF_BACK_HOME, false));
			}
		}
	}
}
