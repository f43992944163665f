/*
 * Map-piece editor model built on CompositeEntity. It draws the composite on every update, creates
 * its visuals and activates it on activation, and deactivates it afterwards. It provides a preview
 * thumbnail only when the composite has sprites, and saved copies also have their links cleared.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.DestroyablePanel;
import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.entity.Entity;

public final class MapEditorModel extends EntityEditorModel {

	/**
	 * Used for rendering thumbnail
	 */
	private MapThumbnailRenderer thumbnailRenderer;
	
	public MapEditorModel() {			
		super();
		thumbnailRenderer = new MapThumbnailRenderer(this);
	}

	

	
    @Override
	protected final EntityPropertiesPanel createDisplay() {
    	return new DestroyablePanel();
    }

    @Override
	public final void update() {
    	// Draws the composite instead of the base Updatable step; the cast requires setEntity to
    	// have received a CompositeEntity.
    	CompositeEntity e = (CompositeEntity) entity;    	
    	e.draw();    	
    }

    @Override
	protected final void onActivate() {
    	super.onActivate();
    	CompositeEntity e = (CompositeEntity) entity;    	
    	// Unlike the flag editor, visuals are created on every activation, with no isCreated
    	// check.
    	e.createVisuals();
    	e.setActive(true);
    }


    @Override
	protected final void onDeactivate() {
    	super.onDeactivate();
    	 CompositeEntity e = (CompositeEntity) entity;    	
    	 e.setActive(false);
    }





	@Override
    protected final byte[] getPreviewImage() {    
		CompositeEntity e = (CompositeEntity) entity;    	    
		// An empty composite yields null, so saveToFile writes no PNG for it.
		if (e.getSprites().size() > 0) {
			return thumbnailRenderer.renderEntity(e);
		}
		return null;
	}
	
	





	private void initEntity(CompositeEntity c) {
		super.resetIdentity(c);
		c.clearLinks();
	}




	@Override
	protected final Entity createEntity() {
		return new CompositeEntity();
	}

	private static CompositeEntity createShapeEntity() {
		return new CompositeEntity();
	}



	@Override
	protected final void resetIdentity(Entity e) {
	  	// Runs on the copy made in saveToFile, so links are cleared only in the saved XML.
	  	CompositeEntity c = (CompositeEntity) e;	  	
	  	super.resetIdentity(c);
	  	c.clearLinks();
	}
}
