/*
 * Owns one RGBA color texture of a framebuffer: allocate creates and attaches it, getTextureId
 * exposes it for drawing or saving, and dispose deletes it. FrameBuffer calls allocate with its
 * framebuffer already bound, because the attach step targets whatever framebuffer the static
 * backend's bind target currently holds.
 */
package com.brimeno.shoot.util.fbo;

import java.nio.ByteBuffer;

import com.brimeno.shoot.resources.texture.Texture3;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import static org.lwjgl.opengl.GL11.GL_LINEAR;
import static org.lwjgl.opengl.GL11.GL_RGBA;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MAG_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER;
import static org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE;

public final class ColorAttachment {

    private String name;
    private int textureId;
    protected final void allocate(int w, int h, int index) {
        // Storage of four bytes per pixel, so 640 x 480 needs 1,228,800 bytes.
        ByteBuffer pixels = BufferUtils.createByteBuffer(4 * w * h);
        textureId = GL11.glGenTextures();
        Texture3.bind(textureId);
        GL11.glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
        pixels.clear();
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        GL11.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        GL11.glTexParameterf(GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameterf(GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        FrameBuffer.backend.glFramebufferTexture2D(FrameBuffer.backend.getBindTarget(), FrameBuffer.backend.getColorAttachment(index), GL_TEXTURE_2D, textureId, 0);
    }
    protected final int getTextureId() {
        return textureId;
    }
    protected final void dispose() {
        // Resetting the id to 0 makes a repeated dispose do nothing, as happens when FrameBuffer
        // disposes before reallocating.
        if (textureId != 0) {
            GL11.glDeleteTextures(textureId);
            textureId = 0;
        }
    }

    public ColorAttachment(String name) {
    }
}
