/*
 * Orders layer groups by ascending numeric level for LayerManager's group list: compare returns -1
 * when the first level is lower and 1 otherwise, so equal levels also yield 1.
 */
package com.brimeno.shoot.engine.layer;

import java.util.Comparator;

final class LevelComparator implements Comparator {
	
	private LayerManager layerManager;
	
	LevelComparator(LayerManager layerManager) {
	}
	
	private static int compareLevels(LayerGroup spriteLayer1, LayerGroup spriteLayer2) {
        if (spriteLayer1.getLevel().getLevel() < spriteLayer2.getLevel().getLevel())
        	return -1;
        else
        	return 1;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
        LayerGroup spriteLayer1 = (LayerGroup)arg0;
        LayerGroup spriteLayer2 = (LayerGroup)arg1;
        if (spriteLayer1.getLevel().getLevel() < spriteLayer2.getLevel().getLevel())
        	return -1;
        else
        	return 1;
	}
}
