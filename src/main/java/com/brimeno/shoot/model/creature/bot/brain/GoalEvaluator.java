package com.brimeno.shoot.model.creature.bot.brain;

import com.brimeno.shoot.model.creature.bot.BotPlayer;

/**
 * Scores one possible goal and installs it when chosen. The weight scales the score, and names
 * identify the evaluator.
 */
public abstract class GoalEvaluator {
    /**
     * "Bias", a number to alter the weighting of this goal
     */
    protected float weight;
    
    /**
     * Returns the desirability of this goal. Greater numbers represent greater
     * desirability.
     */
    public abstract float calculateDesirability(BotPlayer player);
    
    /**
     * Called when the brain decides to explicitly pursue this goal.
     */
    public abstract void execute(BotPlayer player);
    
    private String name;
    
    public GoalEvaluator(float weight, String name) {
        this.weight = weight;
        this.name = name;
    }

    public final String getName() {
        return name;
    }
    
}
