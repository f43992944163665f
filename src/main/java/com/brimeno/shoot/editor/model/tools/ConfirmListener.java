/*
 * Button listener that ends the PolygonTool edit session through finish, reporting the points as
 * accepted.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ConfirmListener extends ChangeListener {
	private PolygonTool tool;
	
	ConfirmListener(PolygonTool tool) {
		this.tool = tool;
	}
	@Override
	public final void changed(ChangeEvent e, Actor a) {
		this.tool.finish();
	}
}
