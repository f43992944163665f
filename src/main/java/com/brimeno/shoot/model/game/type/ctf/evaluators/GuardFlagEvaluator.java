/*
 * Scores and sets up a bot's goal of guarding the flag that getFlagByTeam returns for its team.
 * The score depends on the bot handler's shouldGuardFlag and the bot's energy ratio, and execute
 * puts a GuardGoal at the flag position with 7.0F passed on.
 */
package com.brimeno.shoot.model.game.type.ctf.evaluators;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.GuardGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.util.math.MathUtil;

public final class GuardFlagEvaluator extends GoalEvaluator
{
	private CaptureTheFlagMode game;

	/**
	 * Constructs a new evaluator to guard the team flag.
	 *
	 * @param game the specific CTF game instance involved
	 */
	public GuardFlagEvaluator(CaptureTheFlagMode game)
	{
		super(1.0F, "GUARD_FLAG");
		this.game = game;
	}

	@Override
	public final float calculateDesirability(BotPlayer bot)
	{
		float score = 0.0F;
		if (game.getBotHandler().shouldGuardFlag(bot))
		{
			// The clamped ratio bounds the score to 1.75..3.5, always below the 4.0 the
			// full-energy enemy and team flag evaluators can reach.
			score += 3.5F * (0.5F + MathUtil.clamp(EditorController.energyRatio(bot), 0.0F, 0.5F));
		}

		return score;
	}

	@Override
	public final void execute(BotPlayer bot)
	{
		Flag flag = game.getFlagByTeam(bot.getTeamId());
		ThinkGoal goals = bot.getEvasion();
		// The guard goal is only replaced when another goal type is on top, so an active guard is
		// not restarted each call.
		if (goals.isTopGoalOtherThan(GoalType.GUARD_POSITION))
		{
			goals.removeAllSubgoals();
			goals.addSubgoal(new GuardGoal(bot, flag.getPosition(), 7.0F));
		}
	}
}
