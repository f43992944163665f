/*
 * Button listener that mirrors the polygon by negating the y of every point in the tool's
 * package-visible points list. The points are in the shape's local frame, so the mirror is about
 * the shape's own origin.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.util.math.Vector2f;

final class FlipYListener extends ChangeListener {
	private PolygonTool tool;
	
	FlipYListener(PolygonTool tool) {
		this.tool = tool;
	}
	@Override
	public final void changed(ChangeEvent e, Actor a) {
		for(int i=0; i<this.tool.points.size(); i++) {
			Vector2f v = (Vector2f)this.tool.points.get(i);
			v.y = -v.y;
		}
	}
}
