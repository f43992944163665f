/*
 * Holds a reusable set of text style values (size, style flags, vertical spacing, horizontal
 * scale, tint, shadow) and passes them to a shared FontEngine for drawing, layout and width
 * measuring. Setters change this instance and return it for chaining, so every holder of a shared
 * instance sees the change. copy() gives a separate instance that still points at the same engine.
 * Each draw overload lowers y by fontSize * spacing. It uses the stored tint when the color
 * argument is null, and the stored shadow flag unless the overload takes its own.
 */
package com.brimeno.shoot.util.font.render;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;
import com.brimeno.shoot.util.gl.SpriteBatch2;
import com.brimeno.shoot.util.math.Transform2D;

import java.util.List;

/**
 * Styled font component: wraps an engine with size, style flags, width
 * scaling, spacing and tint so it can be reused for multiple draw calls.
 */
public final class StyledFont implements Font {
    /**
     * Zero until a setter runs, because the constructor leaves it at the Java default; every
     * engine call receives it as the glyph size.
     */
    private float fontSize;
    private int styleFlags;
    /**
     * Fraction of fontSize that is added to the height and subtracted from y on every draw; it is
     * zero by default, which leaves y unchanged.
     */
    private float spacing;
    /**
     * Horizontal glyph scale passed to the engine; it is 1.0 by default and narrow() sets it to
     * 0.85.
     */
    private float scaleX;
    /**
     * Read only in getHeight, where it multiplies fontSize; it is 1.0 by default.
     */
    private float widthScale;
    private FontEngine engine;
    /**
     * Default draw color, replaced for a single call when an overload gets a non-null color.
     */
    private Color2 tint;
    /**
     * False by default; overloads that take overrideShadow ignore it.
     */
    private boolean shadow;

    /** Wraps a font engine with default size/style. */
    public StyledFont(FontEngine engine) {
        this.engine = engine;
        this.tint = Color2.DEFAULT.copy();
        this.widthScale = 1.0f;
        this.scaleX = 1.0f;
    }

    /** Returns a copy sharing the engine but carrying all style properties. */
    public StyledFont copy() {
        // The engine reference is shared, while the tint gets its own copy() instead of the same
        // reference.
        StyledFont copy = new StyledFont(this.engine);
        copy.fontSize = this.fontSize;
        copy.styleFlags = this.styleFlags;
        copy.widthScale = this.widthScale;
        copy.spacing = this.spacing;
        copy.tint = this.tint.copy();
        copy.shadow = this.shadow;
        copy.scaleX = this.scaleX;
        return copy;
    }

    @Override
    public boolean canDisplay(char ch) {
        return this.engine.canDisplay(ch);
    }

    /** Sets the font size and returns this for chaining. */
    public StyledFont setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** Sets the style flags passed to the engine. */
    public StyledFont setStyleFlags(int flags) {
        this.styleFlags = flags;
        return this;
    }

    /** Sets the shadow flag used when a draw call gives none. */
    public StyledFont setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public StyledFont setWidthScale(float scale) {
        this.widthScale = scale;
        return this;
    }

    public StyledFont setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    private StyledFont mixTint(Color2 color) {
        // mix is called on the stored tint object and nothing is reassigned, so its effect reaches
        // every later draw that falls back to this.tint.
        this.tint.mix(color);
        return this;
    }

    /** Switches to a fixed narrow horizontal scale; the argument is ignored. */
    public StyledFont narrow(float scale) {
        this.scaleX = 0.85f;
        return this;
    }

    @Override
    public Font withFontSize(float size) {
        // Same effect as setFontSize, but typed as Font to satisfy the interface.
        this.fontSize = size;
        return this;
    }

    @Override
    public float getHeight() {
        // Example: fontSize 10, widthScale 1, spacing 0.2 and an ortho height of 30 give (10 + 2)
        // * (30 / 15) = 24. The result therefore follows the renderer's current ortho height.
        float cs = GameEngine.getRenderer().getOrthoHeight();
        return (this.fontSize * this.widthScale + this.fontSize * this.spacing) * (cs / 15.0f);
    }

    @Override
    public float getLineHeight() {
        // Line height is the same value as getHeight, with spacing included.
        return getHeight();
    }

    @Override
    public float getTextWidth(String text) {
        // Passes scaleX but neither spacing nor widthScale, so the measured width ignores those
        // two settings.
        return this.engine.measureWidth(this.fontSize, text, this.styleFlags, this.scaleX);
    }

    @Override
    public int measureWidthWrapped(String text, float maxWidth) {
        return this.engine.measureWidthWrapped(this.fontSize, text, this.styleFlags, this.scaleX, maxWidth);
    }

    /** Draws at (x,y) using the configured spacing/style. */
    @Override
    public void draw(float x, float y, String text) {
        // Example: fontSize 10 and spacing 0.2 pass y - 2 to the engine; every other draw overload
        // applies the same shift.
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, this.tint, this.styleFlags, this.shadow,
                FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, FontAlign alignment) {
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, this.tint, this.styleFlags, this.shadow,
                alignment, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, boolean overrideShadow) {
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, this.tint, this.styleFlags,
                overrideShadow, FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, boolean overrideShadow, FontAlign alignment) {
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, this.tint, this.styleFlags,
                overrideShadow, alignment, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, Color2 color) {
        // A null color falls back to the stored tint for this call only.
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, tint, this.styleFlags, this.shadow,
                FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, Color2 color, FontAlign alignment) {
        Color2 tint = color != null ? color : this.tint;
        // This overload draws at (x,y) with the given alignment.
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, tint, this.styleFlags,
                this.shadow, alignment, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, Color2 color, boolean overrideShadow) {
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, tint, this.styleFlags, overrideShadow,
                FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void draw(float x, float y, String text, Color2 color, boolean overrideShadow, FontAlign alignment) {
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text, x, y - this.fontSize * this.spacing, tint, this.styleFlags, overrideShadow,
                alignment, this.scaleX);
    }

    @Override
    public void drawRange(float x, float y, String text, Color2 color, int start, int end) {
        Color2 tint = color != null ? color : this.tint;
        // substring(start, end) throws StringIndexOutOfBoundsException when start is negative, end
        // exceeds the length, or start is greater than end. The slice is drawn from x with left
        // alignment.
        this.engine.draw(this.fontSize, text.substring(start, end), x, y - this.fontSize * this.spacing, tint,
                this.styleFlags, this.shadow, FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void drawRange(float x, float y, String text, Color2 color, int start, int end, FontAlign alignment) {
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text.substring(start, end), x, y - this.fontSize * this.spacing, tint,
                this.styleFlags, this.shadow, alignment, this.scaleX);
    }

    @Override
    public void drawRange(float x, float y, String text, Color2 color, int start, int end, boolean overrideShadow) {
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text.substring(start, end), x, y - this.fontSize * this.spacing, tint,
                this.styleFlags, overrideShadow, FontAlign.LEFT, this.scaleX);
    }

    @Override
    public void drawRange(float x, float y, String text, Color2 color, int start, int end, boolean overrideShadow,
            FontAlign alignment) {
        Color2 tint = color != null ? color : this.tint;
        this.engine.draw(this.fontSize, text.substring(start, end), x, y - this.fontSize * this.spacing, tint,
                this.styleFlags, overrideShadow, alignment, this.scaleX);
    }

    public List layout(String text, Color2 color, FontAlign alignment, Transform2D xform) {
        Color2 tint = color != null ? color : this.tint;
        // Lays out at origin (0, -fontSize * spacing) and leaves placement to xform; the engine's
        // list is returned untyped.
        return this.engine.layout(this.fontSize, text, 0.0f, 0.0f - this.fontSize * this.spacing,
                tint, this.styleFlags, alignment, this.scaleX, xform);
    }

    public void drawBatched(String text, Color2 color, FontAlign alignment, SpriteBatch2 batch, Transform2D xform) {
        Color2 tint = color != null ? color : this.tint;
        // Uses the same origin and tint fallback as layout, and passes the caller's SpriteBatch2
        // and transform through to the engine.
        this.engine.drawBatched(this.fontSize, text, 0.0f, 0.0f - this.fontSize * this.spacing, tint,
                this.styleFlags, alignment, this.scaleX, batch, xform);
    }

    @Override
    public Object clone() {
        // Returns copy() instead of calling super.clone(), so the result carries the same style
        // values that copy() gives.
        return copy();
    }
}
