/*
 * Draws the light layer, using stencil bits to limit where each light's texture lands: 1 for wall
 * shadows, 2 for other shadows, and 4 for a mask region. renderLighting first has prepareStencil
 * draw the current source's occluders into bit 4. Then, for each active and enabled point light,
 * it lets isLightVisible write that light's shadow bits and may skip the light. It renders the
 * light where the tested bits match 0, and again with 0.5 instead of 1.0 where they match 2.
 * setStencilForLight picks which bits each light tests.
 */
package com.brimeno.shoot.engine.lighting;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.model.lighting.BaseLight;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.fbo.FrameBuffer;

import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 *  Renderer for light sources using stencil shadow buffer technique.
 */
public final class StencilLightRenderer extends LightRenderer {

    public StencilLightRenderer(LightingEngine context,FrameBuffer cache) {
        super(context,cache);
    }

    @Override
    protected final void renderLighting() {
        // The mask bit must be written before the loop, because setStencilForLight tests bit 4 for
        // every Fow-affected light.
        prepareStencil();

        GL11.glEnable(GL11.GL_STENCIL_TEST);
        List lights = context.getLights();
        for (int i = 0; i < lights.size(); i++) {
            PointLight light = (PointLight)lights.get(i);
            if (light.isActive() && light.isEnabled()) {
                boolean visible = true;
                // Only shadow-casting lights touch the stencil or can be culled; for all other
                // lights visible stays true.
                if (light.isCastShadows()) {
                    context.writeStencil(3); // Stencil shadow generation.
                    GL11.glColorMask(false,false,false,false);
                    GL11.glStencilFunc(GL11.GL_ALWAYS,1,1);
                    GL11.glStencilOp(GL11.GL_REPLACE,GL11.GL_REPLACE,GL11.GL_REPLACE);
                    EntityDescriptor.disableBlend();
                    Texture3.unbind();
                    // A false result means some occluder hid the light. Nothing is drawn and the
                    // source count is not raised.
                    visible = isLightVisible(light);
                }
                if (visible) {
                    GL11.glColorMask(true,true,true,false);
                    EntityDescriptor.setBlendFunc(GL11.GL_ONE,GL11.GL_ONE_MINUS_SRC_COLOR);
                    light.bindTexture();
                    // With reference 0, the light draws only where none of the tested bits are
                    // set.
                    setStencilForLight(light,0);
                    light.render(context.getLightColor(),context.getAmbientLevel(),1.0f);
                    if (context.isLightingActive() && light.isCastShadows()) {
                        // The second draw uses reference 2, so it covers pixels where, among the
                        // tested bits, only the non-wall shadow bit is set.
                        setStencilForLight(light,2);
                        light.render(context.getLightColor(),context.getAmbientLevel(),0.5f);
                    }
                    LightingEngine.statsSourceCount++;
                }
            }
        }
        GL11.glDisable(GL11.GL_STENCIL_TEST);
    }

    /**
     * These are single stencil bits. The masks 3 and 7 in setStencilForLight are LIT|SHADOW and
     * all three bits.
     */
    private static final int STENCIL_NONE = 0;
    private static final int STENCIL_LIT = 1;
    private static final int STENCIL_SHADOW = 2;
    private static final int STENCIL_MASK = 4;

    private void prepareStencil() {
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        context.writeStencil(STENCIL_MASK);

        // When the engine is disabled or lighting is off, the stencil test is still enabled, but
        // no occluders are drawn into the mask bit.
        if (context.isEnabled() && context.isLightingActive()) {
            GL11.glColorMask(false,false,false,false);
            GL11.glStencilFunc(GL11.GL_ALWAYS,STENCIL_MASK,STENCIL_MASK);
            GL11.glStencilOp(GL11.GL_REPLACE,GL11.GL_REPLACE,GL11.GL_REPLACE);
            EntityDescriptor.disableBlend();
            Texture3.unbind();
            GL11.glColor4f(0,0,0,1);

            BaseLight source = context.getCurrentSource();
            // The return value is ignored; the call is made only so that it draws the occluder
            // shapes into the stencil.
            isVisibleFrom(source);
        }
    }

    /**
     * Draws each active, enabled, bullet-blocking occluder of the source with reference 4 for
     * walls and 0 for others. With REPLACE, wall shapes set the mask bit and other shapes clear
     * it. Returns the AND of every isVisibleTo result.
     */
    private boolean isVisibleFrom(BaseLight source) {
        List occluders = context.getOccluderList(source);
        boolean visible = true;
        for (int i = 0; i < occluders.size(); i++) {
            LightBlocker blocker = (LightBlocker) occluders.get(i);
            if (blocker.isActive() && blocker.isBlocksBullets() && blocker.isEnabled()) {
                GL11.glStencilFunc(GL11.GL_ALWAYS,STENCIL_MASK,STENCIL_MASK);
                // isVisibleTo is called before the && test, so it runs for every qualifying
                // blocker even after one has returned false.
                visible = blocker.isVisibleTo(source) && visible;
                GL11.glStencilFunc(GL11.GL_ALWAYS,blocker.isWallBlock() ? STENCIL_MASK : STENCIL_NONE,STENCIL_MASK);
                blocker.drawShape();
            }
        }
        return visible;
    }

    /**
     * Performs the same steps as the body of the renderLighting loop, written with the named
     * constants: LIT|SHADOW is 3, LIT is 1, NONE is 0 and SHADOW is 2.
     */
    private void renderLight(PointLight light) {
        if (light.isActive() && light.isEnabled()) {
            boolean visible = true;
            if (light.isCastShadows()) {
                context.writeStencil(STENCIL_LIT | STENCIL_SHADOW); // Stencil shadow generation.
                GL11.glColorMask(false,false,false,false);
                GL11.glStencilFunc(GL11.GL_ALWAYS,STENCIL_LIT,STENCIL_LIT);
                GL11.glStencilOp(GL11.GL_REPLACE,GL11.GL_REPLACE,GL11.GL_REPLACE);
                EntityDescriptor.disableBlend();
                Texture3.unbind();
                visible = isLightVisible(light);
            }
            if (visible) {
                GL11.glColorMask(true,true,true,false);
                EntityDescriptor.setBlendFunc(GL11.GL_ONE,GL11.GL_ONE_MINUS_SRC_COLOR);
                light.bindTexture();
                setStencilForLight(light,STENCIL_NONE);
                light.render(context.getLightColor(),context.getAmbientLevel(),1.0f);
                if (context.isLightingActive() && light.isCastShadows()) {
                    setStencilForLight(light,STENCIL_SHADOW);
                    light.render(context.getLightColor(),context.getAmbientLevel(),0.5f);
                }
                LightingEngine.statsSourceCount++;
            }
        }
    }

    /**
     * Chooses the stencil compare mask from the light's flags. A Fow-affected shadow caster
     * compares all three bits (7). A Fow-affected light without shadows compares only the mask bit
     * (4). A shadow caster not affected by Fow compares only the two shadow bits (3). A light that
     * is neither turns the test off and draws everywhere.
     */
    private static void setStencilForLight(PointLight light,int stencilRef) {
        if (light.isAffectedByFow()) {
            GL11.glEnable(GL11.GL_STENCIL_TEST);
            if (light.isCastShadows()) {
                GL11.glStencilFunc(GL11.GL_EQUAL,stencilRef, 7);
            } else {
                GL11.glStencilFunc(GL11.GL_EQUAL,stencilRef, 4);
            }
            GL11.glStencilOp(GL11.GL_KEEP,GL11.GL_KEEP,GL11.GL_KEEP);
        } else {
            if (light.isCastShadows()) {
                GL11.glStencilFunc(GL11.GL_EQUAL,stencilRef,3);
                GL11.glStencilOp(GL11.GL_KEEP,GL11.GL_KEEP,GL11.GL_KEEP);
            } else {
                GL11.glDisable(GL11.GL_STENCIL_TEST);
            }
        }
    }

    /**
     * Writes this light's shadow bits and returns false as soon as one occluder is not visible to
     * the light. Otherwise it goes on to stamp the occluder shapes and returns true.
     */
    private boolean isLightVisible(PointLight light) {
        BaseLight lightSource = light;
        List occluders = context.getOccluderList(lightSource);
        boolean visible = true;
        // First pass: write the shadow volumes into the stencil buffer.
        for (int i = 0; i < occluders.size(); i++) {
            LightBlocker occluder = (LightBlocker)occluders.get(i);
            // A disabled occluder still counts when the light itself is not visible.
            if (occluder.isActive() && (occluder.isEnabled() || !light.isVisible())) {
                int stencilFlag = occluder.isWallBlock() ? STENCIL_LIT : STENCIL_SHADOW;
                // The write mask limits each occluder to its own bit, so walls cannot disturb
                // non-wall shadows, and the reverse.
                GL11.glStencilMask(stencilFlag);

                if (occluder.isAffectedByFow()) {
                    // The reference is the occluder's bit, and the compare mask adds bit 4.
                    // GREATER then passes only where both that bit and bit 4 are clear, so Fow
                    // occluders never write inside the mask region.
                    GL11.glStencilFunc(GL11.GL_GREATER,stencilFlag,STENCIL_MASK | stencilFlag);
                    GL11.glStencilOp(GL11.GL_KEEP,GL11.GL_REPLACE,GL11.GL_REPLACE);
                } else {
                    GL11.glStencilFunc(GL11.GL_ALWAYS,stencilFlag,stencilFlag);
                    GL11.glStencilOp(GL11.GL_REPLACE,GL11.GL_REPLACE,GL11.GL_REPLACE);
                }

                // The stencil state is set before isVisibleTo is called.
                visible = occluder.isVisibleTo(lightSource) && visible;
                if (!visible) {
                    // Returning here skips the second pass and leaves the write mask at this
                    // occluder's bit.
                    return visible;
                }
            }
        }

        // Second pass: draw the occluder shapes themselves.
        GL11.glColor4f(1,1,1,1);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        // Both shadow bits are writable here, so REPLACE with reference 0 clears them and
        // reference 1 sets bit 1 and clears bit 2.
        GL11.glStencilMask(STENCIL_LIT | STENCIL_SHADOW);
        for (int i = 0; i < occluders.size(); i++) {
            LightBlocker occluder = (LightBlocker)occluders.get(i);
            if (occluder.isActive() && occluder.isEnabled()) {
                // Fow occluders compare bits 4 and 1; all other occluders compare only bit 1.
                int maskTest = (occluder.isAffectedByFow()?STENCIL_MASK:STENCIL_NONE) | STENCIL_LIT;
                // Example: a wall that is not taller than a light that does not illuminate
                // blockers gets reference 1. With GEQUAL and mask 1 the test passes everywhere, so
                // the shape is marked as wall shadow.
                int stencilTest = (!light.isIlluminateBlockers() && occluder.isWallBlock() && !occluder.isTallerThan(light) ? 1 : 0);

                int stencilFunc;
                // A taller occluder uses EQUAL with reference 0. It passes only where the tested
                // bits are clear and writes 0, which clears the shadow bits over that shape.
                if (occluder.isTallerThan(light)) {
                    stencilFunc = GL11.GL_EQUAL;
                } else if (occluder.isAffectedByFow() || !light.isIlluminateBlockers()) { // Fow affected or does not self-illuminate.
                    stencilFunc = GL11.GL_GEQUAL;
                } else {
                    stencilFunc = GL11.GL_ALWAYS;
                }

                GL11.glStencilFunc(stencilFunc,stencilTest,maskTest);
                GL11.glStencilOp(GL11.GL_KEEP,GL11.GL_REPLACE,GL11.GL_REPLACE);
                occluder.drawShape();
            }
        }
        GL11.glDisable(GL11.GL_ALPHA_TEST);

        // This is always true here, because the only path that makes it false returns early.
        return visible;
    }
}
