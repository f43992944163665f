/*
 * Base class for editor tools. Drawing is routed to the editor model ("handler") that belongs to
 * the owner controller's current tool, and the remaining Tool hooks get default bodies. When there
 * is no current or previous tool, or that tool has no handler, a shared NullEditorModel stands in,
 * so the handler getters never return null.
 */
package com.brimeno.shoot.editor.model.tools;

import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.editing.BaseEditorModel;
import com.brimeno.shoot.editor.model.editing.NullEditorModel;
import com.brimeno.shoot.engine.entity.Entity;

import java.util.List;

public abstract class BaseTool implements Tool {
	protected EditorController owner;
	/**
	 * A single static instance is shared by all tools as the fallback handler.
	 */
	private static BaseEditorModel defaultHandler = new NullEditorModel();
	
	public BaseTool(EditorController owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns the handler of the owner's current tool. getSecondaryHandler does the same for the
	 * previous tool.
	 */
	protected final BaseEditorModel getPrimaryHandler() {
		return this.owner.getCurrentTool()==null || this.owner.getCurrentTool().getHandler()==null ? defaultHandler : this.owner.getCurrentTool().getHandler();
	}
	
	protected final BaseEditorModel getSecondaryHandler() {
		return this.owner.getPreviousTool()==null || this.owner.getPreviousTool().getHandler()==null ? defaultHandler : this.owner.getPreviousTool().getHandler();
	}

	@Override
	public int getCursorType() {
		return 0;
	}
	
	@Override
	public void draw() {
		// Handler drawing happens only while the owner reports the tool as active.
		if(this.owner.isToolActive()) {
			this.getPrimaryHandler().draw();
		}
	}
	
	@Override
	public void drawOverlay() {
		if(this.owner.isToolActive()) {
			this.getPrimaryHandler().drawOverlay();
		}
	}
	
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		
	}
	
	@Override
	public void applyToEntity(Entity entity) {
		entity.drawDetails(EditorController.selectionColor, true);
	}
	
	/**
	 * This is final and draws every entity directly in the selection colour. It does not call
	 * applyToEntity, so a subclass override of applyToEntity has no effect here. Each element must
	 * be an Entity.
	 */
	@Override
	public final void applyToEntities(List entities) {
		for(int i=0; i<entities.size(); i++) {
			Entity entity = (Entity)entities.get(i);
			entity.drawDetails(EditorController.selectionColor, true);
		}
	}
}
