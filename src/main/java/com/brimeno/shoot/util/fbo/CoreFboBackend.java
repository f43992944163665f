/*
 * Default backend that FrameBuffer starts with, doing framebuffer generation, binding, attachment
 * and status queries through LWJGL's GL30 entry points. Its constants match the ARB and EXT
 * backends, so only the called functions differ; when a status check fails under it, FrameBuffer
 * falls back to the ARB backend.
 */
package com.brimeno.shoot.util.fbo;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class CoreFboBackend extends FboBackend {

    public int glGenFramebuffers() {
        return GL30.glGenFramebuffers();
    }
    public void glDeleteFramebuffers(int i) {
        GL30.glDeleteFramebuffers(i);
    }
    public int  glCheckFramebufferStatus(int i) {
        return GL30.glCheckFramebufferStatus(i);
    }
    public void glBindFramebuffer(int x, int y) {
        GL30.glBindFramebuffer(x, y);
    }
    /**
     * Always attaches GL_TEXTURE_2D at level 0, ignoring textureTarget and i.
     */
    public void glFramebufferTexture2D(int target, int colorAttachment, int textureTarget, int texture, int i) {
        GL30.glFramebufferTexture2D(target, colorAttachment, GL11.GL_TEXTURE_2D, texture, 0);
    }
    public int  getBindTarget() {
        return GL30.GL_FRAMEBUFFER;
    }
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
    /**
     * Attaches texId at the depth-stencil attachment point of the bound framebuffer;
     * FboBackend.createDepthTexture and FrameBuffer.allocate both rely on this for the stencil
     * case.
     */
    public void attachColorTexture(int texId) {
        glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL11.GL_TEXTURE_2D, texId, 0);
    }
}
