/*
 * Loads a bitmap font from a .fnt descriptor and its matching .png atlas, turns each glyph's pixel
 * rectangle into texture coordinates once at construction, then measures and renders strings with
 * them. Every measuring and drawing path walks the text with the same per-character advance,
 * (xadvance × scaleX − spacing) × scale, and substitutes the space glyph for characters the font
 * lacks, so measured widths match drawn ones. Output goes one of three ways: immediate-mode GL
 * quads in draw, a list of transformed SpriteGeometry in layout, or a shared scratch quad pushed
 * into a SpriteBatch2 in drawBatched.
 */
package com.brimeno.shoot.util.font.render;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.batch2.SpriteGeometry;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.FontAlign;
import com.brimeno.shoot.util.gl.SpriteBatch2;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;

import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class FontEngine {
    private static int padding = 9;
    private static int textureSize = 512;
    private static int charLimit = 128;
    public static final char[] xChars = new char[]{'x', 'e', 'a', 'o', 'n', 's', 'r', 'c', 'u', 'm', 'v', 'w', 'z'};
    public static final char[] capChars = new char[]{'M', 'N', 'B', 'D', 'C', 'E', 'F', 'K', 'A', 'G', 'H', 'I', 'J', 'L', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Shared by every FontEngine instance and rewritten for each glyph in drawBatched, so only one
     * glyph's data is held in it at a time.
     */
    private static GlyphQuad scratchQuad = new GlyphQuad();
    /**
     * Atlas texture; its width and height feed computeUvs, and its GL texture id becomes each
     * quad's layer.
     */
    private Texture2 texture;
    private FontData fontData;

    public FontEngine(String path, Color2 color) {
        // Resolves the path to a resource entry, from which the private constructor derives the
        // atlas path.
        this(ResourceLoader.findResource(path), color);
    }

    private FontEngine(ResourceEntry entry, Color2 color) {
        // The atlas is expected beside the descriptor, so fonts/main.fnt becomes fonts/main.png;
        // every occurrence of .fnt in the path is replaced.
        String texturePath = entry.path.replace(".fnt", ".png");
        TextureManager textureManager;
        this.texture = (textureManager = GameEngine.getAssetReloader()).loadOrCreate(texturePath, null, color);
        this.texture.setMipMaps(true);
        this.fontData = new FontData(entry, false);
        // Must run after the texture is loaded, because the UVs divide by the atlas width and
        // height.
        this.computeUvs(this.fontData);
    }

    private void computeUvs(FontData data) {
        // Reciprocals turn pixel positions into 0..1 coordinates: on a 512-wide atlas a glyph at
        // srcX 64 with width 16 gets u 0.125 and u2 0.15625.
        float invWidth = 1.0F / (float)this.texture.getWidth();
        float invHeight = 1.0F / (float)this.texture.getHeight();
        this.texture.getWidth();
        this.texture.getHeight();
        Glyph[][] glyphs = data.glyphs;

        // Exactly 128 pages are visited, so glyphs must have at least 128 rows or indexing throws;
        // null pages and null slots are skipped.
        for(int page = 0; page < 128; ++page) {
            Glyph[] row;
            if ((row = glyphs[page]) != null) {
                int length = row.length;

                for(int index = 0; index < length; ++index) {
                    Glyph glyph;
                    if ((glyph = row[index]) != null) {
                        float left = (float)glyph.srcX;
                        float right = (float)(glyph.srcX + glyph.width);
                        float top = (float)glyph.srcY;
                        float bottom = (float)(glyph.srcY + glyph.height);
                        glyph.u = 0.0F + left * invWidth;
                        glyph.u2 = 0.0F + right * invWidth;
                        // When not flipped, v and v2 swap so that v holds the glyph's bottom
                        // source edge and v2 its top.
                        if (data.flipped) {
                            glyph.v = 0.0F + top * invHeight;
                            glyph.v2 = 0.0F + bottom * invHeight;
                        } else {
                            glyph.v2 = 0.0F + top * invHeight;
                            glyph.v = 0.0F + bottom * invHeight;
                        }
                    }
                }
            }
        }

    }

    // Converts a font size into a scale factor relative to the font's line height and the renderer scale.
    private float toFontScale(float size) {
        // Example: size 15 with lineHeight 30 and an ortho height of 600 gives 15 / 30 × 600 / 15
        // = 20.
        return size / (float)this.fontData.lineHeight * (float)GameEngine.getRenderer().getOrthoHeight() / 15.0F;
    }

    public final float measureWidth(float size, CharSequence text, int spacing, float scaleX) {
        // Characters without a glyph fall back to space; if the font has no space glyph either,
        // such a character throws NullPointerException.
        Glyph space = this.fontData.getGlyph(' ');
        float width = 0.0F;
        float scale = this.toFontScale(size);

        for(int i = 0; i < text.length(); ++i) {
            char character = text.charAt(i);
            Glyph glyph;
            if ((glyph = this.fontData.getGlyph(character)) == null) {
                glyph = space;
            }

            // A positive spacing pulls characters together. Example: xadvance 10, scaleX 1,
            // spacing 2 and scale 2 add 16 per character.
            width += ((float)glyph.xadvance * scaleX - (float)spacing) * scale;
        }

        return width;
    }

    /**
     * Returns the index of the first character whose advance pushes the running width past
     * maxWidth, using the same step as measureWidth.
     */
    public final int measureWidthWrapped(float size, CharSequence text, int spacing, float scaleX, float maxWidth) {
        Glyph space = this.fontData.getGlyph(' ');
        float width = 0.0F;
        float scale = this.toFontScale(size);

        for(int i = 0; i < text.length(); ++i) {
            char character = text.charAt(i);
            Glyph glyph;
            if ((glyph = this.fontData.getGlyph(character)) == null) {
                glyph = space;
            }

            // Example: at 16 per character and maxWidth 40 the width reaches 16, 32, then 48 at
            // index 2, so 2 is returned.
            if ((width += ((float)glyph.xadvance * scaleX - (float)spacing) * scale) > maxWidth) {
                return i;
            }
        }

        // When nothing overflows this is the last index, or -1 for empty text; an overflow at the
        // last character also yields length − 1.
        return text.length() - 1;
    }

    /**
     * Counts only glyphs the font defines; the space fallback used when measuring and drawing does
     * not make a character displayable.
     */
    public final boolean canDisplay(char character) {
        Glyph glyph;
        if ((glyph = this.fontData.getGlyph(character)) != null) {
            return true;
        } else {
            return false;
        }
    }

    public final void draw(float size, CharSequence text, float x, float y, Color2 color, int spacing, boolean resetMatrix, FontAlign align, float scaleX) {
        // Empty text draws nothing and leaves GL state and the matrix stack untouched.
        if (text.length() > 0) {
            // The push here is popped after glEnd, so both resetMatrix branches must stay paired.
            if (resetMatrix) {
                // With resetMatrix the modelview becomes identity, so x and y are used without the
                // caller's current transform.
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPushMatrix();
                GL11.glLoadIdentity();
            }

            // RIGHT moves the start left by the full width so the text ends at x; any other
            // non-LEFT value, null included, centres the text on x.
            if (align != FontAlign.LEFT) {
                float width = this.measureWidth(size, text, spacing, scaleX);
                if (align == FontAlign.RIGHT) {
                    x -= width;
                } else {
                    x -= width / 2.0F;
                }
            }

            EntityDescriptor.applyDefaultBlend();
            // The texture is bound before glBegin, since GL rejects glBindTexture between glBegin
            // and glEnd.
            this.texture.bind();
            color.apply(1.0F);
            float scale = this.toFontScale(size);
            float advance = 0.0F;
            Glyph space = this.fontData.getGlyph(' ');
            // Each glyph emits four corners in the order (x,y), (x,y+h), (x+w,y+h), (x+w,y).
            GL11.glBegin(GL11.GL_QUADS);

            for(int i = 0; i < text.length(); ++i) {
                char character = text.charAt(i);
                Glyph glyph;
                if ((glyph = this.fontData.getGlyph(character)) == null) {
                    glyph = space;
                }

                // Offsets from the font file place the glyph inside its cell; only horizontal
                // quantities are stretched by scaleX, while height and yoffset use scale alone.
                float glyphY = y + (float)glyph.yoffset * scale;
                float glyphX = x + advance + (float)glyph.xoffset * scaleX * scale;
                // Each texture coordinate is issued just before its vertex, because glVertex uses
                // the most recent glTexCoord.
                GL11.glTexCoord2f(glyph.u, glyph.v);
                GL11.glVertex2f(glyphX, glyphY);
                GL11.glTexCoord2f(glyph.u, glyph.v2);
                GL11.glVertex2f(glyphX, glyphY + (float)glyph.height * scale);
                GL11.glTexCoord2f(glyph.u2, glyph.v2);
                GL11.glVertex2f(glyphX + (float)glyph.width * scaleX * scale, glyphY + (float)glyph.height * scale);
                GL11.glTexCoord2f(glyph.u2, glyph.v);
                GL11.glVertex2f(glyphX + (float)glyph.width * scaleX * scale, glyphY);
                // The pen step is identical to measureWidth's, which keeps RIGHT and CENTER
                // alignment exact.
                advance += ((float)glyph.xadvance * scaleX - (float)spacing) * scale;
            }

            GL11.glEnd();
            if (resetMatrix) {
                GL11.glPopMatrix();
            }

        }
    }

    /**
     * Builds one SpriteGeometry per character without drawing anything; empty text returns an
     * empty list.
     */
    public final List layout(float size, CharSequence text, float x, float y, Color2 color, int spacing, FontAlign align, float scaleX, Transform2D transform) {
        ArrayList quads = new ArrayList();
        if (text.length() > 0) {
            if (align != FontAlign.LEFT) {
                float width = this.measureWidth(size, text, spacing, scaleX);
                if (align == FontAlign.RIGHT) {
                    // Unlike draw, alignment discards the caller's x and sets it to −width or
                    // −width / 2, placing the text around the local origin for transform to move;
                    // LEFT keeps x.
                    x = 0.0F - width;
                } else {
                    x = 0.0F - width / 2.0F;
                }
            }

            float scale = this.toFontScale(size);
            float advance = 0.0F;
            Glyph space = this.fontData.getGlyph(' ');

            for(int i = 0; i < text.length(); ++i) {
                char character = text.charAt(i);
                Glyph glyph;
                if ((glyph = this.fontData.getGlyph(character)) == null) {
                    glyph = space;
                }

                float glyphY = y + (float)glyph.yoffset * scale;
                float glyphX = x + advance + (float)glyph.xoffset * scaleX * scale;
                // Each quad stores a reference to the caller's Color2 rather than a copy, so later
                // changes to that object show in every returned quad.
                SpriteGeometry quad;
                (quad = new SpriteGeometry()).color = color;
                quad.layer = this.texture.getGlTextureId();
                // Corners and texture coordinates pair by index in the same order draw uses:
                // (x,y), (x,y+h), (x+w,y+h), (x+w,y).
                quad.texCoords = new Vector2f[]{new Vector2f(glyph.u, glyph.v), new Vector2f(glyph.u, glyph.v2), new Vector2f(glyph.u2, glyph.v2), new Vector2f(glyph.u2, glyph.v)};
                Vector2f topLeft = new Vector2f(glyphX, glyphY);
                Vector2f bottomLeft = new Vector2f(glyphX, glyphY + (float)glyph.height * scale);
                Vector2f bottomRight = new Vector2f(glyphX + (float)glyph.width * scaleX * scale, glyphY + (float)glyph.height * scale);
                Vector2f topRight = new Vector2f(glyphX + (float)glyph.width * scaleX * scale, glyphY);
                quad.vertices = new Vector2f[]{transform.transformPoint(topLeft, topLeft), transform.transformPoint(bottomLeft, bottomLeft), transform.transformPoint(bottomRight, bottomRight), transform.transformPoint(topRight, topRight)};
                quads.add(quad);
                advance += ((float)glyph.xadvance * scaleX - (float)spacing) * scale;
            }
        }

        return quads;
    }

    /**
     * Feeds batch through the static scratchQuad, which is overwritten on the next character. The
     * batch has to take its data during add. Alignment follows the same rule as layout.
     */
    public final void drawBatched(float size, CharSequence text, float x, float y, Color2 color, int spacing, FontAlign align, float scaleX, SpriteBatch2 batch, Transform2D transform) {
        if (text.length() > 0) {
            if (align != FontAlign.LEFT) {
                float width = this.measureWidth(size, text, spacing, scaleX);
                if (align == FontAlign.RIGHT) {
                    x = 0.0F - width;
                } else {
                    x = 0.0F - width / 2.0F;
                }
            }

            float scale = this.toFontScale(size);
            float advance = 0.0F;
            Glyph space = this.fontData.getGlyph(' ');

            for(int i = 0; i < text.length(); ++i) {
                char character = text.charAt(i);
                Glyph glyph;
                if ((glyph = this.fontData.getGlyph(character)) == null) {
                    glyph = space;
                }

                float glyphY = y + (float)glyph.yoffset * scale;
                float glyphX = x + advance + (float)glyph.xoffset * scaleX * scale;
                SpriteGeometry geometry = new SpriteGeometry();
                // The caller's colour is copied into the scratch quad's own Color2, unlike layout,
                // which keeps the caller's object.
                scratchQuad.color.set(color);
                scratchQuad.layer = this.texture.getGlTextureId();
                // Texture coordinates and corners fill the preallocated arrays in layout's order,
                // so no Vector2f is allocated for them per glyph.
                scratchQuad.texCoords[0].set(glyph.u, glyph.v);
                scratchQuad.texCoords[1].set(glyph.u, glyph.v2);
                scratchQuad.texCoords[2].set(glyph.u2, glyph.v2);
                scratchQuad.texCoords[3].set(glyph.u2, glyph.v);
                scratchQuad.vertices[0].set(glyphX, glyphY);
                scratchQuad.vertices[1].set(glyphX, glyphY + (float)glyph.height * scale);
                scratchQuad.vertices[2].set(glyphX + (float)glyph.width * scaleX * scale, glyphY + (float)glyph.height * scale);
                scratchQuad.vertices[3].set(glyphX + (float)glyph.width * scaleX * scale, glyphY);
                geometry.vertices = new Vector2f[]{transform.transformPoint(scratchQuad.vertices[0], scratchQuad.vertices[0]), transform.transformPoint(scratchQuad.vertices[1], scratchQuad.vertices[1]), transform.transformPoint(scratchQuad.vertices[2], scratchQuad.vertices[2]), transform.transformPoint(scratchQuad.vertices[3], scratchQuad.vertices[3])};
                batch.add(scratchQuad);
                // Same advance as measureWidth, so the -width and -width / 2 start matches the
                // drawn extent.
                advance += ((float)glyph.xadvance * scaleX - (float)spacing) * scale;
            }
        }

    }
}
