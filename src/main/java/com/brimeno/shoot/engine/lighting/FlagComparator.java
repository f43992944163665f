/*
 * Orders light blockers by two flags: wall blocks sort before non-wall blocks, and among blockers
 * with the same wall flag, those whose isAffectedByFow is true sort first.
 */
package com.brimeno.shoot.engine.lighting;

import com.brimeno.shoot.model.lighting.LightBlocker;

import java.util.Comparator;

final class FlagComparator implements Comparator {
    private LightingEngine context;

    FlagComparator(LightingEngine context) {
    }

    /**
     * Each flag is checked only when the earlier one ties. For example, two non-wall blockers
     * where only the first is affected by Fow give -1, and any wall block compared with a non-wall
     * block gives -1 whatever their Fow flags are.
     */
    private static int compareFlags(LightBlocker blocker1,LightBlocker blocker2) {
        int toReturn = 0;
        if (blocker1.isWallBlock() == blocker2.isWallBlock()) {
            if (blocker1.isAffectedByFow() == blocker2.isAffectedByFow()) {
                toReturn = 0;
            } else {
                if (blocker1.isAffectedByFow()) {
                    toReturn = -1;
                } else {
                    toReturn = 1;
                }
            }
        } else {
            if (blocker1.isWallBlock()) {
                toReturn = -1;
            } else {
                toReturn = 1;
            }
        }
        return toReturn;
    }
    
    @Override
    public final int compare(Object o1,Object o2) {
        return compareFlags((LightBlocker)o1,(LightBlocker)o2);
    }
}
