/*
 * Render layer that draws a shared entity list through its own sprite batch each frame. When the
 * floor or wall brush is the current tool and its handler is active with auto mode on, that
 * handler also adds its preview into the same batch, so it is drawn with the layer's entities.
 * Brushes are fetched from the EditorController singleton once, at construction.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.model.brushes.FloorBrush;
import com.brimeno.shoot.editor.model.brushes.WallBrush;
import com.brimeno.shoot.editor.model.editing.EditMode;
import com.brimeno.shoot.editor.model.editing.EntityPlacementEditor;
import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.gl.SpriteBatch2;

import java.util.List;

public final class EntityLayer extends Drawable2
{
	private List			entities;
	private SpriteBatch2	renderBatch;

	private FloorBrush		floorTool;
	private WallBrush		wallsTool;

	public EntityLayer(String id, LayerLevel layerLevel, List entities)
	{
		super(id, layerLevel, FowDrawType.BOTH);
		this.entities = entities;

		// Floor previews are wired only to the FLOOR and FLOOR_LIGHT layers, wall previews only to
		// WALLS; other layers keep both fields null and draw just their entities.
		if (layerLevel == LayerLevel.FLOOR
				|| layerLevel == LayerLevel.FLOOR_LIGHT)
		{
			floorTool = (FloorBrush) EditorController.getInstance().getTool(
					FloorBrush.class);
		}

		if (layerLevel == LayerLevel.WALLS)
		{
			wallsTool = (WallBrush) EditorController.getInstance().getTool(
					WallBrush.class);
		}

		renderBatch = new SpriteBatch2(500, 7);
	}

	@Override
	public final void dispose()
	{
		renderBatch.dispose();
	}

	@Override
	public final void render(RenderContext context)
	{
		renderBatch.start();

		for (int i = 0; i < entities.size(); i++)
		{
			renderBatch.add((Renderable) entities.get(i));
		}

		if (floorTool != null
				&& EditorController.getInstance().getCurrentTool() == floorTool)
		{
			// The flag passed below tells the floor handler whether this is the FLOOR_LIGHT pass.
			if (floorTool.getHandler().isActive()
					&& floorTool.getHandler().isAutoEnabled())
			{
				((EditMode) floorTool.getHandler()).notifyIfMatch(
						layerLevel == LayerLevel.FLOOR_LIGHT, renderBatch);
			}
		}

		if (wallsTool != null
				&& EditorController.getInstance().getCurrentTool() == wallsTool)
		{
			if (wallsTool.getHandler().isActive()
					&& wallsTool.getHandler().isAutoEnabled())
			{
				((EntityPlacementEditor) wallsTool.getHandler())
						.addTo(renderBatch);
			}
		}

		renderBatch.end();
	}

	@Override
	public final boolean accepts(RenderContext context)
	{
		return true;
	}

}
