/*
 * Keeps the scene's point lights and light-blocking shapes and renders lighting into offscreen
 * framebuffers. init builds the shaders and three framebuffers sized from the view, and
 * updateState runs each tick: it refreshes light and blocker visibility, moves the fade value and
 * rebuilds each light's occluder list in a map keyed by light. renderShadowMap draws the current
 * source's shadows into the fog buffer. renderLighting fills the light buffer with the light
 * renderer's output, then blurs it and adds ambient occlusion, and drawLightBuffer puts the result
 * on screen. init must run before any rendering because the screen, shaders, buffers and renderer
 * are only set there.
 */
package com.brimeno.shoot.engine.lighting;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.DisplaySettings;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.render.GlowPass;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.gl.shader.AmbientOcclusionShader;
import com.brimeno.shoot.model.gl.shader.ColorFactorShader;
import com.brimeno.shoot.model.gl.shader.WallBleedShader;
import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.fbo.FrameBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * Implements Updatable through updateState, which derives the fade and shadow state from the time
 * delta.
 */
public final class LightingEngine implements Updatable {
    /**
     * Static, so the three counters are shared by every instance; updateState sets all of them
     * back to 0 on each call.
     */
    public static int statsVisibleCount;
    public static int statsSourceCount = 0;
    public static int statsCulledCount = 0;
    private static int stencilRef = 8;
    /**
     * Orders the current source's occluders by distance; setViewer must be called with that source
     * before each sort.
     */
    private ViewerDistanceComparator viewerComparator = new ViewerDistanceComparator( this, null );
    /**
     * Orders the occluder lists of dirty lights other than the current source.
     */
    private FlagComparator flagComparator = new FlagComparator( this );
    /**
     * Gates all rendering methods; in server mode init and setEnabled keep it false.
     */
    private boolean enabled;
    /**
     * Once set, updateSourceShadows also processes sources flagged never-update.
     */
    private boolean forceShadowUpdate;
    private ScreenInfo screen;
    /**
     * The light and wall buffers are created at the lightmap resolution; the fog buffer gets half
     * of each side.
     */
    private FrameBuffer lmapBuffer;
    private FrameBuffer wallBuffer;
    private FrameBuffer fowBuffer;
    private GlowPass glowEffect;
    /**
     * Holds each point light once, because addLight checks contains before adding.
     */
    private List pointLights;
    /**
     * Wall and other blockers split the contents of blockers by isWallBlock as it was when the
     * blocker was added.
     */
    private List wallBlockers;
    private List otherBlockers;
    private List blockers;
    /**
     * Scratch list that updateVisibility rebuilds on each call with the blockers whose refresh
     * reported a change.
     */
    private List changedBlockers;
    /**
     * Maps a light to the blockers that intersect its bounds; getOccluderList creates entries
     * lazily, and reset is the only method that clears the map.
     */
    private Map occluders;
    private Color2 ambientColor;
    private Color2 lmapColor;
    /**
     * Light whose shadows go into the fog buffer; lightingActive can only become true while this
     * is non-null.
     */
    private BaseLight currentSource;
    private boolean lightingActive;
    private boolean smoothShadows;
    private boolean renderLights;
    private boolean premultipliedAlpha;
    private boolean ambientOcclusionEnabled;
    /**
     * 0 turns ambient occlusion off, 1 draws only the walls layer through the colour-factor
     * shader, and values above 1 add the occluder-shape pass.
     */
    private int ambientOcclusionLevel;
    private float fowDensity;
    private boolean greyFow;
    /**
     * Kept in the range 0 to 1 by updateState, which moves it at three units per unit of delta.
     */
    private float fadeProgress;
    /**
     * Scales the ambient clear colour; values above 1 leave the colour unscaled.
     */
    private float ambientLevel;
    private ColorFactorShader colorFactorShader;
    private WallBleedShader wallBleedShader;
    private AmbientOcclusionShader ambientOcclusionShader;
    private boolean clearStencil;
    private LightRenderer lightRenderer;

    /**
     * The framebuffer objects are allocated here but get their size and GL storage only in init.
     */
    public LightingEngine() {
        this.lightingActive = false;
        this.smoothShadows = true;
        this.renderLights = true;
        this.premultipliedAlpha = false;
        this.ambientOcclusionEnabled = true;
        this.fowDensity = 1.0F;
        this.greyFow = true;
        this.fadeProgress = 0.0F;
        this.ambientLevel = 1.0F;
        this.pointLights = new ArrayList();
        this.wallBlockers = new ArrayList();
        this.otherBlockers = new ArrayList();
        this.blockers = new ArrayList();
        this.changedBlockers = new ArrayList();
        this.occluders = new HashMap();
        this.ambientColor = new Color2( 0.0F, 0.0F, 0.0F, 1.0F );
        this.lmapColor = new Color2( 1.0F, 1.0F, 1.0F, 1.0F );
        this.enabled = true;
        this.wallBuffer = new FrameBuffer();
        this.fowBuffer = new FrameBuffer();
        this.lmapBuffer = new FrameBuffer();
    }

    public final void setForceShadowUpdate( boolean force ) {
        this.forceShadowUpdate = true;
    }

    public final void setClearStencil( boolean clear ) {
        this.clearStencil = true;
    }

    /**
     * Empties the scene but keeps currentSource and the GL resources. The stencil is rewritten
     * only when the engine is enabled and lighting is active.
     */
    public final void reset() {
        this.refreshStencil( false );
        // Clearing the map drops every per-light occluder list, so later lookups start from empty
        // lists.
        this.occluders.clear();
        this.pointLights.clear();
        this.wallBlockers.clear();
        this.otherBlockers.clear();
        // The blockers are disposed before the list is cleared, because the engine holds the only
        // shown reference to them.
        for( LightBlocker blocker : (List<LightBlocker>)this.blockers ) {
            blocker.dispose();
        }
        this.blockers.clear();
        // Reset gives a near-black ambient colour, whereas the constructor starts at pure black.
        this.ambientColor.set( 0.01F, 0.01F, 0.01F, 1.0F );
        this.lmapColor.set( 1.0F, 1.0F, 1.0F, 1.0F );
        this.ambientLevel = 1.0F;
    }

    /**
     * Releases the framebuffers and the glow pass; the shaders are kept and are disposed by the
     * next init before it recreates them. The same FrameBuffer objects are reused by init through
     * createWithSize.
     */
    public final void dispose() {
        if( this.fowBuffer != null ) {
            this.fowBuffer.dispose();
        }

        if( this.wallBuffer != null ) {
            this.wallBuffer.dispose();
        }

        if( this.lmapBuffer != null ) {
            this.lmapBuffer.dispose();
        }

        if( this.lightRenderer != null ) {
            LightRenderer lightrenderer = this.lightRenderer;
            this.lightRenderer = null;
        }

        if( this.glowEffect != null ) {
            this.glowEffect.dispose();
            this.glowEffect = null;
        }
    }

    public final void setAmbientLevel( float level ) {
        this.ambientLevel = level;
    }

    public final float getAmbientLevel() {
        return this.ambientLevel;
    }

    private void setRenderLights( boolean render ) {
        this.renderLights = render;
    }

    public final boolean isRenderLights() {
        return this.renderLights;
    }

    private void setPremultipliedAlpha( boolean premultiplied ) {
        this.premultipliedAlpha = premultiplied;
    }

    public final boolean isPremultipliedAlpha() {
        return this.premultipliedAlpha;
    }

    private boolean isAmbientOcclusionEnabled() {
        return this.ambientOcclusionEnabled;
    }

    public final void setAmbientEnabled( boolean ambientOcclusion ) {
        this.ambientOcclusionEnabled = ambientOcclusion;
    }

    /**
     * With no current source lighting is always forced off. The stencil is rewritten with force
     * set, so the write happens whenever the engine is enabled.
     */
    public final void setLightingActive( boolean active ) {
        if( this.currentSource != null ) {
            this.lightingActive = active;
        } else {
            this.lightingActive = false;
        }

        this.refreshStencil( true );
    }

    public final boolean isLightingActive() {
        return this.lightingActive;
    }

    public final void setBlurEnabled( boolean smooth ) {
        this.smoothShadows = smooth;
    }

    private boolean isSmoothShadows() {
        return this.smoothShadows;
    }

    /**
     * Creating the occluder list here lets renderShadowMap look up this source without getting
     * null. A null light clears the source and turns lighting off; HashMap accepts the null key.
     */
    public final void setCurrentSource( BaseLight baselight ) {
        this.currentSource = baselight;
        this.getOccluderList( baselight );
        this.setLightingActive( true );
    }

    public final BaseLight getCurrentSource() {
        return this.currentSource;
    }

    private void setAmbientColor( Color2 color ) {
        this.ambientColor = color;
    }

    public final Color2 getAmbientColor() {
        return this.ambientColor;
    }

    public final Color2 getLightColor() {
        return this.lmapColor;
    }

    public final int getLightBufferId() {
        return this.lmapBuffer.getColorTexture();
    }

    public final int getOcclusionBufferId() {
        return this.fowBuffer.getColorTexture();
    }

    /**
     * Reports the greyFow flag read from the display settings in init.
     */
    public final boolean isShadowEnabled() {
        return this.greyFow;
    }

    /**
     * Reads the settings and preloads two lightmap textures on every call. In server mode it skips
     * all GL work and leaves the engine disabled.
     */
    public final void init( DisplaySettings displaysettings ) {
        Log2.info( "[LightingEngine] init start ..." );
        this.greyFow = displaysettings.greyFow;
        this.fowDensity = displaysettings.fowDensity;
        TextureManager textureManager = GameEngine.getAssetReloader();
        this.screen = GameEngine.getRenderer();
        String sLightmap = "/textures/core/light/lightmap-point2-512.png";
        textureManager.loadOrCreate( sLightmap, null, null );
        sLightmap = "/textures/core/lightmap-flashlight.png";
        textureManager.loadOrCreate( sLightmap, null, null );
        // Any ambient-occlusion level above 0 turns the feature on.
        this.ambientOcclusionEnabled = displaysettings.ambientOcclusion > 0;
        this.ambientOcclusionLevel = displaysettings.ambientOcclusion;
        if( !GameEngine.isServerMode() ) {
            // Each shader is disposed before it is recreated, so a repeated init releases the
            // previous program.
            if( this.colorFactorShader != null ) {
                this.colorFactorShader.dispose();
            }

            this.colorFactorShader = new ColorFactorShader();
            this.colorFactorShader.create();
            if( this.wallBleedShader != null ) {
                this.wallBleedShader.dispose();
            }

            this.wallBleedShader = new WallBleedShader();
            this.wallBleedShader.create();
            if( this.ambientOcclusionShader != null ) {
                this.ambientOcclusionShader.dispose();
            }

            this.ambientOcclusionShader = new AmbientOcclusionShader();
            this.ambientOcclusionShader.create();
            this.smoothShadows = displaysettings.smoothShadows;
            // For example, a 1280 by 720 view with a size factor of 2 gives a 640 by 360 light
            // buffer, and a 320 by 180 fog buffer and glow size. Math.max keeps each side at least
            // 1 pixel when the factor is larger than the view.
            float sizeFactor = displaysettings.lightmapSize.getSizeFactor();
            int width = Math.max( 1, (int)Math.floor( this.screen.getViewWidth() / sizeFactor ) );
            int height = Math.max( 1, (int)Math.floor( this.screen.getViewHeight() / sizeFactor ) );
            if( this.glowEffect != null ) {
                this.glowEffect.dispose();
            }

            this.glowEffect = new GlowPass();
            this.glowEffect.resize( width / 2, height / 2 );
            this.lmapBuffer.createWithSize( width, height, true );
            this.wallBuffer.createWithSize( width, height, true );
            this.fowBuffer.createWithSize( width / 2, height / 2, true );
            if( this.lightRenderer != null ) {
                LightRenderer lightrenderer = this.lightRenderer;
            }

            // A new renderer is built on each init and bound to the light buffer that was just
            // resized.
            this.lightRenderer = new StencilLightRenderer( this, this.lmapBuffer );
            this.ambientOcclusionShader.setFowTexture( this.fowBuffer.getColorTexture() );
            // writeStencil reads this.screen, which was set above. A mask of 255 zeroes all eight
            // stencil bits in each buffer in turn.
            FrameBuffer.bind( this.lmapBuffer );
            this.writeStencil( 255 );
            FrameBuffer.unbind();
            FrameBuffer.bind( this.wallBuffer );
            this.writeStencil( 255 );
            FrameBuffer.unbind();
            FrameBuffer.bind( this.fowBuffer );
            this.writeStencil( 255 );
            FrameBuffer.unbind();
            this.enabled = true;
        } else {
            this.enabled = false;
        }

        Log2.info( "[LightingEngine] init end ..." );
    }

    private void refreshStencilIfNeeded() {
        this.refreshStencil( false );
    }

    /**
     * Acts on whichever framebuffer is bound at the time of the call.
     */
    private void refreshStencil( boolean force ) {
        if( this.enabled && ( force || this.lightingActive ) ) {
            this.writeStencil( 255 );
        }
    }

    /**
     * Builds the shaders and buffers again for new display settings, for instance a new screen
     * size.
     */
    public final void applyDisplaySettings( DisplaySettings displaysettings ) {
        this.dispose();
        this.init( displaysettings );
    }

    /**
     * The light renderer, the glow blur and ambient occlusion all run while the light buffer is
     * bound, in that order, before it is unbound.
     */
    public final void renderLighting() {
        if( this.enabled ) {
            // Sets the alpha-test reference for the passes that follow: only fragments with alpha
            // above 0.7 pass when alpha testing is on.
            GL11.glAlphaFunc( GL11.GL_GREATER, 0.7F );
            FrameBuffer.bind( this.lmapBuffer );
            GL11.glColorMask( true, true, true, true );
            // For example, an ambient colour of (0.2, 0.4, 0.6) at level 0.5 clears to (0.1, 0.2,
            // 0.3). At level 2 the colour is used as is, so a level above 1 never brightens it.
            if( this.ambientLevel <= 1.0F ) {
                GL11.glClearColor( this.ambientColor.r * this.ambientLevel, this.ambientColor.g * this.ambientLevel, this.ambientColor.b * this.ambientLevel, 1.0F );
            } else {
                GL11.glClearColor( this.ambientColor.r, this.ambientColor.g, this.ambientColor.b, 1.0F );
            }

            GL11.glClear( GL11.GL_COLOR_BUFFER_BIT );
            this.lightRenderer.renderLighting();
            this.applyGlow();
            this.renderAmbientOcclusion();
            FrameBuffer.unbind();
            // The stencil test is switched off so later scene drawing is not masked by the light
            // stencil.
            GL11.glDisable( GL11.GL_STENCIL_TEST );
            GL11.glColorMask( true, true, true, true );
        }
    }

    // Resets the stencil values of the whole view to 0 without touching the colour buffer.
    protected final void writeStencil( int stencilVal ) {
        // With colour writes off, the full-view quad only touches the stencil bits in stencilVal.
        GL11.glEnable( GL11.GL_STENCIL_TEST );
        // The stencil write mask stays at stencilVal after this method returns.
        GL11.glStencilMask( stencilVal );
        // With clearStencil set, the masked bits of the whole bound buffer are zeroed first, and
        // not only the area the quad covers.
        if( this.clearStencil ) {
            GL11.glClearStencil( 0 );
            GL11.glClear( GL11.GL_STENCIL_BUFFER_BIT );
        }

        // The quad spans 0 to orthoWidth by 0 to orthoHeight under applyView; applyFullView
        // restores the camera afterwards.
        float orthoWidth = this.screen.getOrthoWidth();
        float orthoHeight = this.screen.getOrthoHeight();
        Camera.getInstance().applyView();
        GL11.glColorMask( false, false, false, false );
        GL11.glStencilFunc( GL11.GL_ALWAYS, 0, stencilVal );
        // Using ZERO for the fail, depth-fail and pass cases means every covered fragment writes 0
        // into the masked bits. For example, stencilVal 8 clears only bit 3 and leaves the other
        // bits as they were.
        GL11.glStencilOp( GL11.GL_ZERO, GL11.GL_ZERO, GL11.GL_ZERO );
        Texture3.unbind();
        GL11.glBegin( GL11.GL_QUADS );
        GL11.glVertex2f( 0.0F, 0.0F );
        GL11.glVertex2f( orthoWidth, 0.0F );
        GL11.glVertex2f( orthoWidth, orthoHeight );
        GL11.glVertex2f( 0.0F, orthoHeight );
        GL11.glEnd();
        GL11.glColorMask( true, true, true, true );
        Camera.getInstance().applyFullView();
    }

    /**
     * Clears stencil bit 8, then sets every pass (GL_ALWAYS) to write 8 with GL_REPLACE, so
     * light shapes drawn next mark their area in that bit.
     */
    public final void enableStencilTest() {
        this.writeStencil( 8 );
        GL11.glColorMask( true, true, true, true );
        GL11.glStencilOp( GL11.GL_REPLACE, GL11.GL_REPLACE, GL11.GL_REPLACE );
        GL11.glStencilFunc( GL11.GL_ALWAYS, 8, 8 );
    }

    /**
     * Stretches the whole light texture once over the ortho view, with texture corner (1,1) at
     * (orthoWidth, orthoHeight). A lower-resolution lightmap is therefore magnified to fill the
     * view. Blending is turned off, so the quad replaces what is under it.
     */
    public final void drawLightBuffer() {
        float orthoWidth = this.screen.getOrthoWidth();
        float orthoHeight = this.screen.getOrthoHeight();
        if( this.enabled ) {
            Camera camera;
            ( camera = Camera.getInstance() ).applyView();
            int texture = this.lmapBuffer.getColorTexture();
            Color2 tint = Color2.DEFAULT;
            boolean alphaBlend = false;
            boolean blendEnabled = false;
            if( blendEnabled ) {
                if( alphaBlend && !this.premultipliedAlpha ) {
                    EntityDescriptor.setBlendFunc( 774, 768 );
                } else {
                    EntityDescriptor.applyDefaultBlend();
                }
            } else {
                EntityDescriptor.disableBlend();
            }

            Texture3.bind( texture );
            tint.apply( 1.0F );
            GL11.glBegin( GL11.GL_QUADS );
            GL11.glTexCoord2d( 0.0D, 0.0D );
            GL11.glVertex2f( 0.0F, 0.0F );
            GL11.glTexCoord2d( 1.0D, 0.0D );
            GL11.glVertex2f( orthoWidth, 0.0F );
            GL11.glTexCoord2d( 1.0D, 1.0D );
            GL11.glVertex2f( orthoWidth, orthoHeight );
            GL11.glTexCoord2d( 0.0D, 1.0D );
            GL11.glVertex2f( 0.0F, orthoHeight );
            GL11.glEnd();
            camera.applyFullView();
        }
    }

    private void drawBufferQuad( float width, float height, boolean enableBlend ) {
        if( this.enabled ) {
            Camera camera;
            ( camera = Camera.getInstance() ).applyView();
            int texture = this.lmapBuffer.getColorTexture();
            Color2 tint = Color2.DEFAULT;
            boolean alphaBlend = false;
            boolean blendEnabled = false;
            if( blendEnabled ) {
                if( alphaBlend && !this.premultipliedAlpha ) {
                    EntityDescriptor.setBlendFunc( 774, 768 );
                } else {
                    EntityDescriptor.applyDefaultBlend();
                }
            } else {
                EntityDescriptor.disableBlend();
            }

            Texture3.bind( texture );
            tint.apply( 1.0F );
            GL11.glBegin( GL11.GL_QUADS );
            GL11.glTexCoord2d( 0.0D, 0.0D );
            GL11.glVertex2f( 0.0F, 0.0F );
            GL11.glTexCoord2d( 1.0D, 0.0D );
            GL11.glVertex2f( width, 0.0F );
            GL11.glTexCoord2d( 1.0D, 1.0D );
            GL11.glVertex2f( width, height );
            GL11.glTexCoord2d( 0.0D, 1.0D );
            GL11.glVertex2f( 0.0F, height );
            GL11.glEnd();
            camera.applyFullView();
        }
    }

    /**
     * Runs one blur pass of size 0.1 over the light buffer. Afterwards alpha writes are switched
     * off, so later draws keep the lightmap's alpha.
     */
    private void applyGlow() {
        if( this.smoothShadows ) {
            GL11.glColorMask( true, true, true, true );
            this.glowEffect.setPasses( 1 );
            this.glowEffect.setSize( 0.1F );
            this.glowEffect.renderSingle( this.lmapBuffer );
            Camera.getInstance().applyFullView();
            GL11.glColorMask( true, true, true, false );
        }
    }

    /**
     * Runs only while the light buffer is bound in renderLighting. It clears the wall buffer to
     * black, draws the occluders, blurs them with two passes of size 0.15, then draws the second
     * set without blurring it. Finally the wall buffer goes through the wall-bleed shader at
     * opacity 1.2.
     */
    private void renderAmbientOcclusion() {
        if( this.ambientOcclusionEnabled && this.ambientOcclusionLevel > 0 ) {
            GL11.glColorMask( true, true, true, true );
            FrameBuffer.bind( this.wallBuffer );
            GL11.glColorMask( true, true, true, true );
            GL11.glClearColor( 0.0F, 0.0F, 0.0F, 1.0F );
            GL11.glClear( GL11.GL_COLOR_BUFFER_BIT );
            this.renderLightSources( true );
            FrameBuffer.unbind();
            this.glowEffect.setPasses( 2 );
            this.glowEffect.setSize( 0.15F );
            this.glowEffect.renderSingle( this.wallBuffer );
            Camera.getInstance().applyFullView();
            // This second draw lands on the blurred image, so its shapes keep sharp edges.
            FrameBuffer.bind( this.wallBuffer );
            this.renderLightSources( false );
            FrameBuffer.unbind();
            Camera.getInstance().applyView();
            this.wallBleedShader.setOpacity( 1.2F );
            this.wallBleedShader.bind();
            this.wallBuffer.drawQuad( 1.0F, 0.0F, 0.0F, true );
            this.wallBleedShader.unbind();
            Camera.getInstance().applyFullView();
            GL11.glColorMask( true, true, true, false );
        }
    }

    /**
     * There are three cases. Above level 1 with drawOccluders set, the blocker shapes go through
     * the AO shader and the walls layer is drawn unshaded. Above level 1 without it, the floor is
     * drawn at colour factor 0. At level 1 the walls layer is drawn at factor 1 on the first pass
     * and 0 on the second.
     */
    private void renderLightSources( boolean drawOccluders ) {
        if( this.ambientOcclusionLevel > 1 ) {
            if( drawOccluders ) {
                // Turns off the stencil test so the mask left by light rendering cannot clip the
                // occluder shapes.
                GL11.glDisable( GL11.GL_STENCIL_TEST );
                this.ambientOcclusionShader.setViewportSize( this.wallBuffer.getWidth(), this.wallBuffer.getHeight() );
                this.ambientOcclusionShader.setDrawColor( Color2.DEFAULT );
                this.ambientOcclusionShader.setFowActive( this.lightingActive );
                this.ambientOcclusionShader.setFowTexture( this.fowBuffer.getColorTexture() );
                this.ambientOcclusionShader.bind();
                // Tracks the fog uniform that was last uploaded, so the uniform is updated only
                // when a blocker's flag differs from it. For example, flags T, T, F, F, T cause
                // uploads at the third and fifth blockers. When lighting is inactive no upload
                // happens and the uniform stays false.
                boolean fowActive = this.lightingActive;

                for( int i = 0; i < this.blockers.size(); i++ ) {
                    LightBlocker lightblocker;
                    // Only active, enabled, shadow-casting blockers that are not walls and whose
                    // bottom height is 0 are drawn in this pass.
                    if( ( lightblocker = (LightBlocker)this.blockers.get( i ) ).isActive() && lightblocker.isEnabled() && lightblocker.isCastShadows()
                            && lightblocker.getBottomHeight() == 0.0F && !lightblocker.isWallBlock() ) {
                        if( this.lightingActive && fowActive != lightblocker.isAffectedByFow() ) {
                            this.ambientOcclusionShader.setFowActive( lightblocker.isAffectedByFow() );
                            this.ambientOcclusionShader.updateFowUniform();
                            fowActive = lightblocker.isAffectedByFow();
                        }

                        lightblocker.drawShape();
                    }
                }

                this.ambientOcclusionShader.unbind();
                LayerManager.getInstance().drawLevel( LayerLevel.WALLS );
                return;
            }

            this.colorFactorShader.setColorFactor( 0.0F );
            this.colorFactorShader.bind();
            LayerManager.getInstance().renderOnFloor();
            this.colorFactorShader.unbind();
            return;
        }

        this.colorFactorShader.setColorFactor( drawOccluders ? 1.0F : 0.0F );
        this.colorFactorShader.bind();
        LayerManager.getInstance().drawLevel( LayerLevel.WALLS );
        this.colorFactorShader.unbind();
    }

    /**
     * Clears the fog buffer to white and, while lighting is active, draws the current source's
     * shadows. Each qualifying blocker casts its shadow in black and then draws its shape: in
     * white for non-wall blockers and in black for walls. When lighting is inactive the buffer
     * stays plain white and is not blurred.
     */
    public final void renderShadowMap() {
        GL11.glDisable( GL11.GL_STENCIL_TEST );
        FrameBuffer.bind( this.fowBuffer );
        GL11.glColorMask( true, true, true, true );
        GL11.glClearColor( 1.0F, 1.0F, 1.0F, 1.0F );
        GL11.glClear( GL11.GL_COLOR_BUFFER_BIT );
        if( this.lightingActive ) {
            Texture3.unbind();
            EntityDescriptor.applyDefaultBlend();
            // Relies on setCurrentSource having created this entry; the list may be empty, but it
            // is never missing.
            List sourceOccluders = (List)this.occluders.get( this.currentSource );

            for( int i = 0; i < sourceOccluders.size(); i++ ) {
                LightBlocker lightblocker;
                if( ( lightblocker = (LightBlocker)sourceOccluders.get( i ) ).isActive() && lightblocker.isBlocksBullets() && lightblocker.isEnabled() ) {
                    GL11.glColor4f( 0.0F, 0.0F, 0.0F, 1.0F );
                    lightblocker.renderShadow( this.currentSource );
                    if( !lightblocker.isWallBlock() ) {
                        GL11.glColor4f( 1.0F, 1.0F, 1.0F, 1.0F );
                    }

                    lightblocker.drawShape();
                }
            }
        }

        FrameBuffer.unbind();
        if( this.lightingActive && this.smoothShadows ) {
            this.glowEffect.setSize( 0.2F );
            this.glowEffect.setPasses( 1 );
            this.glowEffect.renderSingle( this.fowBuffer );
        }

        Camera.getInstance().applyFullView();
    }

    public final float getShadowStrength() {
        // For example, a fog density of 0.75 gives 0.25 while lighting is active; otherwise the
        // value is always 1.
        return this.lightingActive ? 1.0F - this.fowDensity : 1.0F;
    }

    public final float getFadeProgress() {
        return this.lightingActive ? this.fadeProgress : 0.0F;
    }

    private void drawTexturedQuad( int texture, float width, float height, Color2 tint, boolean blendEnabled, boolean alphaBlend ) {
        if( blendEnabled ) {
            if( alphaBlend && !this.premultipliedAlpha ) {
                EntityDescriptor.setBlendFunc( 774, 768 );
            } else {
                EntityDescriptor.applyDefaultBlend();
            }
        } else {
            EntityDescriptor.disableBlend();
        }

        Texture3.bind( texture );
        tint.apply( 1.0F );
        GL11.glBegin( GL11.GL_QUADS );
        GL11.glTexCoord2d( 0.0D, 0.0D );
        GL11.glVertex2f( 0.0F, 0.0F );
        GL11.glTexCoord2d( 1.0D, 0.0D );
        GL11.glVertex2f( width, 0.0F );
        GL11.glTexCoord2d( 1.0D, 1.0D );
        GL11.glVertex2f( width, height );
        GL11.glTexCoord2d( 0.0D, 1.0D );
        GL11.glVertex2f( 0.0F, height );
        GL11.glEnd();
    }

    /**
     * Turns blending off, then draws debug shapes for the active point lights and for all
     * blockers, each according to its log flag.
     */
    public final void logDebugInfo() {
        EntityDescriptor.disableBlend();
        if( Log2.lights ) {
            for( int i = 0; i < this.pointLights.size(); i++ ) {
                PointLight pointlight;
                if( ( pointlight = (PointLight)this.pointLights.get( i ) ).isActive() ) {
                    pointlight.renderDebug();
                }
            }
        }

        if( Log2.shadows ) {
            for( LightBlocker blocker : (List<LightBlocker>)this.blockers ) {
                blocker.drawDebug();
            }
        }

        boolean flag = Log2.lightingInfo;
    }

    /**
     * In server mode the requested value is ignored and the engine stays disabled.
     */
    public final void setEnabled( boolean enabled ) {
        if( GameEngine.isServerMode() ) {
            this.enabled = false;
            return;
        }
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Adding a light that is already present does nothing. A new light gets its occluder list,
     * which is filled on the next shadow update.
     */
    public final void addLight( PointLight pointlight ) {
        if( !this.pointLights.contains( pointlight ) ) {
            this.pointLights.add( pointlight );
            this.getOccluderList( pointlight );
        }
    }

    public final List getLights() {
        return this.pointLights;
    }

    /**
     * The light's occluder list stays in the map, so adding the light again returns the same list.
     */
    public final void removeLight( PointLight pointlight ) {
        this.pointLights.remove( pointlight );
    }

    /**
     * No duplicate check is made here. The blocker goes into exactly one of the wall and other
     * lists, and into blockers as well.
     */
    public final void addBlocker( LightBlocker lightblocker ) {
        if( lightblocker.isWallBlock() ) {
            this.wallBlockers.add( lightblocker );
        } else {
            this.otherBlockers.add( lightblocker );
        }

        this.blockers.add( lightblocker );
        lightblocker.invalidate();
    }

    /**
     * The blocker is also removed from every per-light list, so no light keeps drawing it.
     * List.remove takes out only the first matching occurrence.
     */
    public final void removeBlocker( LightBlocker lightblocker ) {
        this.wallBlockers.remove( lightblocker );
        this.otherBlockers.remove( lightblocker );
        this.blockers.remove( lightblocker );
        Collection lists = this.occluders.values();
        for( Iterator iterator = lists.iterator(); iterator.hasNext(); ) {
            ( (List)iterator.next() ).remove( lightblocker );
        }
    }

    public final List getOccluders() {
        return this.blockers;
    }

    public final List getStaticOccluders() {
        return this.wallBlockers;
    }

    public final int getLightCount() {
        return this.pointLights.size();
    }

    /**
     * After the merge, updateVisibility is called with both flags set. This rebuilds the lists of
     * every light, including inactive ones and those flagged never-update.
     */
    public final void mergeStaticOccluders() {
        this.mergeOccluderList( this.wallBlockers, 0 );
        this.updateVisibility( true, true );
    }

    // Merges overlapping closed blockers; repeats while the list shrinks, at most five passes.
    private void mergeOccluderList( List list, int passCount ) {
        // An empty list returns at once. Otherwise index 0 is always valid when each pass starts.
        int size;
        while( ( size = list.size() ) > 0 ) {
            int index = 0;
            boolean pendingMerge;
            do {
                LightBlocker orig = (LightBlocker)list.get( index );
                pendingMerge = false;
                if( orig.isClosed() ) {
                    // Each later closed blocker that overlaps orig is removed from this list and
                    // from the engine, then disposed; i-- offsets the shift the removal causes.
                    for( int i = index + 1; i < list.size(); i++ ) {
                        LightBlocker candidate;
                        if( ( candidate = (LightBlocker)list.get( i ) ).isClosed() && orig.overlaps( candidate ) ) {
                            list.remove( candidate );
                            this.removeBlocker( candidate );
                            candidate.dispose();
                            i--;
                            pendingMerge = true;
                        }
                    }
                }

                // After a removal the index does not move, so orig is scanned again. Without a
                // removal the scan moves to the next blocker, and it ends after the last one.
                if( !pendingMerge && index + 1 < list.size() ) {
                    index++;
                    pendingMerge = true;
                }
            } while( pendingMerge );

            passCount++;
            // For example, with A overlapping B and C in a list of 4, the first pass leaves 2. The
            // second pass removes nothing, size 2 is not below 2, and the loop stops.
            if( list.size() >= size || passCount >= 5 ) {
                break;
            }
        }
    }

    @Override
    public final void updateState( long time, float delta ) {
        // Light and blocker visibility is refreshed before the shadow lists are rebuilt, so
        // updateVisibility sees this tick's interactive flags.
        this.updateLightStates();
        statsSourceCount = 0;
        statsCulledCount = 0;
        statsVisibleCount = 0;
        LightBlocker.collisionCount = 0;
        if( this.lightingActive && this.fadeProgress < 1.0F ) {
            // For example, four calls with delta 0.1 while lighting is active give 0.3, 0.6, 0.9
            // and then 1, because the value is clamped.
            this.fadeProgress += delta * 3.0F;
            if( this.fadeProgress > 1.0F ) {
                this.fadeProgress = 1.0F;
            }
        }

        if( !this.lightingActive && this.fadeProgress > 0.0F ) {
            this.fadeProgress -= delta * 3.0F;
            if( this.fadeProgress < 0.0F ) {
                this.fadeProgress = 0.0F;
            }
        }

        if( !GameEngine.isServerMode() ) {
            this.updateVisibility( false, false );
        }
    }

    /**
     * Creates and stores an empty list on the first request, so callers never receive null.
     */
    public final List getOccluderList( BaseLight baselight ) {
        List list;
        if( ( list = (List)this.occluders.get( baselight ) ) == null ) {
            list = new ArrayList();
            this.occluders.put( baselight, list );
        }

        return list;
    }

    public final void updateLightStates() {
        Camera camera = Camera.getInstance();

        int i;
        for( i = 0; i < this.pointLights.size(); i++ ) {
            PointLight pointlight;
            // Active lights inside the camera are visible and interactive. Off-screen lights stay
            // interactive while the camera is near them within their outer radius. Inactive lights
            // lose both flags.
            if( ( pointlight = (PointLight)this.pointLights.get( i ) ).isActive() ) {
                pointlight.setVisible( camera.contains( pointlight.getPosition() ) );
                if( pointlight.isVisible() ) {
                    pointlight.setInteractive( true );
                } else {
                    pointlight.setInteractive( camera.isNear( pointlight.getPosition(), pointlight.getOuterRadius() ) );
                }
            } else {
                pointlight.setVisible( false );
                pointlight.setInteractive( false );
            }
        }

        for( i = 0; i < this.blockers.size(); i++ ) {
            LightBlocker lightblocker;
            if( ( lightblocker = (LightBlocker)this.blockers.get( i ) ).isActive() ) {
                // An active blocker is enabled only while the camera frustum overlaps its
                // transform.
                lightblocker.setEnabled( camera.getFrustum().overlaps( lightblocker.getTransform() ) );
            } else {
                lightblocker.setEnabled( false );
            }
        }
    }

    public final void updateVisibility( boolean updateAll, boolean force ) {
        this.changedBlockers.clear();

        int i;
        for( i = 0; i < this.blockers.size(); i++ ) {
            LightBlocker lightblocker;
            // refresh is called only on active blockers because of short-circuit evaluation; the
            // ones that report a change feed the incremental shadow updates.
            if( ( lightblocker = (LightBlocker)this.blockers.get( i ) ).isActive() && lightblocker.refresh() ) {
                this.changedBlockers.add( lightblocker );
            }
        }

        for( i = 0; i < this.pointLights.size(); i++ ) {
            PointLight pointlight;
            // updateAll also includes inactive lights.
            if( ( pointlight = (PointLight)this.pointLights.get( i ) ).isActive() || updateAll ) {
                this.updateSourceShadows( pointlight, this.changedBlockers, force );
            }
        }

        // The current source is updated here too, even when it is not in pointLights.
        if( this.currentSource != null && this.currentSource.isActive() ) {
            this.updateSourceShadows( this.currentSource, this.changedBlockers, force );
        }
    }

    private void updateSourceShadows( BaseLight source, List occluderList, boolean force ) {
        // Sources flagged never-update are skipped unless the call is forced or forceShadowUpdate
        // is set.
        if( source != null && ( !source.isNeverUpdate() || force || this.forceShadowUpdate ) ) {
            List sourceOccluders = this.getOccluderList( source );
            int i;
            if( source.isFixed() ) {
                // A fixed source that is no longer interactive loses its list and its fixed flag,
                // so it gets a full rebuild once it becomes interactive again.
                if( !source.isInteractive() && !force ) {
                    sourceOccluders.clear();
                    source.setFixed( false );
                } else if( occluderList.size() > 0 ) {
                    for( i = 0; i < occluderList.size(); i++ ) {
                        LightBlocker occluder = (LightBlocker)occluderList.get( i );
                        // Removing the blocker first and re-adding it only if it still intersects
                        // keeps the list free of duplicates. inList records whether the blocker
                        // was there before.
                        boolean inList = sourceOccluders.remove( occluder );
                        if( occluder.intersectsBounds( source.getBounds() ) ) {
                            // A dirty source only takes blockers that block bullets.
                            if( !source.isDirty() || occluder.isBlocksBullets() ) {
                                sourceOccluders.add( occluder );
                                occluder.getOrCreateShadows( source );
                            }
                        } else if( inList ) {
                            // A changed blocker that no longer intersects the source's bounds is
                            // detached from that source.
                            occluder.removeLight( source );
                        }
                    }
                }
            } else if( force || source.isInteractive() ) {
                // A non-fixed source rebuilds its list from every active blocker and then becomes
                // fixed, so later calls only apply changed blockers.
                sourceOccluders.clear();

                for( i = 0; i < this.blockers.size(); i++ ) {
                    LightBlocker occluder;
                    if( ( occluder = (LightBlocker)this.blockers.get( i ) ).isActive() && occluder.intersectsBounds( source.getBounds() )
                            && ( !source.isDirty() || occluder.isBlocksBullets() ) ) {
                        sourceOccluders.add( occluder );
                        occluder.getOrCreateShadows( source );
                    }
                }

                source.setFixed( true );
            }

            // The lists of dirty sources are sorted. The current source's list is ordered by
            // distance from that source and returns early; other sources use the flag comparator.
            if( source.isDirty() && sourceOccluders != null && sourceOccluders.size() > 0 ) {
                if( source == this.currentSource ) {
                    this.viewerComparator.setViewer( source );
                    Collections.sort( sourceOccluders, this.viewerComparator );
                    return;
                }

                Collections.sort( sourceOccluders, this.flagComparator );
            }
        }
    }
}
