package com.brimeno.shoot.editor.util;

import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.ImageData;
import com.brimeno.shoot.util.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

/**
 * Keeps named hardware cursors in a static map; loading and applying are synchronized on the
 * class.
 */
public final class CursorManager {
    
    private static HashMap cursors = new HashMap();
    
    
    /**
     * Loads the specified image as a cursor. The image width and height
     * must be multiples of 16. If the hardware does not support 8 bit alpha,
     * pixels are made either fully transparent or fully opaque.
     *
     * @param ref The reference to the file defining the image to use
     * as the cursor
     * @param x The x-coordinate of the cursor hotspot
     * @param y The y-coordinate of the cursor hotspot
     * @param name The name under which the cursor is stored
     */
    public static synchronized void loadCursor(String ref, int x, int y, String name) {
        // True only when the hardware supports 8 bit alpha; otherwise alpha is thresholded below.
        boolean supportsCursors = (Cursor.getCapabilities() & Cursor.CURSOR_8_BIT_ALPHA) != 0;
        
        ImageData data = null;
        
        try {
            data = Utils.decodePng(ResourceLoader.openResource(ref), true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        int fudge = 0;
        // If decoding threw, data is still null here and this line throws a NullPointerException.
        int width = data.width;
        int height = data.height;
        
        if ((width % 16 != 0) || (height % 16 != 0)) {
            throw new RuntimeException("Cursor must be multiple of 16");
        }
        
        ByteBuffer buffer = data.pixels;
        buffer.rewind();
        IntBuffer cursorImageBuffer = BufferUtils.createIntBuffer(width * height);
        // Rows are written from the bottom up (i counts down from height - 1), so the decoded rows
        // end up vertically flipped in the cursor buffer.
        for (int i = height - 1; i >= 0; i--) {
            for (int j = 0; j < width; j++) {
                int red = buffer.get() & 0xFF;
                int green = buffer.get() & 0xFF;
                int blue = buffer.get() & 0xFF;
                int alpha = buffer.get() & 0xFF;
                
                if (!supportsCursors) {
                    // Alpha below 127 becomes fully transparent black and anything else becomes
                    // fully opaque, e.g. alpha 126 maps to 0 and alpha 200 maps to 255.
                    if (alpha < 127) {
                        alpha = 0;
                        blue = 0;
                        green = 0;
                        red = 0;
                    } else {
                        alpha = 255;
                    }
                }
                
                // Packs the pixel as ARGB, e.g. red 255 with alpha 255 gives 0xFFFF0000.
                cursorImageBuffer
                        .put(((i + fudge) * width) + j,
                             (alpha << 24) |
                             (red << 16) |
                             (green << 8) |
                             blue);
            }
        }
        
        // A hotspot outside the image falls back to x = 0 and y = height - 1, which becomes
        // hotspot y 0 after the flip below.
        if ((x < 0) || (x >= width) || (y < 0) || (y >= height)) {
            x = 0;
            y = height - 1;
        }
        try {
            // The hotspot y is given as height - 1 - y to match the flipped rows. A name loaded twice
            // replaces the earlier cursor.
            Cursor cursor = new Cursor(width, height, x, height - 1 - y, 1, cursorImageBuffer, null);
            cursors.put(name, cursor);
        } catch (LWJGLException exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Applies a cursor loaded with {@code loadCursor}. If no cursor was loaded
     * under this name there is no effect.
     *
     * @param name The cursor's name, as given to {@code loadCursor}
     */
    public static synchronized void applyCursor(String name) {
        Cursor cursor;
        if ((cursor = (Cursor) cursors.get(name)) != null) {
            try {
                // Sets the native cursor only when a different one is active, so calling this
                // every frame does no redundant native work.
                if (!cursor.equals(Mouse.getNativeCursor())) {
                    Mouse.setNativeCursor(cursor);
                }
            } catch (LWJGLException exception) {
                exception.printStackTrace();
            }
        }
    }
    
}
