/*
 * Implements the backend operations through LWJGL's ARBFramebufferObject entry points, while
 * returning the same GL30 target and status constants as the core backend. FrameBuffer switches to
 * this class when core creation fails its status check, and replaces it with the packed EXT
 * backend if this one fails too.
 */
package com.brimeno.shoot.util.fbo;

import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class ArbFboBackend extends FboBackend {

    public int glGenFramebuffers() {
        return ARBFramebufferObject.glGenFramebuffers();
    }
    public void glDeleteFramebuffers(int i) {
        ARBFramebufferObject.glDeleteFramebuffers(i);
    }
    public int  glCheckFramebufferStatus(int i) {
        return ARBFramebufferObject.glCheckFramebufferStatus(i);
    }
    public void glBindFramebuffer(int x, int y) {
        ARBFramebufferObject.glBindFramebuffer(x, y);
    }
    /**
     * Forwards GL_TEXTURE_2D and level 0 whatever textureTarget and i hold, so callers may pass
     * any value there.
     */
    public void glFramebufferTexture2D(int target, int colorAttachment, int textureTarget, int texture, int i) {
        ARBFramebufferObject.glFramebufferTexture2D(target, colorAttachment, GL11.GL_TEXTURE_2D, texture, 0);
    }
    public int  getBindTarget() {
        return GL30.GL_FRAMEBUFFER;
    }
    /**
     * Attachment points are a fixed base plus the index, so index 0 gives 36064 and index 2 gives
     * 36066; FrameBuffer fills its draw-buffer list from this.
     */
    public int  getColorAttachment(int index) {
        return index + 36064;
    }
    public int  getDepthStencilFormat() {
        return 35056;
    }
    public int  getDepthStencilType() {
        return 34041;
    }
    public int  getDepthStencilPixelType() {
        return 34042;
    }
    public int  getStatusComplete() {
        return GL30.GL_FRAMEBUFFER_COMPLETE;
    }
    public int  getStatusIncompleteAttachment() {
        return GL30.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT;
    }
    public int  getStatusMissingAttachment() {
        return GL30.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT;
    }
    public int  getStatusIncompleteDrawBuffer() {
        return GL30.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER;
    }
    public int  getStatusIncompleteReadBuffer() {
        return GL30.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER;
    }
    public void attachColorTexture(int texId) {
        glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL11.GL_TEXTURE_2D, texId, 0);
    }
}
