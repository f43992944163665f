package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.TexCoordQuad;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texture loader kind that loads multiple tiles within the texture,
 * see {@link Texture2#tileSize} and {@link Texture2#tileCount}.  The number of
 * tiles per column and row is given in the filename of the texture.
 *
 * Textures are loaded such that a border repeating the edge pixels is placed around each tile,
 * which reduces opengl filtering edge-artifacts.
 */
public final class TiledTextureLoader extends TextureLoader {

    // mt[digit]_<columns>x<rows>_<name>
    private static final Pattern pattern = Pattern.compile("mt[0-9]?\\_([0-9]+)x([0-9]+)\\_.*");
    private Texture2 info;

    @Override
    public final boolean accepts(String path) {
        // Accepts any name starting with "mt", but load still throws for names that do not match
        // the full pattern.
        return path != null && path.startsWith("mt");
    }

    @Override
    public final ByteBuffer load(Texture2 textureInfo, ByteBuffer buffer) {
        // The texture is held in a field only for the length of this call, so one instance must
        // not load two textures at the same time.
        info = textureInfo;
        // The border is fixed at 2 pixels on each side of every tile, so each tile grows by 4
        // pixels in each direction.
        info.border = 2;
        // set patch information
        Matcher matcher = pattern.matcher(info.fileName);
        if (!matcher.matches()) {
            // Without a match there is no tile count, and every later step depends on it.
            throw new RuntimeException("Invalid texture name:" + info.fileName);
        }
        // A count of zero in the name makes the next line divide by zero.
        info.tileCount = new Point2(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        // Tile size uses integer division, so a 100px width with 3 columns gives 33px tiles, and
        // the last pixel column is never copied.
        info.tileSize = new Point2(info.width / info.tileCount.x, info.height / info.tileCount.y);

        // add padding (required to avoid filtering artifacts, breaking tiles)
        buffer = addTileBorders(buffer);

        // manual per tile based UV scaling (with padding-in-mind)
        info.tileUvs = new TexCoordQuad[info.tileCount.x][info.tileCount.y];
        // Must run after addTileBorders, because the UVs are divided by the padded width and
        // height set there.
        computeTileUvs();

        // release the texture being loaded
        this.info = null;

        return buffer;
    }

    private void computeTileUvs() {
        for (int x = 0; x < info.tileCount.x; x++) {
            for (int y = 0; y < info.tileCount.y; y++) {

                // This is already the padded image size, so the UVs address the padded layout.
                Vector2f imageSize = new Vector2f(info.width, info.height);

                // increase pixel offset of UVs because of padding:
                //   --> one time border size
                int minX = info.border + (info.tileSize.x + 2 * info.border) * x;
                // For example, with 32px tiles and border 2, tile y = 1 starts at 2 + 36 * 1 = 38,
                // skipping its own top border.
                int minY = info.border + (info.tileSize.y + 2 * info.border) * y;
                int maxX = minX + info.tileSize.x;
                int maxY = minY + info.tileSize.y;

                TexCoordQuad patch = new TexCoordQuad();
                // Corner order is (min, max), (min, min), (max, min), (max, max); the nine-patch
                // quads use the same order.
                patch.coords[0].set((float) minX / imageSize.x, (float) maxY / imageSize.y);
                patch.coords[1].set((float) minX / imageSize.x, (float) minY / imageSize.y);
                patch.coords[2].set((float) maxX / imageSize.x, (float) minY / imageSize.y);
                patch.coords[3].set((float) maxX / imageSize.x, (float) maxY / imageSize.y);

                info.tileUvs[x][y] = patch;
            }
        }

    }

    private void setTileUvs(int x, int y) {
        Vector2f imageSize = new Vector2f(info.width, info.height);

        // increase pixel offset of UVs because of padding:
        //   --> one time border size
        int minX = info.border + (info.tileSize.x + 2 * info.border) * x;
        int minY = info.border + (info.tileSize.y + 2 * info.border) * y;
        int maxX = minX + info.tileSize.x;
        int maxY = minY + info.tileSize.y;

        TexCoordQuad patch = new TexCoordQuad();
        patch.coords[0].set((float) minX / imageSize.x, (float) maxY / imageSize.y);
        patch.coords[1].set((float) minX / imageSize.x, (float) minY / imageSize.y);
        patch.coords[2].set((float) maxX / imageSize.x, (float) minY / imageSize.y);
        patch.coords[3].set((float) maxX / imageSize.x, (float) maxY / imageSize.y);

        info.tileUvs[x][y] = patch;
    }

    /** Creates tile border out of image for anti-opengl-filtering artifacts. */
    private ByteBuffer addTileBorders(ByteBuffer buffer) {
        // Each padded tile is the tile plus a border on both sides, for example 32 + 2 * 2 = 36.
        int patchW = info.tileSize.x + 2 * info.border;
        int patchH = info.tileSize.y + 2 * info.border;
        int fullWidth = patchW * info.tileCount.x;
        int fullHeight = patchH * info.tileCount.y;

        // In server mode no pixels are padded, but the width and height still change so that the
        // UVs match the client.
        if (GameEngine.isServerMode()) {
            info.width = fullWidth;
            info.height = fullHeight;
            return buffer;
        }

        try {
            // Reads from the buffer's current position up to its limit, which leaves the buffer
            // consumed.
            byte[] pixels = new byte[buffer.limit()];
            buffer.get(pixels);

            // create padded texture
            int bytesPerPixel = info.hasAlpha ? 4 : 3;
            // The color key is applied before copying, so the border pixels take the recolored
            // values too.
            applyColorKey(pixels, bytesPerPixel, Color2.COLOR_KEY);
            byte[] paddedPixels = new byte[fullWidth * fullHeight * bytesPerPixel];

            for (int x = 0; x < info.tileCount.x; x++) {
                for (int y = 0; y < info.tileCount.y; y++) {
                    // find begin and end pixels in full buffer per tile
                    // copy rows into specific padded pixel array
                    for (int rowNumber = 0; rowNumber < info.tileSize.y; rowNumber++) {

                        Point2 singlePatch = info.tileSize;
                        Point2 paddedPatch = new Point2(info.tileSize.x + 2 * info.border, info.tileSize.y + 2 * info.border);
                        int pixelOffsetX = singlePatch.x * x;
                        // The source stride is the unpadded width, so this line must run before
                        // info.width is replaced.
                        int pixelOffsetY = info.width * y * singlePatch.y;
                        int srcPixelOffset = pixelOffsetX + pixelOffsetY + info.width * rowNumber;
                        int from = srcPixelOffset * bytesPerPixel;
                        int length = singlePatch.x * bytesPerPixel;

                        int paddedRow = rowNumber;
                        // The first source row is written border times at padded rows 0 to border
                        // - 1, and then once more below.
                        if (rowNumber == 0) {
                            for (int border = 0; border < info.border; border++) {
                                // repeat the first row as top border
                                copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                                paddedRow++;
                            }
                        } else {
                            // Middle rows move down by the top border, so source row r goes to
                            // padded row r + border.
                            paddedRow += info.border;
                        }
                        copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                        // After the last row, that same row is repeated border times as the bottom
                        // border.
                        if (rowNumber == singlePatch.y - 1) {
                            paddedRow++;
                            for (int border = 0; border < info.border; border++) {
                                // repeat the last row as bottom border
                                copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                                paddedRow++;
                            }
                        }
                    }
                }
            }

            // set new properties
            info.width = fullWidth;
            // These are set only after all copies finish, because the loop above reads the old
            // info.width.
            info.height = fullHeight;
            return Utils.toByteBuffer(paddedPixels);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as an index out of range from a buffer smaller than width * height
            // * bytesPerPixel, is rethrown with the texture path.
            throw new RuntimeException("Can't create texture: " + info.path, ex);
        }
    }

    private void copyTileRows(byte[] pixels, byte[] paddedPixels, int x, int y, int fullWidth, int fullHeight, int bytesPerPixel) {
        for (int rowNumber = 0; rowNumber < info.tileSize.y; rowNumber++) {

            Point2 singlePatch = info.tileSize;
            Point2 paddedPatch = new Point2(info.tileSize.x + 2 * info.border, info.tileSize.y + 2 * info.border);
            int pixelOffsetX = singlePatch.x * x;
            int pixelOffsetY = info.width * y * singlePatch.y;
            int srcPixelOffset = pixelOffsetX + pixelOffsetY + info.width * rowNumber;
            int from = srcPixelOffset * bytesPerPixel;
            int length = singlePatch.x * bytesPerPixel;

            int paddedRow = rowNumber;
            if (rowNumber == 0) {
                for (int border = 0; border < info.border; border++) {
                    // repeat the first row as top border
                    copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                    paddedRow++;
                }
            } else {
                paddedRow += info.border;
            }
            copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
            if (rowNumber == singlePatch.y - 1) {
                paddedRow++;
                for (int border = 0; border < info.border; border++) {
                    // repeat the last row as bottom border
                    copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                    paddedRow++;
                }
            }
        }
    }

    private void copyTile(int rowNumber, byte[] pixels, byte[] paddedPixels, int x, int y, int fullWidth, int fullHeight, int bytesPerPixel) {
        Point2 singlePatch = info.tileSize;
        Point2 paddedPatch = new Point2(info.tileSize.x + 2 * info.border, info.tileSize.y + 2 * info.border);
        int pixelOffsetX = singlePatch.x * x;
        int pixelOffsetY = info.width * y * singlePatch.y;
        int srcPixelOffset = pixelOffsetX + pixelOffsetY + info.width * rowNumber;
        int from = srcPixelOffset * bytesPerPixel;
        int length = singlePatch.x * bytesPerPixel;

        int paddedRow = rowNumber;
        if (rowNumber == 0) {
            for (int border = 0; border < info.border; border++) {
                // repeat the first row as top border
                copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                paddedRow++;
            }
        } else {
            paddedRow += info.border;
        }
        copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
        if (rowNumber == singlePatch.y - 1) {
            paddedRow++;
            for (int border = 0; border < info.border; border++) {
                // repeat the last row as bottom border
                copyRow(pixels, paddedPixels, x, y, fullWidth, bytesPerPixel, paddedRow, paddedPatch, from, length);
                paddedRow++;
            }
        }
    }

    private void copyRow(byte[] pixels, byte[] paddedPixels, int x, int y, int fullWidth, int bytesPerPixel, int row, Point2 paddedPatch, int from, int length) {
        // target offset uses the width of the padded image buffer
        int targetPixelOffsetX = paddedPatch.x * x;
        int targetPixelOffsetY = fullWidth * y * paddedPatch.y;
        // The destination uses the padded full width as its stride, while from already uses the
        // source stride.
        int targetPixeloffset = targetPixelOffsetX + targetPixelOffsetY + fullWidth * row;
        int to = targetPixeloffset * bytesPerPixel;
        int count = 0;

        // write first border pixel by taking them from image
        for (int i = 0; i < info.border * bytesPerPixel; i++) {
            // i % bytesPerPixel repeats the first pixel of the source row border times to form the
            // left border.
            paddedPixels[to + count] = pixels[from + i % bytesPerPixel];
            count++;
        }

        // process original pixels
        int originalPixelCount = 0;
        for (int i = 0; i < length; i++) {
            paddedPixels[to + count] = pixels[from + originalPixelCount];
            originalPixelCount++;
            count++;
        }

        // go back one pixel (used for last border-pixel)
        for (int i = 0; i < bytesPerPixel; i++) {
            // Moves back one whole pixel so that the index points at the last pixel of the source
            // row.
            originalPixelCount--;
        }

        // write last border-pixel by taking them from image
        for (int i = 0; i < info.border * bytesPerPixel; i++) {
            // Repeats the last source pixel border times to form the right border; a row is
            // written as border + tileSize.x + border pixels in total.
            paddedPixels[to + count] = pixels[from + originalPixelCount + i % bytesPerPixel]; // set last value
            count++;
        }
    }
}
