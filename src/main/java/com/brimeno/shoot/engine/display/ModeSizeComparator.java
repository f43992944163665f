/*
 * Orders display mode wrappers by width and then by height, so sorting a list with it puts
 * resolutions in ascending order. Both arguments are cast to DisplayModeWrapper before comparing.
 */
package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.engine.display2.DisplayModeWrapper;

import java.util.Comparator;

final class ModeSizeComparator implements Comparator {

	ModeSizeComparator(WindowManager windowManager) {
	}

	// compare two modes by width, then by height
	// -1 if m1<m2
	// 1 otherwise
	private static int compareSizes(DisplayModeWrapper m1, DisplayModeWrapper m2) {
		int result = 0;
		if (m1.getWidth() < m2.getWidth()) {
			result = -1;
		}
		else if (m1.getWidth()==m2.getWidth()) {
			// Height only settles ties in width, so 1280x720 sorts before 1280x960.
			if (m1.getHeight() < m2.getHeight()) {
				result = -1;
			}
			else {
				result = 1;
			}
		}
		else {
			result = 1;
		}
		
		return result;
	}
	
	@Override
	public final int compare(Object arg0, Object arg1) {
		DisplayModeWrapper m1 = (DisplayModeWrapper) arg0;
		DisplayModeWrapper m2 = (DisplayModeWrapper) arg1;
		return compareSizes(m1, m2);
	}
}
