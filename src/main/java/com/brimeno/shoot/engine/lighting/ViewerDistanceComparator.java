/*
 * Orders light blockers so that non-wall blockers sort before wall blockers. Wall blockers compare
 * equal to each other, and non-wall blockers are ordered by the squared distance from the viewer's
 * position to their centers, farthest first. The viewer used is only the one given to setViewer,
 * and the field starts null, so setViewer must be called before two non-wall blockers are
 * compared.
 */
package com.brimeno.shoot.engine.lighting;

import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.model.lighting.LightBlocker;

import java.util.Comparator;

/**
 *  Comparator for sorting by distance from a given viewer to a light blocker.
 */
final class ViewerDistanceComparator implements Comparator {
    private BaseLight viewer = null;
    private LightingEngine context;
    
    public ViewerDistanceComparator(LightingEngine context,BaseLight viewer) {
    }
    
    public final void setViewer(BaseLight viewer) {
        this.viewer = viewer;
    }
    
    private int compareDistance(LightBlocker blocker1,LightBlocker blocker2) {
        int toReturn = 0;

        // A wall blocker first against a non-wall blocker gives 1, so the wall sorts later.
        if (blocker1.isWallBlock()) {
            if (blocker2.isWallBlock()) {
                toReturn = 0;
            } else {
                toReturn = 1;
            }
        } else {
            if (blocker2.isWallBlock()) {
                toReturn = -1;
            } else {
                // Squared distances give the same order as true distances without a square root.
                // Example: dist0 4 and dist1 9 return 1, so the nearer blocker1 sorts after
                // blocker2; equal distances leave 0.
                float dist0 = blocker1.getCenter().distanceSquared(viewer.getPosition());
                float dist1 = blocker2.getCenter().distanceSquared(viewer.getPosition());
                if (dist0 < dist1) {
                    toReturn = 1;
                } else {
                    if (dist0 > dist1) {
                        toReturn = -1;
                    }
                }
            }
        }
        return toReturn;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareDistance((LightBlocker)o1,(LightBlocker)o2);
    }
}
