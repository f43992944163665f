/*
 * Mutable settings handed to each render call: the shader whose flags LayerGroup sets, and a
 * fog-skip flag; setters return this for chaining.
 */
package com.brimeno.shoot.engine.layer;

import com.brimeno.shoot.model.gl.shader.WorldLayerShader;

public final class RenderContext {
	
	public boolean skipFow;
	public WorldLayerShader shader;

	public RenderContext setSkipFow(boolean skipFow) {
		this.skipFow = true;
		return this;
	}
	
	public RenderContext setShader(WorldLayerShader shader) {
		this.shader = shader;
		return this;
	}
	
}
