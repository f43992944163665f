/*
 * Draws an animated title-screen backdrop made of a nebula image, star and dust particle layers, a
 * spinning planet with a cloud layer, and a title image. The constructor runs init, which loads
 * textures, builds two particle systems, sets up cursor parallax smoothers, an offscreen
 * FrameBuffer and a GlowPass. updateState advances the zoom pulse, the planet spin and a
 * transition value. draw renders the backdrop into the FrameBuffer, draws it plain, runs the
 * GlowPass, redraws a faded band of it, then adds the title. handleMessage sets the transition
 * target, and applyTransition turns the transition value into title position, dust anchor position
 * and glow size.
 */
package com.brimeno.shoot.model.backdrop;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleFactory;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.entity.AnchorEntity;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.effect.decal.DustParticle;
import com.brimeno.shoot.model.effect.decal.StarParticle;
import com.brimeno.shoot.model.render.GlowPass;
import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.fbo.FrameBuffer;
import com.brimeno.shoot.util.font.Font;

import org.lwjgl.opengl.GL11;

/**
 * Acts as a MessageHandler for transition messages and as an Updatable for per-tick animation.
 * Every field is filled by init, which the constructor calls, so draw and updateState can run
 * straight after construction; dispose releases the particle factory, layer manager, FrameBuffer
 * and GlowPass.
 */
public final class TitleBackground implements MessageHandler, Updatable {
    
    private ScreenInfo display;
    private LayerManager layerRenderer;
    private Texture3 starsTexture;
    private Texture3 planetLowTexture;
    private Texture3 planetCloudTexture;
    private Texture3 planetBackTexture;
    private Texture3 titleTexture;
    private Font font;
    
    /**
     * This start value is only used until the first updateState, which recomputes zoom as 0.15 ×
     * sin(pulsePhase) + 1.3, so it stays between 1.15 and 1.45.
     */
    private float zoom = 1.1f;
    private float pulsePhase = 0;

    private ParticleSystem starParticles;
    private ParticleSystem dustParticles;
    private ParticleFactory particleManager;

    private Smoother parallaxX, parallaxY;

    private float spinAngle = 0f;
    /**
     * These fields are set in init and overwritten on every drawPlanets call, where a local
     * planetX and planetY shadow them for the backdrop quad.
     */
    private float planetX, planetY;

    @SuppressWarnings("unused")
    private long timestamp;
    /**
     * Offset of the title's top edge below the top of the view, in ortho units; applyTransition
     * keeps it between 0.7 (transition 0) and 0.2 (transition 1).
     */
    private float titleY = 0.3f;
    private Color2 tint;

    private AnchorEntity dustAnchor;

    private Color2 hazeColor;
    private Color2 glowColor;

    /**
     * Eased toward transitionTarget by updateState. handleMessage only ever sets the target to 0
     * or 1, so with both starting at 0 this value stays in 0..1.
     */
    private float transition;
    private float transitionTarget;
    private FrameBuffer offscreenBuffer;
    private GlowPass postProcessor;

    public TitleBackground() {
        init();
    }

    private void setupStarParticles() {
        // The anchor stays at the origin and the camera follows it, so the emitter offset below is
        // what places stars in the middle of the view.
        AnchorEntity anchor = new AnchorEntity();
        anchor.setPosition(0, 0);
        starParticles = new ParticleSystem(particleManager, anchor);

        ParticleEmitter starEmitter = new ParticleEmitter(starParticles, StarParticle.class, true);
        starEmitter.setEmitRate(100);
        starEmitter.setOffsetXY(display.getOrthoWidth() / 2, display.getOrthoHeight() / 2);
        starEmitter.setLifeTime(5000);
        starEmitter.setLifeTimeVar(2000);
        starEmitter.setZoom(0.3f, 0.6f);
        starEmitter.setRotation(0);
        starParticles.addEmitter(starEmitter);
        // Seeding from the current time gives a different star layout on each start.
        starParticles.restartWithRandomSeed(GameEngine.getTimer().getCurrentTime());

        // Camera follows the star anchor
        Camera.getInstance().follow(anchor);
        Camera.getInstance().setMode(1);
    }

    private void setupDustParticles() {
        // Kept in a field because applyTransition moves this anchor to follow the title.
        dustAnchor = new AnchorEntity();
        dustParticles = new ParticleSystem(particleManager, dustAnchor);

        ParticleEmitter dustEmitter = new ParticleEmitter(dustParticles, DustParticle.class, true);
        dustEmitter.setEmitRate(5);
        dustEmitter.setOffsetXY(0, 0.3f);
        dustEmitter.setLifeTime(2000);
        dustEmitter.setLifeTimeVar(500);
        dustEmitter.setOpacityCurveValues(0, 0.4f, 0, 0.3f, 0.6f);
        dustEmitter.setRotation(0);
        dustEmitter.setSpinRange(0, 0);
        dustParticles.addEmitter(dustEmitter);
        dustParticles.restartWithRandomSeed(GameEngine.getTimer().getCurrentTime());
    }
    
	@Override
	public final void updateState(long timestamp, float timeDelta) {

		pulsePhase += timeDelta * 0.06f;
        spinAngle += 0.016f * timeDelta;

        // Moves transition by 12 × timeDelta per tick and clamps at the target so it never
        // overshoots. For example, with timeDelta 0.016 the step is 0.192, so going from 0 to 1
        // takes six ticks. applyTransition runs only while the value is still moving.
        if (transition != transitionTarget) {
            if (transition < transitionTarget) {
                transition += timeDelta * 12f; // speed of fade
                if (transition > transitionTarget) transition = transitionTarget;
            } else {
                transition -= timeDelta * 12f;
                if (transition < transitionTarget) transition = transitionTarget;
            }
            applyTransition();
        }

		// pulsePhase starts at −π/2, so the first zoom is 1.15, and it then swings back and forth
		// between 1.15 and 1.45.
		zoom = 0.15f * (float)Math.sin(pulsePhase) + 1.3f;

		// Update state of particles
		Camera.getInstance().updateState(timestamp, timeDelta);
		// The camera is updated before the particle systems, and the shared ParticleFactory is
		// updated after both of them.
		starParticles.updateState(timestamp, timeDelta);
		dustParticles.updateState(timestamp, timeDelta);
		particleManager.updateState(timestamp, timeDelta);
	}

    private void applyTransition() {

        // At transition 1 the glow size is 0.15 and the title sits 0.2 below the top. At
        // transition 0 the glow size is 0 and the title sits 0.7 below the top.
        postProcessor.setSize(transition * 0.15f);
        titleY = 0.2f + (0.50f - 0.50f * transition);
        // Centres the dust horizontally and keeps it 0.5 below the title offset. With view height
        // H, that is H − 1.2 at transition 0 and H − 0.7 at transition 1.
        dustAnchor.setPosition(display.getOrthoWidth()/2f, display.getOrthoHeight() - (titleY + 0.5f));
    }

    /**
     * Draw the background
     */
    public final void draw() {
        // RENDER BACKGROUND TO FBO (glow captures it)
        FrameBuffer.bind(offscreenBuffer);
        // Clearing after the bind stops the previous frame's backdrop from showing through.
        FrameBuffer.clear();

        // --- Compute parallax values once per frame (shared across all draws) ---
        float pX = parallaxX.smooth(CursorSprite.getInstance().getX() / display.getOrthoWidth());
        // The cursor position is turned into a fraction of the view size and smoothed. It is
        // computed once here so that the nebula, star layers and planets all share the same
        // parallax.
        float pY = parallaxY.smooth(CursorSprite.getInstance().getY() / display.getOrthoHeight());

        // Treats the art as 1920×1080 scaled to the view height. For example, with a view height
        // of 2, resScale is 1/540 and the nebula is about 3.556 wide. nebX is the left edge that
        // centres it, and it goes negative when the view is narrower than 16:9.
        float resScale = display.getOrthoHeight() / 1080f;
        float nebulaWidth = 1920f * resScale;
        float nebX = (display.getOrthoWidth() - nebulaWidth) / 2f;

        // --- Build a parallax-only matrix (no camera) for background layers ---
        // Origin is centered on the screen
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        // The origin moves to the view centre, shifts by parallax / 1.5 and is then scaled by the
        // pulsing zoom, so the nebula and planets breathe around the centre.
        GL11.glTranslatef(display.getOrthoWidth() / 2f, display.getOrthoHeight() / 2f, 0);
        GL11.glTranslatef(pX / 1.5f, pY / 1.5f, 0);
        GL11.glScalef(zoom, zoom, zoom);
        
        // FAR background (starsTexture)
        drawStars(nebulaWidth);
        
        // --- Star-layers (near stars), each one pushed with extra parallax ---
        for (int i = 0; i < 6; i++) {
            LayerLevel layer = StarParticle.LAYERS[i];
            // The pushes are not popped inside the loop, so the translations add up: layer i is
            // shifted by (i + 1) × parallax / 15. The BULLET_LUM_LIGHT level and the planets are
            // drawn under all six shifts. StarParticle.LAYERS must hold at least six entries.
            GL11.glPushMatrix();
            GL11.glTranslatef(pX / 1.5f / 10f, pY / 1.5f / 10f, 0);

            layerRenderer.drawLevel(layer);
        }
        layerRenderer.drawLevel(LayerLevel.BULLET_LUM_LIGHT);

        // --- Planets (background texture + planet spheres) ---
        drawPlanets(nebX, resScale);

        // --- Pop the per-layer pushes ---
        for (int i = 0; i < 6; i++) {
            // The number of pops must match the six pushes above, or the modelview stack is left
            // unbalanced.
            GL11.glPopMatrix();
        }
        // Reset the modelview matrix
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();

        // Unbind FBO and draw to the default framebuffer
        FrameBuffer.unbind();

        // RENDER backdrop plain initially
        offscreenBuffer.drawQuadPlain();

        // APPLY GLOW PASS
        postProcessor.renderSingle(offscreenBuffer);
        
        float viewW = display.getOrthoWidth();
        float viewH = display.getOrthoHeight();

        // reset camera to normal coordinate mode
        Camera.getInstance().applyView();

        // redraw FBO on top (final output), alpha depends on the transition
        EntityDescriptor.applyDefaultBlend();
        Texture3.bind(offscreenBuffer.getColorTexture());
        GL11.glBegin(GL11.GL_QUADS);
        // Redraws only the band from 14% to 80% of the view height, with texture coordinates
        // matching so the band lines up with the plain copy. Alpha is interpolated from bottom to
        // top: at transition 0 both edges are 1, and at transition 1 the bottom is 0.25 and the
        // top is 0.75.
        float vAlpha = 0.25f + 0.75f * (1f - transition);
        Color2.DEFAULT.apply(vAlpha);
        GL11.glTexCoord2d(0, 0.14f);
        GL11.glVertex2f(0, viewH * 0.14f); // bottom-left
        GL11.glTexCoord2d(1, 0.14f);
        GL11.glVertex2f(viewW,  viewH * 0.14f); // bottom-right
        vAlpha = 0.75f + 0.25f * (1f - transition);
        Color2.DEFAULT.apply(vAlpha);
        GL11.glTexCoord2d(1, 0.8f);
        GL11.glVertex2f(viewW, viewH * 0.8f); // top-right
        GL11.glTexCoord2d(0, 0.8f);
        GL11.glVertex2f(0,  viewH * 0.8f); // top-left
        GL11.glEnd();

        // Foreground stuff
        drawTitle();
    }

    private void drawTitle() {
        // --- Title: on top of everything ---
        // Draw over glow pass in UI orthographic projection
        layerRenderer.drawLevel(LayerLevel.LIGHT);
        // Scales the title texture by view height over 1200, so its on-screen size follows
        // resolution.
        float titleScale = display.getOrthoHeight() / 1200f;
        float tWidth = titleTexture.getWidth() * titleScale;
        float tHeight = titleTexture.getHeight() * titleScale;
        float tX = (display.getOrthoWidth() / 2f) - (tWidth / 2f);
        // Subtracting titleY and the title height puts the quad's top edge titleY below the top of
        // the view.
        float tY = display.getOrthoHeight() - titleY - tHeight; // top of screen
        // render title
        titleTexture.bind();
        EntityDescriptor.applyDefaultBlend();
        tint.apply(1f);
        // title quad
        GL11.glBegin(GL11.GL_QUADS);
        // The quad's lower vertices use v = 1, which flips the image vertically to match the
        // texture's row order. The nebula and planet quads use the same mapping.
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(tX, tY);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(tX + tWidth, tY);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(tX + tWidth, tY + tHeight);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(tX, tY + tHeight);
        GL11.glEnd();
    }

    /**
     * Draw the planet backdrop and the two rotating planet layers
     */
    private void drawPlanets(float nebX, float scale) {
        // Draw background texture
        float planetW = scale * 1920f;
        // The backdrop quad extends left and up from this point, so its lower-right corner sits at
        // half the scaled art width and half the view height below the centre.
        float planetX = planetW / 2f;
        float planetY = -display.getOrthoHeight() / 2f;

        float planetWidth = planetBackTexture.getWidth() * scale;
        float planetHeight = planetBackTexture.getHeight() * scale;

        GL11.glPushMatrix();
        GL11.glTranslatef(planetX, planetY, 0);

        // render planet backdrop, additive blending
        planetBackTexture.bind();
        // Additive blending, so the backdrop only brightens what the nebula and star layers have
        // already drawn.
        EntityDescriptor.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // quad extending left and up from the origin
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(-planetWidth, 0);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(0, 0);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(0, 0 + planetHeight);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(-planetWidth, 0 + planetHeight);
        GL11.glEnd();
        GL11.glPopMatrix();
        
        // Calculate planet
        this.planetX = nebX + 1638f * scale - display.getOrthoWidth() / 2f + 0.05f;
        this.planetY = -display.getOrthoHeight() / 2f - 190f * scale - 0.05f;
        float pWidth = 1386f * scale;
        float pHeight = 1386f * scale;
        float pWidth2 = pWidth / 2f;
        float pHeight2 = pHeight / 2f;
        // center the quad at origin
        
        GL11.glPushMatrix();
        GL11.glTranslatef(this.planetX, this.planetY, 0);
        // spinAngle is kept in radians and converted here because glRotatef takes degrees.
        GL11.glRotatef((float) Math.toDegrees(spinAngle), 0f, 0f, 1f);
        // render planet surface
        planetLowTexture.bind();
        EntityDescriptor.applyDefaultBlend();
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // planet quad centered at origin
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(-pWidth2, -pHeight2);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(pWidth2, -pHeight2);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(pWidth2, pHeight2);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(-pWidth2, pHeight2);
        GL11.glEnd();
        GL11.glPopMatrix();
        
        GL11.glPushMatrix();
        GL11.glTranslatef(this.planetX, this.planetY, 0);
        // The clouds use the same centre and size as the surface but rotate at 1.3 times the
        // angle, so they drift across it.
        GL11.glRotatef((float) Math.toDegrees(spinAngle * 1.3f), 0f, 0f, 1f);
        // render planet clouds, spinning faster
        planetCloudTexture.bind();
        EntityDescriptor.applyDefaultBlend();
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // cloud quad centered at origin
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(-pWidth2, -pHeight2);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(pWidth2, -pHeight2);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(pWidth2, pHeight2);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(-pWidth2, pHeight2);
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    private void drawStars(float nebulaWidth) {
        // The quad is as wide as the scaled nebula and as tall as the view, centred on the current
        // origin.
        float spW2 = nebulaWidth / 2f;
        float spH2 = display.getOrthoHeight() / 2f;

        starsTexture.bind();
        EntityDescriptor.applyDefaultBlend();
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // fullscreen nebula qube centered at origin
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex2f(-spW2, -spH2);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex2f(spW2, -spH2);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex2f(spW2, spH2);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex2f(-spW2, spH2);
        GL11.glEnd();
    }

	public final void dispose() {
        particleManager.dispose();
        layerRenderer.dispose();
        offscreenBuffer.dispose();
        postProcessor.dispose();
	}
	
    public final void init() {
        // Load font resources
        GameEngine.getAssets().getFont("FONT_DEFAULT");
        // Initialize local variables
        display = GameEngine.getRenderer();
        // Initialize textures
        starsTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/stars.png", null, null);
        planetLowTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/planet_low.png", null, null);
        planetBackTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/planet_back.png", null, null);
        planetCloudTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/planet_cloud.png", null, null);
        titleTexture = GameEngine.getAssetReloader().loadOrCreate("/textures/core/title.png", null, null);
        titleTexture.setLinearFiltering(true);
        titleTexture.setMipMaps(true);
        tint = new Color2(1, 1, 1, 1);
        layerRenderer = LayerManager.getInstance();
        // Disable stencil test
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        // Disable lighting for title
        GameEngine.getLighting().setEnabled(false);
        // The factory has to exist before both setup methods, which pass it to their
        // ParticleSystems.
        particleManager = new ParticleFactory();
        setupStarParticles();
        setupDustParticles();
        // Smoothers
        parallaxX = new Smoother(20);
        parallaxX.setFactor(0.9f);
        // Starting the smoother at the current cursor fraction stops the parallax from sweeping in
        // from zero on the first frame.
        parallaxX.reset(CursorSprite.getInstance().getX() / display.getOrthoWidth());
        parallaxY = new Smoother(20);
        parallaxY.setFactor(0.9f);
        parallaxY.reset(CursorSprite.getInstance().getY() / display.getOrthoHeight());
        // At −π/2 the sine is −1, so the pulse starts at its smallest zoom.
        pulsePhase = (float) Math.PI / -2f;
        // Init background parameters
        float resScale = display.getOrthoHeight() / 1080f;
        float nebulaWidth = 1920f * resScale;
        // Uses the same formula as drawPlanets, so the fields are valid before the first draw.
        planetX = (display.getOrthoWidth() - nebulaWidth) / 2f + resScale * 1638f - display.getOrthoWidth() / 2f
                + 0.05f;
        planetY = -display.getOrthoHeight() / 2f - 190f * resScale - 0.05f;
        offscreenBuffer = new FrameBuffer();
        offscreenBuffer.create(false);
        // create glow pass
        postProcessor = new GlowPass();
        postProcessor.init();
        postProcessor.setSize(0.2f);
        postProcessor.setPasses(3);
        new Color2(0.75f, 0.75f, 0.75f, 1.0f);
        new Color2(0.25f, 0.25f, 0.25f, 1.0f);
        
        // Runs last because it needs postProcessor, dustAnchor and display. With transition at 0
        // it sets the glow size to 0, replacing the 0.2 set just above, and places the title 0.7
        // below the top.
        applyTransition();
    }

	@Override
	public final boolean handleMessage(EntityMessage msg) {
	    
        // Type 150 eases the scene toward transition 1 and type 151 back toward 0; every other
        // type is ignored. The method returns false in all cases.
        switch (msg.type) {
            case 150:
                this.transitionTarget = 1f;
                break;
            case 151:
	            this.transitionTarget = 0f;
                break;
            default:
                break;
        }
		
		return false;
	}
}
