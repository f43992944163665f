/*
 * Shared thumbnail rendering: renderThumbnail caps the zoom at 80% of the engine scale and renders
 * an 80-by-80 image to bytes. onStart saves the editor preview setting and disables it, and
 * onFinish restores the saved value, so the two must run as a pair in that order.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.OffscreenRenderer;
import com.brimeno.shoot.util.math.Vector2f;

public abstract class ThumbnailRenderer extends OffscreenRenderer {

    private static int thumbnailSize = 80;
    private boolean savedEditState;
    
    
    public final byte[] renderThumbnail(Vector2f cameraLoc, Vector2f size) {
    	// For example, an engine scale of 2.0 gives a maximum zoom of 1.6.
    	this.setMaxZoom(getEngineScale() * 0.8f);

    	return this.renderToBytes(thumbnailSize, thumbnailSize, cameraLoc, size);
    }



    @Override
    protected final void onStart() {
    	savedEditState = EditorController.getInstance().isPreviewEnabled();
    	EditorController.getInstance().setPreviewEnabled(false);
    }

	
	@Override
	protected final void onFinish() {
    	EditorController.getInstance().setPreviewEnabled(savedEditState);
    }


}
