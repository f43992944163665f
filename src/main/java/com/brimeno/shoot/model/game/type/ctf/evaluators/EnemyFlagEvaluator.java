/*
 * Scores and sets up a bot's goal of reaching the flag that getFlagByOwner returns for its team,
 * in capture-the-flag games. calculateDesirability gives a score only when the game's bot handler
 * says the bot should go for it, and execute then replaces the bot's subgoals with capture goals.
 * When the flag is in its INITIAL state, the route is built from up to two checkpoints from the
 * bot handler. While that route is running, a clear path to the flag makes execute swap it for a
 * direct goal.
 */
package com.brimeno.shoot.model.game.type.ctf.evaluators;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.CaptureGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.game.type.ctf.BotCheckpoint;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.game.type.ctf.FlagState;
import com.brimeno.shoot.util.math.MathUtil;

public final class EnemyFlagEvaluator extends GoalEvaluator
{
	private CaptureTheFlagMode game;

	/**
	 * Constructs a new evaluator to get the enemy flag.
	 *
	 * @param game the specific CTF game instance involved
	 */
	public EnemyFlagEvaluator(CaptureTheFlagMode game)
	{
		super(1.0F, "GET_ENEMY_FLAG");
		this.game = game;
	}

	@Override
	public final float calculateDesirability(BotPlayer bot)
	{
		float score = 0.0F;
		if (game.getBotHandler().shouldGetEnemyFlag(bot))
		{
			// The energy ratio is clamped to 0..0.5, so the score runs from 2.0 to 4.0; a ratio of
			// 0.3 gives 4 * (0.5 + 0.3) = 3.2, and any ratio from 0.5 up gives 4.0.
			score += 4.0F * (0.5F + MathUtil.clamp(EditorController.energyRatio(bot), 0.0F, 0.5F));
		}

		return score;
	}

	@Override
	public final void execute(BotPlayer bot)
	{
		ThinkGoal goals = bot.getEvasion();
		Flag flag = game.getFlagByOwner(bot.getTeamId());
		// The plan is rebuilt only when a different goal type is on top, so calling execute
		// repeatedly keeps an enemy-flag plan that is already running.
		if (goals.isTopGoalOtherThan(GoalType.CTF_GET_ENEMY_FLAG))
		{
			goals.removeAllSubgoals();
			goals.addSubgoal(new CaptureGoal(bot, flag.getBallPosition(), GoalType.CTF_GET_ENEMY_FLAG));
			// For a flag in its INITIAL state, checkpoint goals are added after the flag goal:
			// first the checkpoint after the nearest one (when it exists), then the nearest one
			// from the bot's position.
			if (flag.getState() == FlagState.INITIAL)
			{
				BotCheckpoint cp = game.getBotHandler().getNextCheckpoint(bot.getPosition(), bot.getTeamId());
				if (cp != null)
				{
					BotCheckpoint nextCP = game.getBotHandler().getNextCheckpoint(cp.getPosition(), bot.getTeamId());
					if (nextCP != null)
					{
						goals.addSubgoal(new CaptureGoal(bot, nextCP.getPosition(), GoalType.CTF_GET_ENEMY_FLAG, false));
					}

					goals.addSubgoal(new CaptureGoal(bot, cp.getPosition(), GoalType.CTF_GET_ENEMY_FLAG, false));
				}

				return;
			}
		}
		else if ((flag.getState() == FlagState.INITIAL) && 
				!((CaptureGoal)goals.peekTopGoal()).getTarget().equals(flag.getPosition()) && 
				PhysicsWorld.getInstance().isClear(bot.getPosition(), flag.getPosition(), 257))
		{
			// This branch assumes the top goal is a CaptureGoal; when its target is not the flag
			// position and the physics world reports a clear line to the flag, the checkpoint
			// route is dropped for one direct goal.
			goals.removeAllSubgoals();
			goals.addSubgoal(new CaptureGoal(bot, flag.getBallPosition(), GoalType.CTF_GET_ENEMY_FLAG));
		}
	}
}
