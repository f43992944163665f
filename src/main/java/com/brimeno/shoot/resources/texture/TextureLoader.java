package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.util.Color2;

import java.nio.ByteBuffer;

/**
 * Texture loader.  Prepares the raw image data of a {@link Texture2} and fills in its tile information.
 */
public abstract class TextureLoader {

    /**
     * Returns whether this loader handles the texture with the given name; the name is tested
     * before load is called.
     */
    public abstract boolean accepts(String textureName);

    /** Loads a texture from a byte buffer.
     *
     * @param desc Texture description.
     * @param buffer Raw image data.
     * @return Texture data.
     */
    public abstract ByteBuffer load(Texture2 desc, ByteBuffer buffer);

    /** Sets the color of every fully transparent RGBA pixel to the given color key. */
    protected static void applyColorKey(byte[] pixels, int bytesPerPixel, Color2 colorKey) {
        // Only RGBA data has an alpha channel; pixels with alpha 0 get the
        // color key in order to prevent filtering artifacts.
        if (bytesPerPixel == 4 && colorKey != null) {
            // Index 3 is the alpha byte of the first pixel; stepping by 4 visits only alpha bytes,
            // so RGB sits at i - 3 to i - 1.
            for (int i = 3; i < pixels.length; i += 4) {
                if (pixels[i] != 0x00) {
                    continue;
                }

                // Color key components are scaled by 255, so 1.0 becomes 255, which the byte cast
                // stores as -1.
                pixels[i - 3] = (byte) (colorKey.r * 255);
                pixels[i - 2] = (byte) (colorKey.g * 255);
                pixels[i - 1] = (byte) (colorKey.b * 255);
            }
        }
    }
}
