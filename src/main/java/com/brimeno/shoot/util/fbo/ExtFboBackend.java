/*
 * Implements the backend through the EXT framebuffer entry points and forms the last stages of
 * FrameBuffer's fallback chain. The packed flag, fixed at construction, picks how the stencil
 * buffer is made: true reuses the base class texture path, false builds a renderbuffer instead.
 * createDepthTexture and deleteDepthTexture branch on the same flag, so an id made in one mode
 * must be deleted by a backend in that same mode.
 */
package com.brimeno.shoot.util.fbo;

import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class ExtFboBackend extends FboBackend {

    private boolean packed;

    public ExtFboBackend(boolean packed) {
        this.packed = packed;
    }

    public int glGenFramebuffers() {
        return EXTFramebufferObject.glGenFramebuffersEXT();
    }
    public void glDeleteFramebuffers(int i) {
        EXTFramebufferObject.glDeleteFramebuffersEXT(i);
    }
    public int  glCheckFramebufferStatus(int i) {
        return EXTFramebufferObject.glCheckFramebufferStatusEXT(i);
    }
    public void glBindFramebuffer(int target, int fbo) {
        EXTFramebufferObject.glBindFramebufferEXT(target, fbo);
    }
    public void glFramebufferTexture2D(int target, int colorAttachment, int textureTarget, int texture, int i) {
        EXTFramebufferObject.glFramebufferTexture2DEXT(target, colorAttachment, GL11.GL_TEXTURE_2D, texture, 0);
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
     * Attaches the same texture twice, first at the stencil and then at the depth attachment point
     * of the bound framebuffer, where the other backends use a single depth-stencil attachment.
     */
    public void attachColorTexture(int texId) {
        glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, EXTFramebufferObject.GL_STENCIL_ATTACHMENT_EXT, GL11.GL_TEXTURE_2D, texId, 0);
        glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, GL11.GL_TEXTURE_2D, texId, 0);
    }
    public int createDepthTexture(int w, int h) {
        if (packed) {
            return super.createDepthTexture(w, h);
        }

        // stencil-only renderbuffer when packed depth/stencil textures are unavailable
        int rb = EXTFramebufferObject.glGenRenderbuffersEXT();
        // The renderbuffer must be bound before storage is set, because glRenderbufferStorageEXT
        // acts on the currently bound renderbuffer.
        EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, rb);
        EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, 36168, w, h);
        // Attaches at the stencil point of the bound framebuffer only; the returned renderbuffer
        // id becomes FrameBuffer's depthTexId and is later released by deleteDepthTexture.
        EXTFramebufferObject.glFramebufferRenderbufferEXT(GL30.GL_FRAMEBUFFER, EXTFramebufferObject.GL_STENCIL_ATTACHMENT_EXT, EXTFramebufferObject.GL_RENDERBUFFER_EXT, rb);
        return rb;
    }

    public void deleteDepthTexture(int textureId) {
        if (packed) {
            super.deleteDepthTexture(textureId);
        } else {
            EXTFramebufferObject.glDeleteRenderbuffersEXT(textureId);
        }
    }

    public boolean isPacked() {
        return packed;
    }
}
