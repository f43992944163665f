/*
 * Flag editor model that edits a FlagEntity through a TeamPanel. It switches the flag active on
 * activation and inactive on deactivation, and supplies a thumbnail from CtfThumbnailRenderer as
 * the preview saved next to the XML.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.TeamPanel;
import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.game.type.ctf.Flag;

public final class CtfEditorModel extends EntityEditorModel {
	/**
	 * Used for rendering thumbnail
	 */
	private CtfThumbnailRenderer thumbnailRenderer;
	
    public CtfEditorModel() {
        super();
        // Assigned after super() because init has already run in the base constructor, so the
        // renderer is still null during init.
        thumbnailRenderer = new CtfThumbnailRenderer(this);
    }




    private static FlagEntity createFlagEntity() {
        return new FlagEntity();
    }

    protected final EntityPropertiesPanel createDisplay() {
        return new TeamPanel();
    }



    public final void onActivate() {
        super.onActivate();
        
        // The cast fails if setEntity was given something other than a FlagEntity; visuals are
        // created only the first time.
        FlagEntity fe = (FlagEntity) this.entity;
        if (!fe.isCreated()) {
	        fe.createVisuals();
        }
        fe.setActive(true);        
    }
    
    public final void onDeactivate() {    
        super.onDeactivate();
        FlagEntity fe = (FlagEntity) this.entity;
        fe.setActive(false);
        
    }




    @Override
    protected final byte[] getPreviewImage() {
    	// The edited entity must also be a Flag; saveToFile writes the returned bytes as the PNG.
    	return thumbnailRenderer.renderFlag((Flag)this.entity);
    }






	@Override
	protected final Entity createEntity() {
		return new FlagEntity();
	}

}
