package com.brimeno.shoot.model.creature.bot.brain;

/**
 * Immutable enumeration expressing the state of a goal.
 */
public enum GoalStatus {
    /** Means that the goal is currently being executed. */
    ACTIVE,

    /** Initial state of a goal, means that it has not yet been executed. */
    INACTIVE,

    /** Means that the goal has been completed. */
    COMPLETED,

    /** Means that the goal has failed. */
    FAILED;
}
