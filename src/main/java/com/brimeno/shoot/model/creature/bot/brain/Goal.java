/*
 * A goal has a type, an owner and a status that starts as INACTIVE; subclasses supply activate,
 * getStatus and terminate and move status through the GoalStatus values. activateIfInactive runs
 * activate only from INACTIVE, and reactivateIfFailed turns FAILED back into INACTIVE so that the
 * next activateIfInactive call runs activate again.
 */
package com.brimeno.shoot.model.creature.bot.brain;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;

import java.util.List;

public abstract class Goal implements MessageHandler {
    private GoalType goalType;

    protected Object owner;

    protected GoalStatus status;

    public final Object getOwner() {
        return owner;
    }

    public final GoalType getGoalType() {
        return goalType;
    }

    public Goal(Object owner, GoalType goalType) {
        this.goalType = goalType;

        this.owner = owner;

        this.status = GoalStatus.INACTIVE;
    }

    private boolean isActive() {
        return status == GoalStatus.ACTIVE;
    }

    public final boolean isComplete() {
        return status == GoalStatus.COMPLETED;
    }

    private boolean isInactive() {
        return status == GoalStatus.INACTIVE;
    }

    public final boolean isFailed() {
        return status == GoalStatus.FAILED;
    }

    /**
     * Returning false reports the message as not handled; CompositeGoal overrides this to pass
     * messages to its top subgoal.
     */
    @Override
    public boolean handleMessage(EntityMessage message) {
        return false;
    }

    public abstract void activate();

    public abstract GoalStatus getStatus();

    protected final void activateIfInactive() {
        if (isInactive()) {
            activate();
        }
    }

    protected final void reactivateIfFailed() {
        if (isFailed()) {
            status = GoalStatus.INACTIVE;
        }
    }

    public void reset() {
    }

    public abstract void terminate();

    /**
     * Appends the type name indented by one space per depth level, so depth 2 adds "  GET_ARMOR".
     */
    public void describe(List d, int depth) {
        String n = "";

        for (int i = 0; i < depth; i++) {
            n += " ";
        }

        d.add(n + goalType.toString());
    }
}
