package com.brimeno.shoot.model.gl;

import com.brimeno.shoot.model.gl.shader.MultiTextureShader;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain of rendering passes. This element acts as an
 * agglutinator of passes and is reponsible for switching
 * between passes and building texture index chains<br><br>
 * Example<br>
 * => PASS 1<br>
 * => Initialize this element<br>
 * => Call reset()<br>
 * => Call addIndex()<br>
 * => Call selectPass() with pass index<br>
 * => Call getPassIndex() to get actual pass index
 * for specified parameter index in chain<br>
 * => PASS 2<br>
 * => Modify this element<br>
 * => Call reset()<br>
 * => Call addIndex()<br>
 * => Call selectPass() with pass index
 * => ...<br>
 * <br>
 *  This element is also capable of selecting the appropiate pass
 * program for an specified index
 *
 */
public final class PassChain
{
    /**
     * Holds one MultiTextureShader per pass; pass numbers start at 1, so pass n is stored at index
     * n-1.
     */
    private List passes;

    // max passes, equivalent to passes.size()
    private int passCount;

    // indices for all shader samplers
    private List uniformIndices = new ArrayList();
    //
    private MultiTextureShader currentPass;

    /**
     * true if this pipeline should be used
     */
    private boolean enabled;

    /**
     * Creates a new PassChain
     */
    public PassChain()
    {
        this.passes = new ArrayList();
    }
    
    //-------------------------------------------------------
    // PROPERTIES
    //-------------------------------------------------------
    /**
     * Enables or disables this pass chain.
     * When disabled, all layer passes are not used
     */
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return true if this chain is enabled
     */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Sets maximum number of passes to create. One program
     * must exists for one pass
     */
    public final void setPassCount(int passCount)
    {
        this.passCount = passCount;
    }

    //-------------------------------------------------------
    // RUN-TIME PASS SELECTION
    //-------------------------------------------------------
    /**
     * Resets the texture indices list.
     * Before picking all texture indices for attribute bindings
     */
    public final void reset()
    {
        // reset;
        this.uniformIndices.clear();
    }

    /**
     * Adds specified texture index
     */
    public final void addIndex(int idx)
    {
        // Indices are kept in the order added; uploadIndices sends element i to sampler slot i.
        this.uniformIndices.add(Integer.valueOf(idx));
    }

    /**
     * @param idx index in the chain
     * @return index of specified index for current pass
     */
    public final int getPassIndex(int idx)
    {
        // idx of index for specified pass
        return this.currentPass.getAttributeLocation(idx);
    }

    /**
     * Selects specified pass for binding and obtaining attribute
     * index
     */
    public final void selectPass(int pass)
    {
        // Pass numbers are 1-based, so pass 0 or a number above the number of created passes
        // throws here.
        MultiTextureShader p = (MultiTextureShader) this.passes
            .get(pass - 1);

        // no need to change pass if pass is already current pass
        if (p != this.currentPass)
        {
            // deselection of old pass
            if (this.currentPass != null)
            {
                // The old program is unbound before the new one is bound, so only one pass program
                // is active at a time.
                this.currentPass.unbind();
            }
            this.currentPass = p;
            this.currentPass.bind();
        }
    }

    /**
     * Links all obtained texture indices and uploads them to shader
     */
    public final void uploadIndices()
    {
        // When the chain is disabled, nothing is uploaded, even though selectPass may already have
        // bound a program.
        if (this.enabled)
        {
            // selectPass must have been called first; if no pass is current, this throws.
            for (int i = 0; i < this.uniformIndices.size(); i++)
            {
                this.currentPass.setTexture(i,
                    ((Integer) this.uniformIndices.get(i)).intValue());
            }

            // send index...
            this.currentPass.bindTextures();
        }
    }

    /**
     * Stops using current pass program
     */
    public final void unbind()
    {
        // When the chain is disabled, a pass bound by selectPass stays bound and current.
        if (this.enabled && this.currentPass != null)
        {
            this.currentPass.unbind();
            this.currentPass = null;
        }
    }

    //-------------------------------------------------------
    // PASS PROGRAMS MANAGEMENT
    //-------------------------------------------------------
    public final void init()
    {
        // Programs are created with ids 1..passCount to match selectPass numbering; setPassCount
        // must be called before this.
        for (int i = 0; i < this.passCount; i++)
        {
            MultiTextureShader p = new MultiTextureShader(i + 1);
            this.passes.add(p);
            p.init();
        }// for
    }

    /**
     * Disposes the programs but leaves currentPass pointing at one of them; call unbind first if a
     * pass may still be selected.
     */
    public final void dispose()
    {
        for (int i = 0; i < this.passes.size(); i++)
        {
            ((MultiTextureShader) this.passes.get(i)).dispose();
        }
        this.passes.clear();
        this.uniformIndices.clear();
    }
}//PassChain
