/*
 * Scores and sets up a bot's hunt for its own team's flag. The score follows the bot handler's
 * shouldGetTeamFlag and the bot's energy ratio, and execute hands the work to a FetchTeamFlagGoal
 * for the flag from getFlagByTeam.
 */
package com.brimeno.shoot.model.game.type.ctf.evaluators;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.game.type.ctf.goals.FetchTeamFlagGoal;
import com.brimeno.shoot.util.math.MathUtil;

public final class TeamFlagEvaluator extends GoalEvaluator
{
	private CaptureTheFlagMode game;

	/**
	 * Constructs a new evaluator to get the team flag.
	 *
	 * @param game the specific CTF game instance involved
	 */
	public TeamFlagEvaluator(CaptureTheFlagMode game)
	{
		super(1.0F, "GET_TEAM_FLAG");
		this.game = game;
	}

	@Override
	public final float calculateDesirability(BotPlayer bot)
	{
		float score = 0.0F;
		if (game.getBotHandler().shouldGetTeamFlag(bot))
		{
			// With the ratio clamped to 0..0.5 the score spans 2.0 to 4.0, e.g. a ratio of 0.1
			// gives 2.4.
			score += 4.0F * (0.5F + MathUtil.clamp(EditorController.energyRatio(bot), 0.0F, 0.5F));
		}

		return score;
	}

	@Override
	public final void execute(BotPlayer bot)
	{
		ThinkGoal goals = bot.getEvasion();
		// A FetchTeamFlagGoal already on top is kept, so its internal seek/pursue state is not
		// reset.
		if (goals.isTopGoalOtherThan(GoalType.CTF_GET_TEAM_FLAG))
		{
			Flag flag = game.getFlagByTeam(bot.getTeamId());
			goals.removeAllSubgoals();
			goals.addSubgoal(new FetchTeamFlagGoal(bot, flag));
		}
	}
}
