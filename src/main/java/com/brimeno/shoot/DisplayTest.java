/*
 * Prints the display modes that LWJGL reports: first every mode, then a reduced list that keeps
 * one mode per resolution. The constructor does all the work and writes both lists in a single
 * println, so main only has to create an instance. getAvailableDisplayModes builds the reduced
 * list by picking, for each width and height, the mode whose refresh rate is closest to 60 Hz.
 */
package com.brimeno.shoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class DisplayTest {
    public static void main(String[] args) {
       new DisplayTest();                               
    }
    
    public DisplayTest() {
        try {
            StringBuffer buffer = new StringBuffer();
            DisplayMode[] modes = Display.getAvailableDisplayModes();
            buffer.append("############# ALL MODES ############\n");
            appendModes(buffer, modes);
            // This second query asks the platform again instead of reusing the array above, and
            // its failures come back as RuntimeException, which the catch below does not handle.
            modes = getAvailableDisplayModes();
            buffer.append("############# SELECTED MODES ############\n");
            appendModes(buffer, modes);
            System.out.println(buffer.toString());
        } catch (LWJGLException e) {
            e.printStackTrace();
        }
    }

    private static void appendModes(StringBuffer buffer, DisplayMode[] modes) {
        for (DisplayMode mode : modes) {
            buffer.append("- mode : " + mode + "\n");                
        }        
    }

    private DisplayMode[] getAvailableDisplayModes() {
        List<DisplayMode> modes = new ArrayList<DisplayMode>();

        try {
            Map<String, DisplayMode> platformModes = new HashMap<String, DisplayMode>();

            for (DisplayMode mode : Display.getAvailableDisplayModes()) {
                // Keys are resolutions such as "1024x768", so modes that differ only in frequency
                // or color depth compete for one slot.
                String key = mode.getWidth() + "x" + mode.getHeight();
                if (!platformModes.containsKey(key)) {
                    platformModes.put(key, mode);
                } else {
                    DisplayMode otherMode = platformModes.get(key);

                    int modeDelta = (60 - mode.getFrequency());
                    int otherModeDelta = (60 - otherMode.getFrequency());

                    modeDelta = Math.abs(modeDelta);
                    otherModeDelta = Math.abs(otherModeDelta);

                    // The mode closer to 60 Hz wins, so 75 Hz (delta 15) loses to 60 Hz (delta 0).
                    // On a tie such as 50 Hz against 70 Hz (delta 10 each), the higher bits per
                    // pixel wins, and with equal depth the mode seen first stays.
                    if (otherModeDelta > modeDelta) {
                        platformModes.put(key, mode);
                    } else
                    if (otherModeDelta == modeDelta) {
                        if (mode.getBitsPerPixel() > otherMode.getBitsPerPixel()) {
                            platformModes.put(key, mode);
                        }
                    }
                }
            }

            modes.addAll(platformModes.values());

        } catch (Exception e) {
            throw new RuntimeException("Cannot get available display modes", e);
        }

        Collections.sort(modes, new DisplayModeComparator(null));

        return modes.toArray(new DisplayMode[0]);
    }

}
