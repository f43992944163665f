/*
 * Blurs a framebuffer with separate horizontal and vertical blur shaders, drawing through two
 * internal targets of the same reduced size. render draws the source through the horizontal shader
 * into sceneTarget. For each extra pass it ping-pongs vertically into blurTarget and horizontally
 * back into sceneTarget. It then draws sceneTarget through the vertical shader into the
 * destination. resize has to run before render so that the targets exist and the horizontal radius
 * matches their aspect; init calls it at a quarter of the view size. A radius of zero or less
 * skips all drawing.
 */
package com.brimeno.shoot.model.render;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.gl.shader.BlurHorizontalShader;
import com.brimeno.shoot.model.gl.shader.BlurVerticalShader;
import com.brimeno.shoot.util.fbo.FrameBuffer;

public final class GlowPass extends RenderPass {
    private FrameBuffer sceneTarget;
    private FrameBuffer blurTarget;
    private int halfWidth;
    private int halfHeight;
    private BlurHorizontalShader horizontalBlur;
    private BlurVerticalShader verticalBlur;
    private float radius;
    private int passes;

    public GlowPass() {
        this(false);
    }

    public GlowPass(final boolean b) {
        this.sceneTarget = new FrameBuffer();
        this.blurTarget = new FrameBuffer();
        this.horizontalBlur = new BlurHorizontalShader(b);
        this.verticalBlur = new BlurVerticalShader(b);
        this.radius = 1.0f;
        this.passes = 1;
    }

    /**
     * The vertical radius is n as given, and the horizontal one is scaled by height over width of
     * the stored size. With a 480x270 target and n = 0.2, the horizontal radius is 0.2 * 270 / 480
     * = 0.1125. The stored size comes from resize, which reapplies this after every size change.
     */
    public final void setSize(final float n) {
        this.radius = n;
        final BlurHorizontalShader horizontalBlur = this.horizontalBlur;
        final float n2 = (float) this.halfHeight;
        final int halfWidth = this.halfWidth;
        // horizontal radius is corrected by the target's aspect ratio
        horizontalBlur.setRadius(n * (n2 / halfWidth));
        this.verticalBlur.setRadius(n);
    }

    public final void setPasses(final int passes) {
        this.passes = passes;
    }

    /**
     * Source and destination are the same buffer. This works because the first pass reads it into
     * sceneTarget before the final vertical pass writes back into it.
     */
    public final void renderSingle(final FrameBuffer frameBuffer) {
        this.render(frameBuffer, frameBuffer);
    }

    @Override
    public final void render(final FrameBuffer frameBuffer, final FrameBuffer frameBuffer2) {
        if (this.radius > 0.0f) {
            EntityDescriptor.disableBlend();
            FrameBuffer.bind(this.sceneTarget);
            this.horizontalBlur.bind();
            frameBuffer.drawQuadPlain();
            this.horizontalBlur.unbind();
            // With passes of 1 or less, only the first horizontal and the final vertical draw
            // happen. With passes = 3, the loop runs twice, giving three blurs in each direction.
            if (this.passes > 1) {
                // ping-pong between the two targets for the extra passes
                for (int i = 1; i < this.passes; ++i) {
                    FrameBuffer.activate(this.blurTarget, true);
                    this.verticalBlur.bind();
                    this.sceneTarget.drawQuadPlain();
                    this.verticalBlur.unbind();
                    FrameBuffer.activate(this.sceneTarget, true);
                    this.horizontalBlur.bind();
                    this.blurTarget.drawQuadPlain();
                    this.horizontalBlur.unbind();
                }
            }
            // The last vertical pass targets the caller's destination instead of an internal
            // buffer.
            FrameBuffer.activate(frameBuffer2, true);
            this.verticalBlur.bind();
            this.sceneTarget.drawQuadPlain();
            this.verticalBlur.unbind();
            FrameBuffer.unbind();
        }
    }

    @Override
    public final void dispose() {
        this.sceneTarget.dispose();
        this.blurTarget.dispose();
        this.horizontalBlur.dispose();
        this.verticalBlur.dispose();
    }

    @Override
    public final void init() {
        final ScreenInfo renderer = GameEngine.getRenderer();
        this.resize(renderer.getViewWidth() / 4, renderer.getViewHeight() / 4);
    }

    /**
     * Both targets get the same size, so the ping-pong draws map texel for texel. Both shaders are
     * recreated, and setSize is rerun with the current radius so the aspect correction follows the
     * new size.
     */
    public final void resize(final int halfWidth, final int halfHeight) {
        this.sceneTarget.createWithSize(this.halfWidth = halfWidth, this.halfHeight = halfHeight, false);
        this.blurTarget.createWithSize(halfWidth, halfHeight, false);
        this.horizontalBlur.create();
        this.verticalBlur.create();
        this.setSize(this.radius);
    }
}
