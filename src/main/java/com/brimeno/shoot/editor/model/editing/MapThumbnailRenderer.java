/*
 * Renders a composite map entity to thumbnail bytes. renderEntity records the entity and requests
 * a render at a fixed capture point, with the entity's size as the extent. render temporarily
 * moves the entity there, unrotated and active, draws four layer ranges, and restores its
 * position, rotation and active state.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Renders map entity onto texture, resulting thumbnail for map.
 */
final class MapThumbnailRenderer extends ThumbnailRenderer {

	private CompositeEntity entity;
	private Vector2f size = new Vector2f(2000f,2000f);

	private MapEditorModel owner;
	
	MapThumbnailRenderer(MapEditorModel owner) {
		this.owner = owner;
	}

	
	
	public final byte[] renderEntity(CompositeEntity entity) {
    	this.entity = entity;
		// The local size is the entity's extent, while this.size is the capture point (2000, 2000)
		// passed as the camera location.
		Vector2f size = new Vector2f(entity.getWidth(), entity.getHeight());
    	return this.renderThumbnail(this.size, size);
	}



	@Override
	protected final void render() {    	
    
    	// Active state, position and rotation are saved first because all three change for the
    	// capture and must be restored after drawing.
    	boolean wasActive = entity.isActive();
    	
    	Vector2f eLoc = new Vector2f(entity.getPosition());
    	float eRotation = entity.getRotation2();
    	
    	//-- move object to the capture location
    	entity.setPosition2(size);
    	entity.setRotation(0);
    	entity.setActive(true);
    	
    	LayerManager lm = LayerManager.getInstance();
    	
    	// The ranges are drawn in ascending layer order, from the underground level up to the end
    	// level.
    	lm.drawBounds(LayerLevel.UNDERGROUND.getLevel(), LayerLevel.FLOOR.getLevel());
    	lm.drawBounds(LayerLevel.FLOOR.getLevel(), LayerLevel.WALLS.getLevel());
    	lm.drawBounds(LayerLevel.WALLS.getLevel()+1, LayerLevel.LIGHT.getLevel());
    	lm.drawBounds(LayerLevel.LIGHT.getLevel()+1, LayerLevel.END.getLevel());
    	
    	

    	//-- return back original orientation
    	entity.setPosition2(eLoc);
    	entity.setRotation(eRotation);
    	entity.setActive(wasActive);
    	

    }		    
}
