/*
 * Supplies the sort order for the display-mode list built in TexturedWidget; the untyped compare
 * casts both arguments to DisplayMode, so any other element type throws ClassCastException.
 */
package com.brimeno.shoot;

import java.util.Comparator;

import org.lwjgl.opengl.DisplayMode;

/**
 * Orders display modes by width, then height, then bits per pixel, then frequency, all ascending.
 */
final class DisplayModeComparator implements Comparator {
	private TexturedWidget owner;

	DisplayModeComparator(TexturedWidget widget) {
	}

		private static int compare(DisplayMode o1, DisplayMode o2) {
			if (o1.getWidth() < o2.getWidth()) {
				return -1;
			} else if (o1.getWidth() == o2.getWidth()) {
				if (o1.getHeight() < o2.getHeight()) {
					return -1;
				} else if (o1.getHeight() == o2.getHeight()) {
					if (o1.getBitsPerPixel() == o2.getBitsPerPixel()) {
						// Ties fall back to subtraction: 800x600 at 60 Hz against the same mode at
						// 75 Hz gives -15, so 60 Hz sorts first.
						return o1.getFrequency() - o2.getFrequency();
					}
					return o1.getBitsPerPixel() - o2.getBitsPerPixel();
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		}
	public final int compare(Object o1, Object o2) {
		return compare((DisplayMode) o1, (DisplayMode) o2);
	}
}
