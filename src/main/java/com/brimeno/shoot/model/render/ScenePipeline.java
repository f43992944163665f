/*
 * Bloom: bright parts of the source are drawn through a threshold shader into a quarter-size
 * target. That target is blurred in place by a GlowPass, then drawn through a merge shader into
 * the destination. init must run before render, because it creates the target and sizes the glow
 * pass. The settings are a threshold of 0.85, a glow radius of 0.2 and three blur passes.
 */
package com.brimeno.shoot.model.render;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.gl.shader.BloomMergeShader;
import com.brimeno.shoot.model.gl.shader.ExtractHighShader;
import com.brimeno.shoot.util.fbo.FrameBuffer;

public final class ScenePipeline extends RenderPass {
    private FrameBuffer sceneTarget;
    private ExtractHighShader compositor;
    private GlowPass glowPass;
    private int halfWidth;
    private int halfHeight;
    private BloomMergeShader outputTarget;

    public ScenePipeline() {
        this.sceneTarget = new FrameBuffer();
        this.compositor = new ExtractHighShader();
        this.outputTarget = new BloomMergeShader();
        // The true flag reaches both of the glow pass's blur shaders.
        this.glowPass = new GlowPass(true);
    }

    private void renderSingle(final FrameBuffer frameBuffer) {
        this.render(frameBuffer, frameBuffer);
    }

    @Override
    public final void render(final FrameBuffer frameBuffer, final FrameBuffer frameBuffer2) {
        EntityDescriptor.disableBlend();
        // extract the bright parts into the reduced-size target
        FrameBuffer.bind(this.sceneTarget);
        this.compositor.bind();
        frameBuffer.drawQuadPlain();
        this.compositor.unbind();
        FrameBuffer.unbind();
        // The blur result lands back in sceneTarget, which the merge step then reads.
        this.glowPass.renderSingle(this.sceneTarget);
        // merge the blurred result additively into the output
        FrameBuffer.bind(frameBuffer2);
        // Blending is set here because it was disabled at the start of render. The merged glow is
        // combined with what the destination already holds rather than replacing it.
        EntityDescriptor.setBlendFunc(1, 769);
        this.outputTarget.bind();
        this.sceneTarget.drawScreen();
        this.outputTarget.unbind();
        FrameBuffer.unbind();
    }

    @Override
    public final void dispose() {
        this.sceneTarget.dispose();
        this.compositor.dispose();
        this.outputTarget.dispose();
    }

    @Override
    public final void init() {
        final ScreenInfo renderer = GameEngine.getRenderer();
        this.halfWidth = renderer.getViewWidth() / 4;
        this.halfHeight = renderer.getViewHeight() / 4;
        this.sceneTarget.createWithSize(this.halfWidth, this.halfHeight, false);
        this.compositor.create();
        this.compositor.setThreshold(0.85f);
        // The glow targets match sceneTarget's size. setSize follows resize so the horizontal
        // radius uses the new aspect: with a 1920x1080 view, the targets are 480x270 and the
        // horizontal radius is 0.1125.
        this.glowPass.resize(renderer.getViewWidth() / 4, renderer.getViewHeight() / 4);
        this.glowPass.setSize(0.2f);
        this.glowPass.setPasses(3);
        this.outputTarget.create();
    }
}
