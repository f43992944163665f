/*
 * Declares what the game needs from a font: measuring text width, wrapped width, line height and
 * height, checking whether a character has a glyph, and drawing a string or a character range at a
 * point. The draw and drawRange overloads add optional colour, shadow override and FontAlign in
 * every combination, and withFontSize returns a Font for another size.
 */
package com.brimeno.shoot.util.font;

import com.brimeno.shoot.util.Color2;

public interface Font {
    Font withFontSize(float size);

    float getTextWidth(String text);

    int measureWidthWrapped(String text, float maxWidth);

    float getLineHeight();

    float getHeight();

    boolean canDisplay(char character);

    void draw(float x, float y, String text);

    void draw(float x, float y, String text, FontAlign align);

    void draw(float x, float y, String text, boolean overrideShadow);

    void draw(float x, float y, String text, boolean overrideShadow, FontAlign align);

    void draw(float x, float y, String text, Color2 color);

    void draw(float x, float y, String text, Color2 color, FontAlign align);

    void draw(float x, float y, String text, Color2 color, boolean overrideShadow);

    void draw(float x, float y, String text, Color2 color, boolean overrideShadow, FontAlign align);

    void drawRange(float x, float y, String text, Color2 color, int startIndex, int endIndex);

    void drawRange(float x, float y, String text, Color2 color, int startIndex, int endIndex, FontAlign align);

    void drawRange(float x, float y, String text, Color2 color, int startIndex, int endIndex, boolean overrideShadow);

    void drawRange(float x, float y, String text, Color2 color, int startIndex, int endIndex, boolean overrideShadow, FontAlign align);
}
