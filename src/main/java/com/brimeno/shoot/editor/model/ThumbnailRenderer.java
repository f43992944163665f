/*
 * Renders the editor map offscreen into a square image returned as bytes, with lighting forced on
 * and preview forced off during the draw and both restored afterwards.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.game.EditorGame;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.render.LightingRenderer;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.OffscreenRenderer;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

final class ThumbnailRenderer extends OffscreenRenderer
{
	final EditorMap editorMap;

	private ThumbnailRenderer(EditorMap editorMap)
	{
		super();
		this.editorMap = editorMap;
	}

	ThumbnailRenderer(EditorMap editorMap, byte unused)
	{
		this(editorMap);
	}

	public final byte[] renderThumbnail(int size)
	{
		this.enableClear(true);
		Point2 mapBounds = editorMap.computeBounds();
		// The view spans half the map's width and height, centred at half the view size plus half
		// the computed bounds. Example: a 200 by 100 map with bounds (10, 20) gives view (100, 50)
		// and centre (55, 35).
		Vector2f viewSize = new Vector2f(editorMap.getWidth() * 0.5f,
				editorMap.getHeight() * 0.5f);

		return renderToBytes(size, size, new Vector2f(viewSize.x / 2f
				+ mapBounds.x * 0.5f, viewSize.y / 2f + mapBounds.y * 0.5f),
				viewSize);
	}

	@Override
	protected final void render()
	{
		LightingEngine lightingEngine = GameEngine.getLighting();

		boolean oldLightingEngine = lightingEngine.isEnabled();
		boolean oldPreviewEnabled = editorMap.context.isPreviewEnabled();

		editorMap.context.setPreviewEnabled(false);
		lightingEngine.setEnabled(true);

		// Light states and visibility are updated before the light map is filled and drawn as a
		// quad scaled by aspect ratio and engine scale.
		lightingEngine.updateLightStates();
		lightingEngine.updateVisibility(false, true);

		LightingRenderer lightingRenderer = EditorGame.getOverlay();
		lightingRenderer.beginLight(new Color2(0f, 0f, 0f, 0f));
		LayerManager.getInstance().renderLighting(lightingEngine,
				lightingRenderer.getLightMap());
		lightingRenderer.endLight();
		lightingEngine.renderLighting();
		lightingRenderer.drawQuad(this.getAspectRatio(),
				getEngineScale());

		lightingEngine.setEnabled(oldLightingEngine);
		editorMap.context.setPreviewEnabled(oldPreviewEnabled);
	}

}
