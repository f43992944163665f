package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.TexCoordQuad;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

/** Loader for 9 patch texture
 * <p>
 * Loads a texture following a 9patch pattern, where the outer 1px border describes the inner
 * patch information for scaling.
 */
public final class NinePatchTextureLoader extends TextureLoader {

    @Override
    public final boolean accepts(String path) {
        // Nine-patch files are chosen only by their "np" prefix.
        return path != null && path.startsWith("np");
    }

    @Override
    public final ByteBuffer load(Texture2 info, ByteBuffer buffer) {
        // There is no padding around patches, so border is 0.
        info.border = 0;

        // read color bytes
        int bytesPerPixel = info.hasAlpha ? 4 : 3;
        byte[] pixels = new byte[buffer.limit()];
        buffer.get(pixels);

        // determine patch area
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = 0;
        int maxY = 0;

        // scan top row
        for (int x = 1; x < info.width - 1; x++) {
            int pixelOffset = x * bytesPerPixel;
            // A black marker needs R, G and B all zero; OR-ing the signed bytes is zero only in
            // that case.
            int gray = pixels[pixelOffset + 0] | pixels[pixelOffset + 1] | pixels[pixelOffset + 2];
            // Without an alpha channel every pixel is opaque.
            if (gray == 0 && (bytesPerPixel == 3 || pixels[pixelOffset + 3] == (byte) 0xFF)) {
                // The first opaque black pixel in the top row starts the stretchable span.
                minX = Math.min(minX, x);
            } else if (minX != Integer.MAX_VALUE && maxX == 0) {
                // With no end marker before the right edge, maxX stays 0.
                maxX = Math.max(maxX, x);
            }
        }

        // scan left column
        for (int y = 1; y < info.height - 1; y++) {
            // Pixel (0, y) of the left column is at y * width pixels.
            int pixelOffset = y * info.width * bytesPerPixel;
            int gray = pixels[pixelOffset + 0] | pixels[pixelOffset + 1] | pixels[pixelOffset + 2];
            if (gray == 0 && (bytesPerPixel == 3 || pixels[pixelOffset + 3] == (byte) 0xFF)) {
                minY = Math.min(minY, y);
            } else if (minY != Integer.MAX_VALUE && maxY == 0) {
                maxY = Math.max(maxY, y);
            }
        }

        // set patch information
        info.tileSize = new Point2(info.width, info.height);
        info.tileCount = new Point2(3, 3);
        info.tileUvs = new TexCoordQuad[3][3];
        // The patch span is measured in pixels of the source image, with the 1px marker frame
        // included.
        info.patchStart.set(minX, minY);
        info.patchEnd.set(maxX, maxY);
        // set UVs
        setPatchUvs(info, minX, maxX, minY, maxY);
        // create padded buffer
        buffer = createPaddedBuffer(info, pixels, info.width, info.height);
        // Flipping sets the limit to the written size and the position back to 0, ready for
        // reading.
        buffer.flip();

        return buffer;
    }

    private static ByteBuffer createPaddedBuffer(Texture2 info, byte[] pixels, int width, int height) {
        // Create padded texture
        int bytesPerPixel = info.hasAlpha ? 4 : 3;
        // Border pixels take an alpha byte only when the image has one.
        ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * bytesPerPixel);

        int padding = 2;
        // Each inner row copies the width minus the two marker columns, so the row length stays
        // equal to the width.
        int fullOffset = (width - padding) * bytesPerPixel;
        for (int y = 0; y < height; y++) {
            // The marker rows at the top and bottom are replaced with transparent gray, so they
            // never show.
            if (y == 0 || y == height - 1) {
                // write top and bottom border
                for (int x = 0; x < width; x++) {
                    // Create a RGBA pixel with color (127, 127, 127, 0)
                    buffer.put((byte) 0x7F); // red
                    buffer.put((byte) 0x7F); // green
                    buffer.put((byte) 0x7F); // blue
                    if (bytesPerPixel == 4) buffer.put((byte) 0x00); // alpha
                }
            } else {
                // write left border pixel
                buffer.put((byte) 0x00); // red
                buffer.put((byte) 0x00); // green
                buffer.put((byte) 0x00); // blue
                if (bytesPerPixel == 4) buffer.put((byte) 0x00); // alpha

                // Skips the marker pixel at x = 0 in the source row.
                int startPosition = (width * y + 1) * bytesPerPixel;
                buffer.put(pixels, startPosition, fullOffset);

                // right border pixel
                buffer.put((byte) 0x00); // red
                buffer.put((byte) 0x00); // green
                buffer.put((byte) 0x00); // blue
                if (bytesPerPixel == 4) buffer.put((byte) 0x00); // alpha
            }
        }

        return buffer;
    }

    private static void setPatchUvs(Texture2 info, int minX, int maxX, int minY, int maxY) {
        float left00 = (float) minX / info.width;
        float right00 = (float) maxX / info.width;
        float top00 = (float) minY / info.height;
        float bottom00 = (float) maxY / info.height;
        // One texel in from the edge, so sampling leaves out the marker frame; for a 34px width
        // this is 1/34.
        float pixelOffset = (float) 1 / info.width;
        float pixelOffsetTop = (float) 1 / info.height;
        // One texel in from the far edge; the vertical axis uses the height-based value.
        float pixelOffsetWidth = (info.width - 1.0F) / info.width;
        float pixelOffsetHeight = (info.height - 1.0F) / info.height;

        // first row, left patch
        TexCoordQuad patch00;
        info.tileUvs[0][0] = patch00 = new TexCoordQuad();
        patch00.coords[0].set(pixelOffset, top00);
        patch00.coords[1].set(pixelOffset, pixelOffsetTop);
        patch00.coords[2].set(left00, pixelOffsetTop);
        patch00.coords[3].set(left00, top00);

        // first row, middle patch
        TexCoordQuad patch10;
        info.tileUvs[1][0] = patch10 = new TexCoordQuad();
        patch10.coords[0].set(left00, top00);
        patch10.coords[1].set(left00, pixelOffsetTop);
        patch10.coords[2].set(right00, pixelOffsetTop);
        patch10.coords[3].set(right00, top00);

        // first row, right patch
        TexCoordQuad patch20;
        info.tileUvs[2][0] = patch20 = new TexCoordQuad();
        patch20.coords[0].set(right00, top00);
        patch20.coords[1].set(right00, pixelOffsetTop);
        patch20.coords[2].set(pixelOffsetWidth, pixelOffsetTop);
        patch20.coords[3].set(pixelOffsetWidth, top00);

        // middle row, left patch
        TexCoordQuad patch01;
        info.tileUvs[0][1] = patch01 = new TexCoordQuad();
        patch01.coords[0].set(pixelOffset, bottom00);
        patch01.coords[1].set(pixelOffset, top00);
        patch01.coords[2].set(left00, top00);
        patch01.coords[3].set(left00, bottom00);

        // middle row, middle patch
        TexCoordQuad patch11;
        info.tileUvs[1][1] = patch11 = new TexCoordQuad();
        patch11.coords[0].set(left00, bottom00);
        patch11.coords[1].set(left00, top00);
        patch11.coords[2].set(right00, top00);
        patch11.coords[3].set(right00, bottom00);

        // middle row, right patch
        TexCoordQuad patch21;
        info.tileUvs[2][1] = patch21 = new TexCoordQuad();
        patch21.coords[0].set(right00, bottom00);
        patch21.coords[1].set(right00, top00);
        patch21.coords[2].set(pixelOffsetWidth, top00);
        patch21.coords[3].set(pixelOffsetWidth, bottom00);

        // last row, left patch
        TexCoordQuad patch02;
        info.tileUvs[0][2] = patch02 = new TexCoordQuad();
        patch02.coords[0].set(pixelOffset, pixelOffsetHeight);
        patch02.coords[1].set(pixelOffset, bottom00);
        patch02.coords[2].set(left00, bottom00);
        patch02.coords[3].set(left00, pixelOffsetHeight);

        // last row, middle patch
        TexCoordQuad patch12;
        info.tileUvs[1][2] = patch12 = new TexCoordQuad();
        patch12.coords[0].set(left00, pixelOffsetHeight);
        patch12.coords[1].set(left00, bottom00);
        patch12.coords[2].set(right00, bottom00);
        patch12.coords[3].set(right00, pixelOffsetHeight);

        // last row, right patch
        TexCoordQuad patch22;
        info.tileUvs[2][2] = patch22 = new TexCoordQuad();
        patch22.coords[0].set(right00, pixelOffsetHeight);
        patch22.coords[1].set(right00, bottom00);
        patch22.coords[2].set(pixelOffsetWidth, bottom00);
        patch22.coords[3].set(pixelOffsetWidth, pixelOffsetHeight);
    }

}
