/*
 * Wraps an off-screen render target of one or more color textures and an optional stencil texture,
 * with every GL call routed through a static backend that can change on failure. A caller adds
 * attachments, then calls create or createWithSize, which generate the framebuffer, allocate each
 * ColorAttachment in order and attach the stencil texture before checking completeness. bind,
 * activate and unbind keep a static stack so nested rendering restores the previous target and
 * viewport, and drawQuad and drawScreen draw attachment 0 as a textured quad.
 */
package com.brimeno.shoot.util.fbo;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class FrameBuffer {

    /**
     * Shared by every instance and by ColorAttachment; allocate may replace it during fallback,
     * which changes the calls used for all framebuffers created or disposed afterwards.
     */
    public static FboBackend backend;
    /**
     * Framebuffers in bind order with the current one on top; unbind rebinds the default
     * framebuffer when it empties.
     */
    private static Stack bindStack;

    private int fboId;
    private int depthTexId;
    private int width;
    private int height;
    private boolean stencil;
    /**
     * The position in this list is the attachment index passed to the backend.
     */
    private List attachments;
    private IntBuffer drawBuffers;

    public FrameBuffer() {
        attachments = new ArrayList();
        // Attachment 0 exists from construction on, and it is what getColorTexture, drawQuad,
        // drawScreen and save read.
        addAttachment("MAIN");
    }

    public static void setBackend(FboBackend backend1) {
        backend = backend1;
    }

    /**
     * Call before create or createWithSize; an attachment added later has no texture until the
     * next allocation, so getTexture returns 0 for it.
     */
    public final int addAttachment(String name) {
        ColorAttachment colorAttachment = new ColorAttachment(name);
        attachments.add(colorAttachment);
        return attachments.size() - 1;
    }

    public final void create(boolean stencil) {
        ScreenInfo renderer = GameEngine.getRenderer();
        allocate(renderer.getViewWidth(), renderer.getViewHeight(), stencil, 0);
    }

    public final void createWithSize(int w, int h, boolean stencil) {
        allocate(w, h, stencil, 0);
    }

    /**
     * Reallocating a created framebuffer first disposes its old textures and framebuffer. A
     * positive depthTexId is attached as given instead of creating a new one; both public entry
     * points pass 0.
     */
    private void allocate(int w, int h, boolean stencil, int depthTexId) {
        if (fboId != 0)
            dispose();

        width = w;
        height = h;
        this.stencil = stencil;
        fboId = backend.glGenFramebuffers();
        // The framebuffer stays bound through the steps below, since ColorAttachment.allocate and
        // createDepthTexture attach to whatever is currently bound.
        backend.glBindFramebuffer(backend.getBindTarget(), fboId);

        // create color texture(s)

        drawBuffers = BufferUtils.createIntBuffer(attachments.size());
        for (int i = 0; i < attachments.size(); i++) {
            ColorAttachment colorAttachment = (ColorAttachment) attachments.get(i);
            colorAttachment.allocate(w, h, i);
            drawBuffers.put(backend.getColorAttachment(i));
        }
        // Flip sets the limit to the entries written and the position back to 0, so getDrawBuffers
        // reads them from the start.
        drawBuffers.flip();

        if (stencil) {
            if (depthTexId > 0) {
                backend.attachColorTexture(depthTexId);
                this.depthTexId = depthTexId;
            } else {
                this.depthTexId = backend.createDepthTexture(w, h);
            }
        }
        try {
            // On success the default framebuffer is rebound, so creation leaves none bound;
            // bindStack is not touched.
            checkStatus();
            backend.glBindFramebuffer(backend.getBindTarget(), 0);
        } catch (RuntimeException ex) {
            // fall back to the next FBO implementation: core, ARB, EXT packed, EXT renderbuffer
            if (backend instanceof CoreFboBackend) {
                Log2.info("[FBO] core FBO creation failed ... try using ARB ...");
                // Each fallback disposes with the failing backend before replacing it, then
                // retries with the same arguments; after at most four attempts the last failure is
                // logged and rethrown.
                dispose();
                backend = new ArbFboBackend();
                allocate(w, h, stencil, depthTexId);
                return;
            }
            if (backend instanceof ArbFboBackend) {
                Log2.info("[FBO] ARB FBO creation failed ... try using EXT ...");
                dispose();
                backend = new ExtFboBackend(true);
                allocate(w, h, stencil, depthTexId);
                return;
            }
            if (backend instanceof ExtFboBackend && ((ExtFboBackend) backend).isPacked()) {
                Log2.info("[FBO] EXT packed FBO creation failed ... try using EXT RB ...");
                dispose();
                backend = new ExtFboBackend(false);
                allocate(w, h, stencil, depthTexId);
                return;
            }
            Log2.info("[FBO] EXT RB FBO creation failed ... ");
            throw ex;
        }
    }

    public final IntBuffer getDrawBuffers() {
        return drawBuffers;
    }

    private String describe() {
        String s = width + " x " + height + " - stencil:" + stencil + " - colors:";
        for (int i = 0; i < attachments.size(); i++) {
            ColorAttachment colorAttachment = (ColorAttachment) attachments.get(i);
            s += colorAttachment.getTextureId() + " ";
        }
        return s + (stencil ? " - depthTexId:" + depthTexId : "");
    }

    /**
     * Each id is zeroed after deletion, so calling again or before create does nothing; the
     * stencil id is released through the current backend, which must match the one that created
     * it.
     */
    public final void dispose() {
        if (fboId != 0) {
            backend.glDeleteFramebuffers(fboId);
            fboId = 0;
        }
        for (int i = 0; i < attachments.size(); i++) {
            ColorAttachment colorAttachment = (ColorAttachment) attachments.get(i);
            colorAttachment.dispose();
        }
        if (depthTexId != 0) {
            backend.deleteDepthTexture(depthTexId);
            depthTexId = 0;
        }
    }

    public final void drawQuadPlain() {
        drawQuad(1.0F, 0.0F, 0.0F, false);
    }
    public final void drawQuadBlend(boolean depth) {
        drawQuad(1.0F, 0.0F, 0.0F, true);
    }

    /**
     * Draws attachment 0 as one quad from the origin to the renderer's ortho width and height
     * after applying the camera view; blend chooses between the default blend and no blending.
     */
    public final void drawQuad(float x, float y, float z, boolean blend) {
        ScreenInfo renderer = GameEngine.getRenderer();
        float width = renderer.getOrthoWidth();
        float height = renderer.getOrthoHeight();


        Camera camera = Camera.getInstance();
        camera.applyView();

        if (blend)
            EntityDescriptor.applyDefaultBlend();
        else
            EntityDescriptor.disableBlend();

        // bind the fbo color texture
        Texture3.bind(((ColorAttachment) attachments.get(0)).getTextureId());
        Color2.DEFAULT.apply(1.0F);
        // Texture v=0 maps to y=0, so the image is drawn without a vertical flip.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2d(0.0D, 0.0D);
        GL11.glVertex2f(0.0F, 0.0F);
        GL11.glTexCoord2d(1.0D, 0.0D);
        GL11.glVertex2f(width + 0.0F, 0.0F);
        GL11.glTexCoord2d(1.0D, 1.0D);
        GL11.glVertex2f(width + 0.0F, height + 0.0F);
        GL11.glTexCoord2d(0.0D, 1.0D);
        GL11.glVertex2f(0.0F, height + 0.0F);
        GL11.glEnd();
    }

    /**
     * Same quad as drawQuad, but camera and blend state are left as they are.
     */
    public final void drawScreen() {
        ScreenInfo screenInfo = GameEngine.getRenderer();
        float width = screenInfo.getOrthoWidth();
        float height = screenInfo.getOrthoHeight();
        Texture3.bind(((ColorAttachment)attachments.get(0)).getTextureId());
        Color2 color = Color2.DEFAULT;
        color.applyGlColorScaled(1.0F);

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2d(0.0D, 0.0D);
        GL11.glVertex2f(0.0F, 0.0F);
        GL11.glTexCoord2d(1.0D, 0.0D);
        GL11.glVertex2f(width, 0.0F);
        GL11.glTexCoord2d(1.0D, 1.0D);
        GL11.glVertex2f(width, height);
        GL11.glTexCoord2d(0.0D, 1.0D);
        GL11.glVertex2f(0.0F, height);
        GL11.glEnd();
    }

    public static void clear() {
        GL11.glColorMask(true, true, true, true);
        GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Only color is cleared, and depth and stencil are left as they are.
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }

    /**
     * The color mask is reset first because glClear writes only to the channels the mask enables.
     */
    public static void clearColor(Color2 color) {
        GL11.glColorMask(true, true, true, true);
        GL11.glClearColor(color.r, color.g, color.b, color.a);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }

    private void checkStatus() {
        if (fboId != 0) {
            int status;
            // Queries the framebuffer bound to the backend's target, so it relies on allocate
            // having bound this one.
            int fboStatus = status = backend.glCheckFramebufferStatus(backend.getBindTarget());
            // Each known incomplete status becomes a RuntimeException naming this fboId; any other
            // non-complete value gets the generic message, and allocate catches all of them to
            // drive the fallback.
            if (fboStatus != backend.getStatusComplete()) {
                if (status == backend.getStatusIncompleteAttachment())
                    throw new RuntimeException("FrameBuffer: "
                            + fboId
                            + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");

                if (status == backend.getStatusMissingAttachment())
                    throw new RuntimeException("FrameBuffer: "
                            + fboId
                            + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");

                if (status == backend.getStatusIncompleteDrawBuffer())
                    throw new RuntimeException("FrameBuf)fer: "
                            + fboId
                            + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");

                if (status == backend.getStatusIncompleteReadBuffer())
                    throw new RuntimeException("FrameBuffer: "
                            + fboId
                            + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");

                throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + status);
            }
        }
    }

    public static void bind(FrameBuffer frameBuffer) {
        activate(frameBuffer, false);
    }

    /**
     * With b true the top entry is replaced instead of nested, so the stack depth stays the same.
     * The viewport is set only when the new size differs from the previous top; an empty stack
     * counts as 0 x 0, so the first bind of any nonzero size sets it. Binding a 512 x 512 buffer
     * over a 1024 x 768 one sets a 512 x 512 viewport.
     */
    public static void activate(FrameBuffer frameBuffer, boolean b) {
        int previousWidth = 0;
        int previousHeight = 0;
        if (!bindStack.isEmpty()) {
            FrameBuffer fbo2 = (FrameBuffer) bindStack.peek();
            previousWidth = fbo2.width;
            previousHeight = fbo2.height;
        }
        backend.glBindFramebuffer(backend.getBindTarget(), frameBuffer.fboId);
        if (b) {
            if (!bindStack.isEmpty())
                bindStack.pop();
        }
        bindStack.push(frameBuffer);
        if (frameBuffer.width != previousWidth || frameBuffer.height != previousHeight)
            GL11.glViewport(0, 0, frameBuffer.width, frameBuffer.height);
    }

    /**
     * Must pair with an earlier bind or activate, since java.util.Stack.pop throws
     * EmptyStackException when empty. When the stack empties, the default framebuffer and the
     * renderer's view viewport are restored; otherwise the new top is rebound and the viewport
     * changes only if its size differs from the popped one.
     */
    public static void unbind() {
        FrameBuffer frameBuffer1 = (FrameBuffer) bindStack.pop();
        if (bindStack.isEmpty()) {
            backend.glBindFramebuffer(backend.getBindTarget(), 0);
            ScreenInfo renderer = GameEngine.getRenderer();
            GL11.glViewport(renderer.getViewX(), renderer.getViewY(), renderer.getViewWidth(), renderer.getViewHeight());
        } else {
            FrameBuffer frameBuffer2 = (FrameBuffer) bindStack.peek();
            backend.glBindFramebuffer(backend.getBindTarget(), frameBuffer2.fboId);
            if (frameBuffer1.width != frameBuffer2.width || frameBuffer1.height != frameBuffer2.height)
                GL11.glViewport(0, 0, frameBuffer2.width, frameBuffer2.height);
        }
    }

    private boolean isCreated() {
        return fboId != 0;
    }

    public final int getColorTexture() {
        return getTexture(0);
    }

    /**
     * Returns 0 for an index at or past the attachment count and for an attachment not yet
     * allocated; a negative index makes ArrayList.get throw.
     */
    public final int getTexture(int i) {
        if (i < attachments.size())
            return ((ColorAttachment)attachments.get(i)).getTextureId();
        else
            return 0;
    }

    public final void save(File file) {
        Utils.saveTexturePng(file, getTexture(0), width, height);
    }

    public final void saveAttachment(File file, int i) {
        Utils.saveTexturePng(file, getTexture(i), width, height);
    }

    private int getDepthTexId() {
        return depthTexId;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    static {
        // Core is the starting backend; setBackend or a failed allocation can replace it.
        backend = new CoreFboBackend();
        bindStack = new Stack();
    }
}
