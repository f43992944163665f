/*
 * Lists the goal kinds, each tagged with a group number and, for goals that fetch an item, the
 * PickableType it fetches. getFromPickableType maps an item type back to its goal through a static
 * cache filled on demand.
 */
package com.brimeno.shoot.model.creature.bot.brain;

import com.brimeno.shoot.model.entity.pickable.PickableType;

import java.util.HashMap;
import java.util.Map;

public enum GoalType {
    BRAIN(1),

    EXPLORE(2),

    FOLLOW_PATH(3),

    TRAVERSE_EDGE(4),

    SEEK_TO_POSITION(5),

    MOVE_TO_POSITION(6),

    HUNT_TARGET(7),

    DODGE_SIDE_TO_SIDE(8),

    ATTACK_TARGET(9),

    GET_HEALTH(10, PickableType.HEALTH),

    GET_W_MACHINE_GUN(11, PickableType.W_MACHINE_GUN),

    GET_W_SHOT_GUN(11, PickableType.W_SHOT_GUN),

    GET_W_BOUNCE_BABY(11, PickableType.W_BOUNCE_BABY),

    GET_W_RED_PLASMA(11, PickableType.W_RED_PLASMA),

    GET_W_RAIL_GUN(11, PickableType.W_RAIL_GUN),

    GET_W_BIG_MAMA(11, PickableType.W_BIG_MAMA),

    GET_W_ROCKET_LAUNCHER(11, PickableType.W_ROCKET_LAUNCHER),

    GET_W_BLASTER(11, PickableType.W_BLASTER),

    GET_W_FLAME_THROWER(21, PickableType.W_FLAME_THROWER),

    GET_ARMOR(12, PickableType.ARMOR),

    GET_QUAD_DAMAGE(13, PickableType.QUAD_DAMAGE),

    GUARD_POSITION(14),
    
    WAIT(15),

    CAPTURE_TARGET(16),

    CTF_BACK_HOME(17),

    CTF_GET_ENEMY_FLAG(18),
    
    CTF_GET_TEAM_FLAG(19),

    FOLLOW_POSITION(20);

    private PickableType pickableType;

    /**
     * Several constants share a number, such as the weapon-fetching goals at 11, so a group
     * comparison treats them as one kind of goal.
     */
    private int group;
    
    private GoalType(int group) {
        this(group, null);
    }

    private GoalType(int group, PickableType pt) {
        this.pickableType = pt;
        this.group = group;
    }
    
    public final int getGroup() {
        return group;
    }
    
    private static Map picks = new HashMap();

    public static GoalType getFromPickableType(PickableType pt) {

        GoalType result = (GoalType)picks.get(pt);

        // On a cache miss the constants are scanned in declaration order and the first match is
        // stored, so GET_ARMOR is found by a scan once and by a map lookup after that; a type with
        // no matching constant is never stored and yields null on each call.
        if (result == null) {
            GoalType[] types = GoalType.values();

            for (int i = 0; i < types.length; i++) {
                if (types[i].pickableType == pt) {
                    result = types[i];
                    picks.put(pt, result);
                    break;
                }
            }
        }

        return result;

    }
}
