/*
 * Holds the drawables for one layer level in a list kept sorted by fog-of-war draw type, plus a
 * map from id to drawable used to find or deduplicate entries. Sprites are not stored directly:
 * addMesh routes each into a SpriteBatch2 shared by all sprites with the same blend mode, texture,
 * draw type, vertex count and index count. renderAll walks the sorted list, sets shader flags from
 * the level type and each drawable's fog type, then renders each accepted drawable.
 */
package com.brimeno.shoot.engine.layer;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.SpriteBatch2;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.enums.LayerLevelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LayerGroup {
	protected LayerLevel level;
	private List drawables;
	private HashMap drawablesById;
	private LightingEngine lighting;
	
	protected LayerGroup(LayerLevel layerLevel) {
		this.level = layerLevel;
		this.drawables = new ArrayList();
		this.drawablesById = new HashMap();
		GameEngine.getLighting();
	}

    /**
     * A batch is created only for the first sprite with a new key; sorting then places it by fog
     * type, and since Collections.sort is stable, equal types keep their insertion order.
     */
    protected final void addMesh(Sprite sprite, LayerLevel layerLevel, BlendMode blendMode) {
        String batchId = SpriteBatch2.buildId(blendMode, sprite.getTexture(), sprite.getDrawType(), sprite.getVertexCount(), sprite.getIndices().length);
        // get batch
        SpriteBatch2 batch =  (SpriteBatch2) drawablesById.get(batchId);
        if (batch == null) {
        	batch =  new SpriteBatch2(blendMode, sprite.getTexture(), sprite.getDrawType(), layerLevel, sprite.getVertexCount(), sprite.getIndices().length);
        	
            drawables.add(batch);
            drawablesById.put(batch.getId(), batch);
            
            this.sortDrawables();
        }
        // add sprite to the batch
        batch.addSprite(sprite);
    }
    
    /**
     * Looks up the batch by the sprite's current key and removes the sprite from it; when no batch
     * matches, nothing happens.
     */
    protected final void appendMesh(Sprite sprite, BlendMode blendMode) {
        String batchId = SpriteBatch2.buildId(blendMode, sprite.getTexture(), sprite.getDrawType(), sprite.getVertexCount(), sprite.getIndices().length);
        // get batch
        SpriteBatch2 batch =  (SpriteBatch2) drawablesById.get(batchId);
        if (batch != null) {
			batch.removeSprite(sprite);
		} 
    }
    
	/**
	 * Removes the sprite from every SpriteBatch2 in this group, so the sprite's batch key is not
	 * needed.
	 */
	protected final void appendMeshToBatches(Sprite sprite) {
		for (int i = 0; i < drawables.size(); i++) {
			Drawable2 drawable = (Drawable2) drawables.get(i);
			if (drawable instanceof SpriteBatch2) {
				SpriteBatch2 spriteBatch = (SpriteBatch2) drawable;
				spriteBatch.removeSprite(sprite);
			}
		}
	}
    
	/**
	 * A drawable whose id is already present is ignored, so the first one added under that id
	 * stays.
	 */
	protected final void addDrawable(Drawable2 drawable) {
        String id = drawable.getId();
		if (!drawablesById.containsKey(id)) {
            drawables.add(drawable);
            drawablesById.put(id, drawable);
            
            this.sortDrawables();
        }
	}

	/**
	 * Disposes every drawable before clearing both collections, leaving the group empty and usable
	 * again.
	 */
	protected final void dispose() {
        for (int i = 0; i < drawables.size(); i++) {
            Drawable2 drawable = (Drawable2)drawables.get(i);
            drawable.dispose();
        }
        drawables.clear();
        drawablesById.clear();
	}

    private void sortDrawables() {
        // sort drawables
        Collections.sort(drawables, new DrawTypeComparator(this));
    }
	
    protected final void renderAll(RenderContext context) {
        for (int i = 0; i < drawables.size(); i++) {
        	Drawable2 drawable = (Drawable2) drawables.get(i);
        	if (drawable.accepts(context)) {
        		// Flags are uploaded per drawable before it renders: lighting is on unless the
        		// level is STANDARD, diffuse is written unless it is LIGHT, and fog applies only
        		// to VISIBLE_ONLY drawables.
        		if (context.shader != null) {
            		context.shader.setLight(level.getType() != LayerLevelType.STANDARD);
            		context.shader.setFowActive(drawable.getFowDrawType() == FowDrawType.VISIBLE_ONLY);
            		context.shader.setWriteDiffuse(level.getType() != LayerLevelType.LIGHT);
            		context.shader.uploadFlags();
				}
        		drawable.render(context);
			}
        }
    }
	
    public final LayerLevel getLevel() {
        return this.level;
    }	
}
