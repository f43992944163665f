/*
 * Renders a flag to thumbnail bytes. renderFlag stores the flag and requests a render with a fixed
 * capture point as the camera location and the flag's size as the extent. render moves the flag to
 * that point, draws the floor-to-walls layer range, and puts the flag back.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Renders flag entity onto texture, resulting thumbnail for flag.
 */
final class CtfThumbnailRenderer extends ThumbnailRenderer {
	
	private Flag flag;
	private Vector2f size = new Vector2f(2000f,2000f);
	private CtfEditorModel owner;
	

	CtfThumbnailRenderer(CtfEditorModel owner) {
		this.owner = owner;
	}
	
	
	
	public final byte[] renderFlag(Flag flag) {
		this.flag = flag;
		// This local size is the flag's extent, while this.size is the fixed capture point (2000,
		// 2000) used as the camera location.
		Vector2f size = new Vector2f(flag.getWidth(), flag.getHeight());
        return this.renderThumbnail(this.size, size);
	}



	@Override
	protected final void render() {  
		
    	// The position is copied before the move, so the value restored afterwards is the one from
    	// before the capture.
    	Vector2f eLoc = new Vector2f(flag.getPosition());    	
    	flag.setPosition2(size);
    	LayerManager lm = LayerManager.getInstance();
    	lm.drawBounds(LayerLevel.FLOOR.getLevel(), LayerLevel.WALLS.getLevel());
    	//-- return back original position
    	flag.setPosition2(eLoc);

    }		    
}
