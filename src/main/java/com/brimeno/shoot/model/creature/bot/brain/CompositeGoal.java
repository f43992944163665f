package com.brimeno.shoot.model.creature.bot.brain;

import com.brimeno.shoot.engine.entity.EntityMessage;

import java.util.List;
import java.util.Stack;

/**
 * Goal made of a stack of subgoals. Only the top of the stack is run, so subgoals must be pushed
 * in reverse order of execution.
 */
public abstract class CompositeGoal extends Goal {

    protected Stack<Goal> subgoals;

    public CompositeGoal(Object owner, GoalType goalType) {
        super(owner, goalType);
        this.subgoals = new Stack<Goal>();
    }

    /**
     * Pops and terminates finished goals from the top, then runs the new top. A COMPLETED top with
     * more goals below reports ACTIVE, so the parent keeps running and the next goal starts on the
     * next call. An empty stack reports COMPLETED.
     */
    protected final GoalStatus processSubgoals() {
        // Remove all completed and failed goals from the front of the subgoal list

        while (!subgoals.isEmpty() && (((Goal)subgoals.peek()).isComplete() || ((Goal)subgoals.peek()).isFailed())) {
            ((Goal)subgoals.pop()).terminate();
        }

        // If any subgoals remain, process the one at the front of the list
        if (!subgoals.isEmpty()) {
            // grab the status

            GoalStatus statusOfSubGoals = ((Goal)subgoals.peek()).getStatus();

            // We have to test for the special case where the front-most subgoal
            // reports 'completed' BUT there is a subsequent subgoal on the list

            // In this case the front-most goal should be removed and the next goal
            // should be processed. To ensure this happens the status returned
            // is 'active'
            if (statusOfSubGoals == GoalStatus.COMPLETED && subgoals.size() > 1) {
                return GoalStatus.ACTIVE;
            }

            // The last subgoal finished, so it is removed here and COMPLETED is passed up.
            if (statusOfSubGoals == GoalStatus.COMPLETED) {
                ((Goal)subgoals.pop()).terminate();
            }

            return statusOfSubGoals;
        }

        // No more subgoals to process - return 'completed'
        return GoalStatus.COMPLETED;
    }

    /**
     * Only the top subgoal gets the message.
     */
    protected final boolean forwardMessage(EntityMessage message) {
        // First, make sure there is a subgoal
        if (!subgoals.isEmpty()) {
            // Send the message to the subgoal at the front of the list
            // and return its result (false if no subgoal)
            return ((Goal)subgoals.peek()).handleMessage(message);
        }

        return false;
    }

    /**
     * Pushes onto the stack, so g runs before any subgoal already present.
     */
    public final void addSubgoal(Goal g) {
        subgoals.push(g);
    }

    /**
     * Terminates every subgoal before clearing, so none is left holding state.
     */
    public final void removeAllSubgoals() {
        for (int i = 0; i < subgoals.size(); i++) {
            ((Goal)subgoals.get(i)).terminate();
        }

        subgoals.clear();
    }

    @Override
    public void terminate() {
        removeAllSubgoals();
    }

    @Override
    public boolean handleMessage(EntityMessage message) {
        return forwardMessage(message);
    }

    @Override
    public void reset() {
        super.reset();

        for (int i = 0; i < subgoals.size(); i++) {
            ((Goal)subgoals.get(i)).reset();
        }
    }

    @Override
    public final void describe(List d, int depth) {
        super.describe(d, depth);

        for (int i = 0; i < subgoals.size(); i++) {
            ((Goal)subgoals.get(i)).describe(d, depth + 1);
        }
    }

}
