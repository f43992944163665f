/*
 * Decodes a PNG image into a texture, reading it from a classpath resource, an entry inside a
 * map's zip resource, or a file under the cache directory. Subclasses can rewrite the pixels
 * through transformPixels before upload. Outside server mode the pixels are uploaded to OpenGL; in
 * server mode no GL call is made and the texture gets a number from a static counter instead. All
 * textures share one static record of the last bound GL id, so bind skips repeated glBindTexture
 * calls; dispose and reload clear that record when they delete the bound texture. reload rebuilds
 * from the stored id, path and flip flag, then reapplies the mip-map setting.
 */
package com.brimeno.shoot.resources.texture;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;
import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.util.ImageData;
import com.brimeno.shoot.util.Utils;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;

/**
 * Abstract because every concrete texture must supply transformPixels, which loadFromStream calls
 * on each load.
 */
public abstract class Texture3 {
    // Texture id counter used to assign a unique id to all textures
    private static int textureIdCounter = 0;

    protected String path;
    protected String fileName;
    private int glTextureId;
    protected int width;
    protected int height;
    private int channels;
    protected boolean hasAlpha;
    private boolean useMipMaps;
    private String id;
    private boolean flipImage;
    /**
     * Starts true, so reload rebuilds the texture; reload does nothing while this is false.
     */
    private boolean needsLoad = true;
    /**
     * Exposed as the texture's group through getGroup and setGroup.
     */
    private String resourceKey;

    /**
     * Only records the group; a subclass then has to call loadFromStream itself to decode and
     * upload pixels.
     */
    protected Texture3(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    private Texture3(String id, String path, boolean flipImage) {
        loadFromPath(id, path, flipImage);
    }

    /**
     * Paths with a colon are typed as "type:mapId:localPath", for example "map:arena:tex/wall.png"
     * splits into map, arena and tex/wall.png. Such paths need at least three segments. Paths
     * without a colon are opened as resources.
     */
    private void loadFromPath(String id, String path, boolean flipImage) {
        this.path = path;
        InputStream is;

        if (path.contains(":")) {
            String[] pathSplit = path.split(":");
            String pathType = pathSplit[0];
            String mapId = pathSplit[1];
            String localPath = pathSplit[2];

            if (pathType.equals("map")) {
                ResourceEntry mapEntry = MapRegistry.getInstance().findAnyById(mapId).getResource();

                is = ResourceLoader.openZipEntry(mapEntry, localPath);
            } else if (pathType.equals("cache")) {
                is = ResourceLoader.openEntry(ResourceLoader.locateEntry(ResourceEntryType.ABSOLUTE, ConfigFile.cacheDir + localPath));
            } else {
                // Any prefix other than map or cache is rejected before a stream is opened.
                throw new RuntimeException("Invalid image id: " + path);
            }
        } else {
            is = ResourceLoader.openResource(path);
        }

        loadFromStream(id, is, flipImage);
    }

    /**
     * Decodes the stream, records size, alpha, id and flip flag, derives path and fileName, lets
     * the subclass transform the pixels, then uploads them or assigns a counter id. Any failure,
     * including one from decoding or upload, is rethrown as a RuntimeException naming the path.
     */
    protected final void loadFromStream(String id, final InputStream is, final boolean flipImage) {
        try {
            final ImageData imageData = Utils.decodePng(is, flipImage);
            int bytesPerPixel = imageData.bytesPerPixel;

            this.width = imageData.width;
            this.height = imageData.height;
            this.hasAlpha = imageData.hasAlpha;

            ByteBuffer textureBuffer = imageData.pixels;
            this.id = id;
            this.flipImage = flipImage;
            // When the texture was built from a stream rather than a path, the id (with
            // Utils.toForwardSlashes applied) becomes the path. This is also the path that reload
            // later reopens.
            if (path == null) {
                path = Utils.toForwardSlashes(id);
            }
            this.fileName = Utils.getFileName(path);

            // call overridable function
            textureBuffer = transformPixels(textureBuffer);

            if (!GameEngine.isServerMode()) {
                // The format follows bytesPerPixel, not hasAlpha: only 4-byte pixels upload
                // as RGBA.
                int glType = imageData.bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB;
                this.glTextureId = uploadTexture(glType, textureBuffer);
            } else {
                // Without a GL context, ids come from the static counter, so successive
                // server-mode textures get 0, 1, 2 and so on.
                this.glTextureId = textureIdCounter++;
            }
            // clear only resets the buffer's position and limit; it does not free the pixel
            // memory.
            textureBuffer.clear();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Can't create texture: " + path, e);
        }
    }

    // override to alter pixel data upon load
    protected abstract ByteBuffer transformPixels(ByteBuffer textureBuffer);

    public final String getGroup() {
        return resourceKey;
    }

    public final void setGroup(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    /**
     * Generates a GL name, binds it through the cached bind, and uploads level 0 using glType as
     * both the internal and the source format. Minification is plain LINEAR here, so the generated
     * mip levels are not sampled until setMipMaps(true) switches the filter.
     */
    private int uploadTexture(int glType, ByteBuffer textureBuffer) {
        // setup the texture in openGL
        int glTextureId = GL11.glGenTextures();
        bind(glTextureId);
        // hardware mip-map generation
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_GENERATE_MIPMAP, GL11.GL_TRUE);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, glType, width, height, 0, glType, GL11.GL_UNSIGNED_BYTE, textureBuffer);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // setup wrap mode
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        return glTextureId;
    }

    /**
     * Sets both axes to CLAMP_TO_EDGE (as set at upload) when clamped, else to GL_REPEAT, and
     * leaves this texture bound.
     */
    public final void setClamped(boolean clamped) {
        // In server mode there is no GL context, so the call does nothing.
        if (!GameEngine.isServerMode()) {
            bind();
            int wrap = clamped ? GL12.GL_CLAMP_TO_EDGE : GL11.GL_REPEAT;
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
        }
    }

    /**
     * Binds this texture and sets both filters to LINEAR or NEAREST. This also replaces the
     * LINEAR_MIPMAP_LINEAR minification filter that setMipMaps(true) sets.
     */
    public final void setLinearFiltering(boolean linearFiltering) {
        if (!GameEngine.isServerMode()) {
            bind();
            if (linearFiltering) {
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            } else {
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            }
        }
    }

    /**
     * Reads level 0 back from GL, then uploads it again with mip generation switched on or off so
     * the mip chain is rebuilt or dropped. The pixel size follows hasAlpha: for example, 64x32
     * with alpha needs 64*32*4 = 8192 bytes.
     */
    public final void setMipMaps(boolean useMipMaps) {
        if (!GameEngine.isServerMode()) {
            bind();
            int bytesPerPixel = hasAlpha ? 4 : 3;

            ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * bytesPerPixel);
            GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buffer);

            if (useMipMaps) {
                // Hardware generation
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_GENERATE_MIPMAP, GL11.GL_TRUE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB, width, height, 0, bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buffer);
            } else {
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_GENERATE_MIPMAP, GL11.GL_FALSE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB, width, height, 0, bytesPerPixel == 4 ? GL11.GL_RGBA : GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buffer);
            }

            // Stored so that reload can reapply the same mip-map mode after rebuilding.
            this.useMipMaps = useMipMaps;
        }
    }

    public final boolean isNeedsLoad() {
        return needsLoad;
    }

    private void setNeedsLoad(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    /**
     * Returns true only if it rebuilt the texture. It deletes the old GL texture, reloads from the
     * stored id, path and flip flag, and then reapplies useMipMaps.
     */
    public final boolean reload() {
        if (needsLoad) {
            if (!GameEngine.isServerMode()) {
                GL11.glDeleteTextures(glTextureId);
                // glGenTextures may return the deleted number again; if the record still held it,
                // bind would skip glBindTexture for the new texture.
                if (boundTextureId == glTextureId) {
                    boundTextureId = -1;
                }
            }
            loadFromPath(id, path, flipImage);
            setMipMaps(useMipMaps);
            return true;
        }
        return false;
    }

    private static void initStatics() {
    }

    public final String getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Shared by every texture; -1 means unknown, which forces the next bind to call GL. It only
     * matches GL's real binding if all binding goes through bind.
     */
    private static int boundTextureId = -1;

    public final void bind() {
        if (!GameEngine.isServerMode()) {
            bind(glTextureId);
        }
    }

    /**
     * Unlike the instance bind and unbind, this does not check for server mode itself.
     */
    public static void bind(int glTextureId) {
        if (boundTextureId != glTextureId) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTextureId);
            boundTextureId = glTextureId;
        }
    }

    public static void unbind() {
        if (!GameEngine.isServerMode()) {
            bind(0);
        }
    }

    /**
     * Lets code that binds textures directly with GL force the next bind to reach GL.
     */
    public static void invalidateBinding() {
        boundTextureId = -1;
    }

    public final int getGlTextureId() {
        return glTextureId;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final boolean hasAlpha() {
        return hasAlpha;
    }

    /**
     * Reads level 0 into a direct buffer sized from hasAlpha and copies it into an array; for a
     * new buffer the limit equals the allocated size.
     */
    private byte[] readPixels() {
        ByteBuffer buffer = BufferUtils.createByteBuffer((hasAlpha ? 4 : 3) * width * height);
        bind();
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, hasAlpha ? GL11.GL_RGBA : GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buffer);
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);
        buffer.clear();
        return bytes;
    }

    /**
     * Sets the id to 0 in both modes, so a later bind targets GL's default texture 0.
     */
    public void dispose() {
        if (!GameEngine.isServerMode()) {
            GL11.glDeleteTextures(glTextureId);
            if (boundTextureId == glTextureId) {
                boundTextureId = -1;
            }
        }
        glTextureId = 0;
    }
}
