package com.brimeno.shoot.util.font;

import com.brimeno.shoot.util.Color2;

/**
 * Text rendering contract; draw variants combine colour, a character range, a matrix reset and
 * alignment.
 */
public interface Font {
    /**
     * Returns a Font, so a scale can be set and a draw chained in one expression.
     */
    Font setScale(float scale);

    float getStringWidth(String text);

    int getWrapIndex(String text, float maxWidth);

    float getAscent();

    float getHeight();

    boolean hasGlyph(char character);

    void drawString(float x, float y, String text);

    void drawStringAligned(float x, float y, String text, FontAlign align);

    void drawStringMatrix(float x, float y, String text, boolean resetMatrix);

    void drawStringMatrixAligned(float x, float y, String text, boolean resetMatrix, FontAlign align);

    void drawStringColored(float x, float y, String text, Color2 color);

    void drawStringColoredAligned(float x, float y, String text, Color2 color, FontAlign align);

    void drawStringColoredMatrix(float x, float y, String text, Color2 color, boolean resetMatrix);

    void drawStringColoredMatrixAligned(float x, float y, String text, Color2 color, boolean resetMatrix, FontAlign align);

    /**
     * startIndex and endIndex choose the part of text to draw; the other arguments match the
     * unbounded variants.
     */
    void drawStringBounded(float x, float y, String text, Color2 color, int startIndex, int endIndex);

    void drawStringBoundedAligned(float x, float y, String text, Color2 color, int startIndex, int endIndex, FontAlign align);

    void drawStringBoundedMatrix(float x, float y, String text, Color2 color, int startIndex, int endIndex, boolean resetMatrix);

    void drawStringBoundedMatrixAligned(float x, float y, String text, Color2 color, int startIndex, int endIndex, boolean resetMatrix, FontAlign align);
}
