/*
 * Button listener that ends the PolygonTool edit session through cancel whenever its button
 * changes state.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class CancelListener extends ChangeListener {
	private PolygonTool tool;
	
	CancelListener(PolygonTool tool) {
		this.tool = tool;
	}
	@Override
	public final void changed(ChangeEvent e, Actor a) {
		this.tool.cancel();
	}
}
