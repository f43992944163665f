/*
 * Abstract layer over the framebuffer entry points that FrameBuffer and ColorAttachment call
 * through one static instance, so the GL function set can be swapped at runtime. Subclasses supply
 * the raw calls and the target, attachment, format and status constants; this class adds a shared
 * routine that builds a stencil texture from those constants and attaches it through
 * attachColorTexture. Both shared methods can be overridden, as the EXT backend does to use a
 * renderbuffer.
 */
package com.brimeno.shoot.util.fbo;

import java.nio.ByteBuffer;

import com.brimeno.shoot.resources.texture.Texture3;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import static org.lwjgl.opengl.GL11.GL_NEAREST;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MAG_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER;

public abstract class FboBackend {

    public FboBackend() {
        super();
    }

    public abstract int  glGenFramebuffers();
    public abstract void glDeleteFramebuffers(int i);
    public abstract int  glCheckFramebufferStatus(int i);
    public abstract void glBindFramebuffer(int i, int i2);
    public abstract void glFramebufferTexture2D(int target, int colorAttachment, int textureTarget, int texture, int i);
    public abstract void attachColorTexture(int texId);
    public abstract int  getBindTarget();
    public abstract int  getColorAttachment(int index);
    public abstract int  getDepthStencilFormat();
    public abstract int  getDepthStencilType();
    public abstract int  getDepthStencilPixelType();
    public abstract int  getStatusComplete();
    public abstract int  getStatusIncompleteAttachment();
    public abstract int  getStatusMissingAttachment();
    public abstract int  getStatusIncompleteDrawBuffer();
    public abstract int  getStatusIncompleteReadBuffer();

    /**
     * Needs a framebuffer already bound, since the final attach goes to the current one; the
     * texture is allocated at w x h with four bytes per pixel and uses nearest filtering with edge
     * clamping.
     */
    public int createDepthTexture(int w, int h) {
        ByteBuffer pixels = BufferUtils.createByteBuffer(4 * w * h);
        int textureId = GL11.glGenTextures();
        Texture3.bind(textureId);
        GL11.glTexImage2D(GL_TEXTURE_2D, 0, getDepthStencilFormat(), w, h, 0, getDepthStencilType(), getDepthStencilPixelType(), pixels);
        pixels.clear();
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        GL11.glTexParameterf(GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameterf(GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        attachColorTexture(textureId);
        return textureId;
    }

    public void deleteDepthTexture(int textureId) {
        GL11.glDeleteTextures(textureId);
    }
}
