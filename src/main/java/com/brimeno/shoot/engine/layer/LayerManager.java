/*
 * Keeps one LayerGroup per layer level, created on demand and held both in a list sorted by
 * ascending level and in a map keyed by level. Callers add sprites, lights and drawables, which
 * are routed to the group for their level, then invoke one of the draw or render methods, which
 * walk the sorted list in order. Most draw paths reuse a single shared RenderContext whose shader
 * is reset on every call. Instances come only from getInstance, since the constructor is private.
 */
package com.brimeno.shoot.engine.layer;

import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.enums.LayerLevelType;
import com.brimeno.shoot.model.gl.shader.ColorFactorShader;
import com.brimeno.shoot.model.gl.shader.WorldLayerShader;
import com.brimeno.shoot.model.lighting.FowPointLight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LayerManager  {

	private static LayerManager instance;

    private List groups;
    private HashMap groupsByLevel;
	private RenderContext sharedContext;

	/**
	 * A null context falls back to the shared one, and the shader is always overwritten, even with
	 * null, so a shader set by renderLighting does not carry into later plain draws.
	 */
	private RenderContext contextWithShader(RenderContext context, WorldLayerShader shader) {
		if (context == null) {
			context = sharedContext;
		}
		
		context.shader = shader;
		return context;
	}
	
    private LayerManager() {
       	groups = new ArrayList();
        groupsByLevel = new HashMap();
        sharedContext = new RenderContext();
    }

	/**
	 * Created lazily on the first call and returned on every call after that.
	 */
	public final static LayerManager getInstance() {
		if (instance == null) {
			instance = new LayerManager();
		}
		return instance;
	}

	/**
	 * Lights go through the sprite batching path on the LIGHT level with LIGHT blending.
	 */
	public final void addLight(FowPointLight fowPointLight) {
		addMesh(fowPointLight, LayerLevel.LIGHT, BlendMode.LIGHT);
	}
	
	/**
	 * Creating a group re-sorts the group list so later walks see levels in ascending order.
	 */
	public final void addMesh(Sprite sprite, LayerLevel layerLevel, BlendMode blendMode) {
        // get layer
        LayerGroup layer = (LayerGroup)groupsByLevel.get(layerLevel);
        if (layer == null) {
            layer = new LayerGroup(layerLevel);
            groups.add(layer);
            groupsByLevel.put(layerLevel, layer);
            
            sortGroups();
        }
        layer.addMesh(sprite, layerLevel, blendMode);
	}
	
	/**
	 * Only acts when the level already has a group; the sprite is then removed from the batch
	 * matching its current key, via appendMesh.
	 */
	public final void updateMesh(Sprite sprite, LayerLevel layerLevel, BlendMode blendMode) {
		LayerGroup layer = (LayerGroup)groupsByLevel.get(layerLevel);
		if (layer != null) {
			layer.appendMesh(sprite, blendMode);
		}
	}

	/**
	 * Removes the sprite from every batch in every group; null is ignored.
	 */
	public final void removeMesh(Sprite sprite) {
		if (sprite == null) {
			return;
		}
		
		// Every group is searched, so the caller does not need the sprite's level or batch key.
		for (int i = 0; i < groups.size(); i++) {
			LayerGroup layerGroup = (LayerGroup) groups.get(i);
			layerGroup.appendMeshToBatches(sprite);
		}
	}
	
	/**
	 * Same routing as addMesh, but the level comes from the drawable itself and the drawable is
	 * added as-is rather than batched.
	 */
	public final void addDrawable(Drawable2 drawable) {
        LayerLevel layerLevel = drawable.getLayerLevel();
        LayerGroup layerGroup = (LayerGroup)groupsByLevel.get(layerLevel);
        if (layerGroup == null) {
        	layerGroup = new LayerGroup(layerLevel);
            groups.add(layerGroup);
            groupsByLevel.put(layerLevel, layerGroup);
            
            sortGroups();
        }
        layerGroup.addDrawable(drawable);
	}

    private void sortGroups() {
        Collections.sort(groups, new LevelComparator(this));
    }

	/**
	 * Initialising just clears any groups left over from earlier use.
	 */
	public final void init() {
        this.dispose();
	}

	/**
	 * Groups are disposed before the list and map are cleared, which also disposes every drawable
	 * they hold.
	 */
	public final void dispose() {
        for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            layerGroup.dispose();
        }
        groups.clear();
        groupsByLevel.clear();
	}

	public final void drawLevel(LayerLevel layerLevel) {
		RenderContext renderContext = contextWithShader(null, null);
		LayerGroup layerGroup = (LayerGroup)groupsByLevel.get(layerLevel);
		if (layerGroup != null) {
			layerGroup.renderAll(renderContext);
		}
	}
	
	private void drawLevelWith(LayerLevel layerLevel, RenderContext renderContext) {
		renderContext = contextWithShader(null, null);
		LayerGroup layerGroup = (LayerGroup)groupsByLevel.get(layerLevel);
		if (layerGroup != null) {
			layerGroup.renderAll(renderContext);
		}
	}

	private void drawLevelRange(LayerLevel level1, LayerLevel level2, RenderContext renderContext) {
		drawBoundsWith(level1.getLevel(), level2.getLevel(), renderContext);
	}

	public final void drawRange(LayerLevel level1, LayerLevel level2) {
		drawBoundsWith(level1.getLevel(), level2.getLevel(), null);
	}
	
	public final void drawBounds(int level1, int level2) {
		drawBoundsWith(level1, level2, null);
	}
	
	/**
	 * The range is half-open: with bounds 10 and 20, groups at levels 10 through 19 render and a
	 * group at 20 does not.
	 */
	private void drawBoundsWith(int level1, int level2, RenderContext renderContext) {
		renderContext = contextWithShader(renderContext, null);
		for (int i = 0; i < groups.size(); i++) {
			LayerGroup layerGroup = (LayerGroup) groups.get(i);
			if ((layerGroup.getLevel().getLevel() >= level1) && (layerGroup.getLevel().getLevel() < level2)) {
                layerGroup.renderAll(renderContext);
            }
		}
	}

	private void draw() {
        RenderContext renderContext = contextWithShader(null, null);
        for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            layerGroup.renderAll(renderContext);
        }
	}

	private List getGroups() {
		return groups;
	}

	/**
	 * Because groups are sorted by ascending level, the loop can stop at the first group at or
	 * past END; every earlier group renders with the given shader after the stencil test is
	 * enabled.
	 */
	public final void renderLighting(LightingEngine lighting, WorldLayerShader worldLayerShader) {
		lighting.enableStencilTest();
		RenderContext renderContext = contextWithShader(null, worldLayerShader);
		for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            if (layerGroup.getLevel().getLevel() >= LayerLevel.END.getLevel()) {
            	break;
				}
			layerGroup.renderAll(renderContext);
        }
	}	
	
	/**
	 * Like renderLighting, but the editor's current state is drawn just before the FLOOR_2 group
	 * renders, and LIGHT groups are skipped.
	 */
	public final void renderLightingEditor(LightingEngine lighting, EditorController editorController, WorldLayerShader worldLayerShader) {
		lighting.enableStencilTest();
		RenderContext renderContext = contextWithShader(null, worldLayerShader);
		for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            if (layerGroup.getLevel().getLevel() >= LayerLevel.END.getLevel()) {
            	break;
				}
            if (layerGroup.getLevel() == LayerLevel.FLOOR_2) {
            	editorController.currentState().draw();
            }
            if (layerGroup.getLevel().getType() != LayerLevelType.LIGHT) {
            	layerGroup.renderAll(renderContext);
            }
        }
	}

	/**
	 * STANDARD groups render only after the first LIGHT or AUTO_ILLUM group has been seen, and
	 * only with the color factor shader bound; lighting groups render with it unbound. The shader
	 * is unbound at the end if it is still active.
	 */
	private void drawColorFactorGroups(ColorFactorShader colorFactorShader) {
		RenderContext renderContext = contextWithShader(null, null);
		boolean isLighting = false;
		for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            if (layerGroup.getLevel().getLevel() >= LayerLevel.END.getLevel()) {
            	break;
				}
            switch (layerGroup.getLevel().getType()) {
				case STANDARD: {
					if (isLighting) {
						if (!colorFactorShader.isActive()) {
							colorFactorShader.bind();
						}
                        layerGroup.renderAll(renderContext);
					}
					break;
				}
				case LIGHT:
				case AUTO_ILLUM: {
                    if (colorFactorShader.isActive()) {
                        colorFactorShader.unbind();
                    }
                    layerGroup.renderAll(renderContext);
					isLighting = true;
					break;
				}
				default: {
					break;
					}
            }
        }
        
        if (colorFactorShader.isActive()) {
            colorFactorShader.unbind();
        }
	}
	
	public final void renderOnFloor() {
		// A fresh context is used here, so the shared one is untouched and no shader is set; fog
		// is skipped.
		RenderContext renderContext = new RenderContext().setSkipFow(true);
		for (int i = 0; i < groups.size(); i++) {
            LayerGroup layerGroup = (LayerGroup)groups.get(i);
            int level = layerGroup.getLevel().getLevel();
			// Only STANDARD groups from ONFLOOR up to, but not including, END are rendered.
			if (level >= LayerLevel.ONFLOOR.getLevel()) {
				if (level >= LayerLevel.END.getLevel()) {
					break;
				}
				
				if (layerGroup.getLevel().getType() == LayerLevelType.STANDARD) {
            		layerGroup.renderAll(renderContext);
				}
			}
        }
	}

}
