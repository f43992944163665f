package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.editor.model.entity.LightEntity;

/**
 * Loads the light texture picked in the texture chooser.
 */
final class FileSelectListener implements TextureSelectListener {


	/**
	 * A null item means nothing was picked and leaves the light unchanged.
	 */
	@Override public final void onTextureSelected(TextureItem item) {
		if (item != null) {
			((LightEntity)panel.entity).loadTexture(item.getResource().path);
			panel.pushChanges();
		}
	}
	

	/**
	 * The panel whose entity takes the texture; the cast in onTextureSelected needs it bound to a
	 * LightEntity.
	 */
	private LightPropertiesPanel panel;


	FileSelectListener(LightPropertiesPanel panel) {
		super();
		this.panel = panel;
	}
	
}
