package com.brimeno.shoot.model.creature.bot.brain.goal;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.CompositeGoal;
import com.brimeno.shoot.model.creature.bot.brain.Goal;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalStatus;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.WeaponEvaluator;
import com.brimeno.shoot.model.creature.bot.config.BotWeights;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.util.IntervalTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The {@link ThinkGoal} is what steers the {@link BotPlayer}
 * <p>
 * This is in essence the root Goal of the bot. It holds a list of
 * {@link GoalEvaluator}s and periodically evaluates all of them, executing the
 * one with the highest desirability, i.e. it <b>think</b>s about what to do
 * next.
 */
public final class ThinkGoal extends CompositeGoal {
	/**
	 * Used for deciding ThinkGoal's top subgoal
	 */
	private List evaluators = new ArrayList();
	/**
	 * Used to check when to arbitrate to pick a new Goal to run
	 */
	private IntervalTimer timer;
	/**
	 * FOR DEBUGGING
	 */
	private HashMap scores = new HashMap();

	/**
	 * The interval of 4 is handed to IntervalTimer as given; its unit is whatever IntervalTimer
	 * measures in.
	 */
	public ThinkGoal(final BotPlayer bot) {
		super(bot, GoalType.BRAIN);
		timer = new IntervalTimer(4f);
	}

	public final void init() {
		timer.init();
		subgoals.clear();
	}

	/**
	 * Add a given goal evaluator.
	 * 
	 * @param evaluator evaluator to add
	 */
	public final void addEvaluator(final GoalEvaluator evaluator) {
		evaluators.add(evaluator);
	}

	/**
	 * Creates the evaluators for various behaviors based on current level
	 * information
	 */
	public final void createEvaluators(final GameplayScreen level, final BaseGameType gType) {
		// init() runs first so the timer restarts and stale subgoals from the previous level are
		// dropped before evaluators are rebuilt.
		init();
		// Clearing before setupBotBrain lets the game type add its evaluators to an empty list;
		// evaluators from a previous level never carry over.
		evaluators.clear();

		// Allow modes to add to our evaluators
		gType.setupBotBrain(this);

		final GameMap map = level.getLevel();
		// create evaluators for all placed weapons
		for (final Weapon weapon : (List<Weapon>) Weapon.getAll()) {
			final PickableType type = weapon.getPickableType();
			// Only weapons that are placed on this map get an evaluator; addPickableEvaluator
			// checks that.
			addPickableEvaluator(map, type);
		}
	}

	private void addPickableEvaluator(final GameMap map, final PickableType type) {
		if (map.hasPickable(type)) {
			final BotWeights config = ((BotPlayer) owner).getConfigOverride();
			// A bot whose seed equals the pickable's subType weighs that weapon 1.5 times, e.g. a
			// weight of 0.4 becomes 0.6.
			final float multiplier = ((BotPlayer) owner).getBotSeed() == type.subType ? 1.5f : 1f;

			evaluators.add(new WeaponEvaluator(config.getPickableWeight(type) * multiplier, type, this));
		}
	}

	@Override
	public final void activate() {
		arbitrate();
		status = GoalStatus.ACTIVE;
	}

	/**
	 * Processes the subgoals; once they are completed or failed this goal
	 * becomes inactive.
	 */
	@Override
	public final GoalStatus getStatus() {
		activateIfInactive();
		final GoalStatus subgoalStatus = processSubgoals();
		// After its subgoals finish or fail, the root goal goes inactive, so the next getStatus
		// call re-arbitrates through activateIfInactive.
		if (subgoalStatus == GoalStatus.COMPLETED || subgoalStatus == GoalStatus.FAILED) {
			status = GoalStatus.INACTIVE;
		}
		return status;
	}

	/**
	 * This method iterates through each evaluator and selects the one that has
	 * the highest score (for a given bot). It then executes that evaluator.
	 */
	private void arbitrate() {
		// Starting at zero with >= means an evaluator scoring exactly 0 can still be picked, and
		// on a tie the later evaluator in the list wins.
		float best = 0.0f;
		GoalEvaluator mostDesirable = null;
		float desirability;

		scores.clear();
		for (int i = 0; i < evaluators.size(); ++i) {
			GoalEvaluator curDes = (GoalEvaluator) evaluators.get(i);
			desirability = curDes.calculateDesirability((BotPlayer) owner);

			if (desirability >= best) {
				best = desirability;
				mostDesirable = curDes;
			}
		}
		// With no evaluators, or with every score below zero, mostDesirable stays null and
		// nothing is executed.
		if (mostDesirable == null) {
			return;
		}
		mostDesirable.execute((BotPlayer) owner);

		// scores only ever holds the winner, marked with ">> ", because it is cleared at the start
		// and nothing else is put into it.
		scores.remove(mostDesirable.getName());
		scores.put(">> " + mostDesirable.getName(), best);
	}

	/**
	 * Checks if top goal is other than given type
	 * 
	 * @param type GoalType to check
	 * @return true if different type, false otherwise
	 */
	public final boolean isTopGoalOtherThan(final GoalType type) {
		if (!subgoals.isEmpty()) {
			final Goal g = (Goal) subgoals.peek();
			return g.getGoalType() != type;
		}
		// With no subgoal, the answer is true: "no goal" counts as being other than any type.
		return true;
	}

	public final Goal peekTopGoal() {
		if (!subgoals.isEmpty()) {
			return (Goal) subgoals.peek();
		}
		return null;
	}

	/**
	 * Checks if top goal is to another group
	 * 
	 * @param type GoalType to check
	 * @return true if different group, false otherwise
	 */
	public final boolean isTopGoalOtherGroup(final GoalType type) {
		if (!subgoals.isEmpty()) {
			final Goal g = (Goal) subgoals.peek();
			return g.getGoalType().getGroup() != type.getGroup();
		}
		// An empty subgoal stack counts as a different group.
		return true;
	}

	/*
	 * Re-arbitrates whenever the timer interval has elapsed, so the bot keeps
	 * switching to the most desirable goal.
	 */
	public final void update(final long currentTime) {
		// Arbitration also runs on activation; this call adds the periodic re-check between
		// activations.
		if (timer.tick(currentTime)) {
			arbitrate();
		}
	}

	/**
	 * Should not need to terminate
	 */
	@Override
	public final void terminate() {

	}

}
