/*
 * Respawn point placed on a map, with a team id: it hit-tests as a circle of radius 0.5 around its
 * position, draws a team-coloured marker with a facing line and an R label, writes and reads its
 * team id in XML, and keeps the team id when copied or cloned.
 */
package com.brimeno.shoot.model.entity;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

public class PlayerLife extends Entity {
	private int teamId;

	/**
	 * Together with the private constructor this leaves the point at the origin with team 0.
	 */
	public PlayerLife() {
		this(0.0F, 0.0F);
		teamId = 0;
	}

	private PlayerLife(float x, float y) {
		position.set(0.0F, 0.0F);
	}

	public final int getTeamId() {
		return teamId;
	}

	public final void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.RESPAWN_POINT;
	}

	@Override
	public void dispose() {
	}

	@Override
	public final boolean containsPoint(Vector2f point) {
		// The test is strict, so a point exactly 0.5 away counts as outside; this radius matches
		// the 1.0 width and height.
		if (position.distance(point) < 0.5F) {
			return true;
		}
		return false;
	}

	@Override
	public final float getWidth() {
		return 1.0F;
	}

	@Override
	public final float getHeight() {
		return 1.0F;
	}

	public PlayerLife copyRespawnPoint() {
		// The base copy has to be a PlayerLife for this cast; the team id is then set on it from
		// this point.
		PlayerLife copy = (PlayerLife) super.copyEntity();
		PlayerLife result = copy;
		int teamId = this.teamId;
		PlayerLife alias = copy;
		copy.teamId = teamId;
		return result;
	}

	@Override
	public final void draw(Color2 color) {
		drawMarker(color, true, 1.0F);
	}

	@Override
	protected final void writeXmlBody(StringBuffer buffer) {
		super.writeXmlBody(buffer);
		buffer.append("<teamId>" + teamId + "</teamId>");
	}

	@Override
	protected final void parseXmlNode(Node node) {
		super.parseXmlNode(node);
		if (node.getNodeName().equals("teamId")) {
			teamId = Integer.parseInt(node.getTextContent());
		}
	}

	@Override
	public final void drawMarker(Color2 color, boolean highlighted, float alpha) {
		Color2 teamColor;
		// Team 1 uses teamColors[0] and team 2 uses teamColors[1]; 0 or any other id draws black.
		if (teamId > 0 && teamId <= 2) {
			teamColor = TeamDeathmatchType.teamColors[teamId - 1];
		} else {
			teamColor = Color2.BLACK;
		}
		GLPrimitiveDrawer.drawFilledCircleAlpha(position, 0.5F, teamColor,
				alpha * 0.35F);
		GLPrimitiveDrawer.drawDashedCircle(position, 0.5F, color,
				highlighted ? 4.0F : 1.0F, alpha, false);
		color.apply(alpha);
		// direction marker
		GL11.glBegin(GL11.GL_LINES);
		// 1.5707964 is π/2, so the facing line is turned a quarter turn from orientation and runs
		// from the circle edge at 0.5 out to 1.0.
		position.add(Geometry.fromPolar(0.5F, orientation + 1.5707964F), null).draw();
		position.add(Geometry.fromPolar(1.0F, orientation + 1.5707964F), null).draw();
		GL11.glEnd();
		// The label is centred on the projected position by shifting it half the text width left
		// and half the font height.
		Vector2f screen = Camera.getInstance().project(position);
		Font font;
		float textWidth = (font = GameEngine.getAssets().getFont("FONT_DEBUG")).getTextWidth("R");
		float height = font.getHeight();
		font.draw(screen.x - textWidth / 2.0F, screen.y + height / 2.0F, "R", Color2.WHITE.withAlpha(alpha), true);
	}

	@Override
	public Entity copyEntity() {
		return copyRespawnPoint();
	}

	@Override
	public Object clone() {
		return copyRespawnPoint();
	}
}
