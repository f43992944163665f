/*
 * Base type for anything a LayerGroup renders: subclasses supply render, dispose and an accepts
 * test against a RenderContext, while the id deduplicates entries, the layer level picks the
 * group, and the fog-of-war type orders them.
 */
package com.brimeno.shoot.engine.layer;

import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;

public abstract class Drawable2 {

	protected LayerLevel layerLevel;
	protected String id;
	
	public abstract void render(RenderContext context);
	public abstract void dispose();
	public abstract boolean accepts(RenderContext context);
	
	private FowDrawType fowDrawType;
	
	public Drawable2(String id, LayerLevel layerLevel, FowDrawType fowDrawType) {
		this.fowDrawType = fowDrawType;
		this.id = id;
		this.layerLevel = layerLevel;
	}
	
	public String getId() {
		return this.id;
	}

	public final FowDrawType getFowDrawType() {
		return fowDrawType;
	}
	
	public final LayerLevel getLayerLevel() {
		return layerLevel;
	}
	
}
