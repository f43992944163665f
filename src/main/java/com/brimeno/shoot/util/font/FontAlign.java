/*
 * Horizontal alignment; FontEngine shifts text by its measured width for RIGHT and CENTER.
 */
package com.brimeno.shoot.util.font;

public enum FontAlign {
    LEFT,
    RIGHT,
    CENTER;

    private FontAlign() {
    }
}
