/*
 * Bot checkpoint entity that draws its marker as a translucent disc with two dashed rings and a
 * centred label. When the navigation map visits it, it records the nav node under its position.
 * getLayer returns that node, which BotHandler.getNextCheckpoint passes to NavMap.getCost to
 * measure the checkpoint's distance to the enemy flag.
 */
package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.map.MapNode;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * A bot checkpoint. Bots navigate with the aim of reaching checkpoints.
 */
public class BotCheckpoint extends Entity implements MapNode {

	private static float markerScale = 0.5f;
	
	/**
	 * Stays -1 until visit runs, so an unvisited checkpoint reports layer -1.
	 */
	private int nodeIndex = -1;
	
	@Override
	public final EntityType getEntityType() {
		return EntityType.BOT_CHECKPOINT;
	}
	
	@Override
	public final void drawMarker(Color2 color, boolean active, float alpha) {
		GLPrimitiveDrawer.drawFilledCircleAlpha(position, 0.5f, color, alpha * 0.35f);
		// Active markers draw both rings at width 4 instead of 1.
		GLPrimitiveDrawer.drawDashedCircle(position, 0.5f, color, active ? 4f : 1f, alpha, false);
		GLPrimitiveDrawer.drawDashedCircle(position, 0.65f, color, active ? 4f : 1f, alpha, false);
		color.setAlpha(alpha);
		
		/* create a text next to the circle */
		Vector2f sc = Camera.getInstance().project(position);
		Font font = GameEngine.getAssets().getFont("FONT_DEBUG");
		float fw = font.getTextWidth("CHECKPOINT");
		float sh = font.getHeight();
		// The label is centred horizontally on the projected screen position and shifted by half
		// the font height.
		font.draw(sc.x - fw / 2f,
				sc.y + sh / 2f,
				"CHECKPOINT",
				Color2.TEXT_COLOR.withAlpha(alpha),
				true);
	}
	
	@Override
	public final void visit(NavMap navMap) {
		this.nodeIndex = navMap.nodeIndexAt(position);
	}

	@Override
	public final int getLayer() {
		return nodeIndex;
	}
}
