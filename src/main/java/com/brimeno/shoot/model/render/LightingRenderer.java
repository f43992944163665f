/*
 * Renders the light layer into an offscreen target and composites it over the scene with a cached
 * composite shader. beginLight renders the shadow map first, then binds lightTarget (which carries
 * an extra "LIGHT_SPRITES" attachment) and the light-map shader, and clears; light sprites drawn
 * before endLight go into that target. drawQuad then draws a full quad through the composite
 * shader, which samples both light-target textures plus the engine's light and occlusion buffers.
 * When premultiplied alpha is on, drawQuad hands drawing to the lighting engine instead. Shader
 * variants live in a map keyed by a five-bit option mask; they are created on first use and
 * disposed together. In server mode, init and dispose do nothing.
 */
package com.brimeno.shoot.model.render;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.display.WindowManager2;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.gl.shader.CompositeShader;
import com.brimeno.shoot.model.gl.shader.WorldLayerShader;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.fbo.FrameBuffer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public final class LightingRenderer {
    private FrameBuffer lightTarget;
    private FrameBuffer secondTarget;
    /**
     * Integer keys built by findShader map to CompositeShader instances, one per distinct option
     * mask.
     */
    private Map shaderCache;
    private CompositeShader currentShader;
    private ScreenInfo screenInfo;
    private WindowManager2 display;
    private Color2 defaultClearColor;
    /**
     * defaultShader passes this as the last findShader argument, so it selects bit 16 of the cache
     * key.
     */
    private boolean gammaEnabled;
    private LightingEngine lighting;
    private WorldLayerShader lightMap;

    public LightingRenderer() {
        this.lightTarget = new FrameBuffer();
        this.lightTarget.addAttachment("LIGHT_SPRITES");
        this.secondTarget = new FrameBuffer();
        this.lightMap = new WorldLayerShader();
        this.screenInfo = GameEngine.getRenderer();
        this.display = GameEngine.getDisplay();
        this.defaultClearColor = new Color2(Color2.DEFAULT);
        this.lighting = GameEngine.getLighting();
        this.shaderCache = new HashMap();
        this.gammaEnabled = false;
    }

    public final void init() {
        if (!GameEngine.isServerMode()) {
            this.lightTarget.create(true);
            this.secondTarget.create(false);
            this.lightMap.create();
            // warm up the shader cache with the common variants
            this.findShader(true, true, this.lighting.isShadowEnabled(), 1.0f, true);
            this.findShader(true, false, this.lighting.isShadowEnabled(), 1.0f, true);
            this.findShader(true, true, this.lighting.isShadowEnabled(), 1.0f, false);
            this.findShader(true, false, this.lighting.isShadowEnabled(), 1.0f, false);
            // This reads the live settings, so it may reuse a warmed variant or create a new one,
            // for example when the display gamma is not 1.0.
            this.currentShader = this.defaultShader();
        }
    }

    public final void dispose() {
        if (!GameEngine.isServerMode()) {
            this.lightTarget.dispose();
            for (final CompositeShader shader : (Collection<CompositeShader>) this.shaderCache.values()) {
                shader.dispose();
            }
            this.shaderCache.clear();
            this.lightMap.dispose();
            this.secondTarget.dispose();
        }
    }

    public final void setGammaEnabled(final boolean gammaEnabled) {
        this.gammaEnabled = gammaEnabled;
    }

    public final WorldLayerShader getLightMap() {
        return this.lightMap;
    }

    public final void setClearColor(final Color2 color2) {
        this.defaultClearColor.set(color2);
    }

    public final void beginLight() {
        this.beginLight(null);
    }

    /**
     * The shadow map is rendered before binding so the occlusion buffer handed to the light-map
     * shader is current. The draw-buffer list comes from lightTarget, so later light sprites write
     * to all of its attachments. A null color falls back to defaultClearColor.
     */
    public final void beginLight(final Color2 color2) {
        this.lighting.renderShadowMap();
        FrameBuffer.bind(this.lightTarget);
        this.lightMap.setTextureId(this.lighting.getOcclusionBufferId());
        this.lightMap.bind();
        GL20.glDrawBuffers(this.lightTarget.getDrawBuffers());
        FrameBuffer.clearColor((color2 == null) ? this.defaultClearColor : color2);
        FrameBuffer.clearColor((color2 == null) ? this.defaultClearColor : color2);
    }

    public final void endLight() {
        this.lightMap.unbind();
        // Narrows drawing back to the first color attachment, undoing the list set in beginLight,
        // before unbinding.
        GL20.glDrawBuffers(FrameBuffer.backend.getColorAttachment(0));
        FrameBuffer.unbind();
        EntityDescriptor.disableBlend();
    }

    /**
     * The engine state is re-read on every call, so changing lighting, fog, shadow or gamma
     * settings switches to a different cached variant.
     */
    private CompositeShader defaultShader() {
        return this.findShader(this.lighting.isEnabled(), this.lighting.isLightingActive(), this.lighting.isShadowEnabled(), this.display.getGamma(), this.gammaEnabled);
    }

    /**
     * Gamma only decides whether bit 8 is set, so every gamma other than 1.0 shares one variant.
     * For example, b, b3 and gamma 2.2 give 1 | 4 | 8 = 13. The fog level, fog brightness and
     * gamma stored at creation are overwritten in drawQuad before each use.
     */
    private CompositeShader findShader(final boolean b, final boolean b2, final boolean b3, final float gamma, final boolean greyscale) {
        // one bit per option selects the cached shader variant
        final int key = (b ? 1 : 0) | (b2 ? 2 : 0) | (b3 ? 4 : 0) | ((gamma != 1.0f) ? 8 : 0) | (greyscale ? 16 : 0);
        new StringBuilder("key: ").append(key);
        Log2.debug();
        CompositeShader value;
        if ((value = (CompositeShader) this.shaderCache.get(key)) == null) {
            value = new CompositeShader();
            value.setLightEnabled(b);
            value.setFowEnabled(b2);
            value.setGreyEnabled(b3);
            value.setFowLevel(this.lighting.getFadeProgress());
            value.setFowBrightness(this.lighting.getShadowStrength());
            value.setGamma(gamma);
            value.setGreyscale(greyscale);
            value.init();
            this.shaderCache.put(key, value);
        }
        return value;
    }

    public final void draw() {
        this.drawQuad(this.screenInfo.getOrthoWidth(), this.screenInfo.getOrthoHeight());
    }

    /**
     * On each call the shader is looked up again and its fog level, brightness and gamma are
     * refreshed, because cached instances keep values from earlier frames. The quad spans (0,0) to
     * (n,n2) with texture coordinates 0 to 1, covering the whole textures. applyFullView at the
     * end restores the view for later drawing on either branch.
     */
    public final void drawQuad(final float n, final float n2) {
        Camera.getInstance().applyView();
        if (!this.lighting.isPremultipliedAlpha()) {
            this.currentShader = this.defaultShader();
            this.currentShader.setFowLevel(this.lighting.getFadeProgress());
            this.currentShader.setFowBrightness(this.lighting.getShadowStrength());
            this.currentShader.setGamma(this.display.getGamma());
            // The texture order is lightTarget attachment 0, attachment 1, the engine's light
            // buffer, then its occlusion buffer.
            this.currentShader.setTextures(this.lightTarget.getTexture(0), this.lightTarget.getTexture(1), this.lighting.getLightBufferId(), this.lighting.getOcclusionBufferId());
            this.currentShader.bind();
            Camera.getInstance().applyView();
            EntityDescriptor.applyDefaultBlend();
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glTexCoord2d(0.0, 0.0);
            GL11.glVertex2f(0.0f, 0.0f);
            GL11.glTexCoord2d(1.0, 0.0);
            GL11.glVertex2f(n, 0.0f);
            GL11.glTexCoord2d(1.0, 1.0);
            GL11.glVertex2f(n, n2);
            GL11.glTexCoord2d(0.0, 1.0);
            GL11.glVertex2f(0.0f, n2);
            GL11.glEnd();
            this.currentShader.unbind();
        } else {
            this.lighting.drawLightBuffer();
        }
        Camera.getInstance().applyFullView();
    }
}
