/*
 * Map text label with its own string, colour, size and alignment, drawn through a font taken from
 * the assets. It can render immediately with GL matrix calls, into a sprite batch, or as laid-out
 * items, and each path sets this entity's size on the font right before use. Adding it to a map
 * also registers it with the map's text list, and it saves and restores its fields as XML.
 */
package com.brimeno.shoot.model.entity;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.FontAlign;
import com.brimeno.shoot.util.font.render.StyledFont;
import com.brimeno.shoot.util.gl.SpriteBatch2;
import com.brimeno.shoot.util.math.Transform2D;

import java.util.List;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

public class TextEntity extends Entity {
	/**
	 * One transform shared by every instance; drawInto and getBatchItems reset it before building,
	 * so its content is only meaningful within a single call.
	 */
	private static Transform2D textLayout = new Transform2D();
	private String text = "";
	protected StyledFont font;
	/**
	 * A per-entity colour object, since setOpacity and parseXmlNode change it in place.
	 */
	private Color2 color = Color2.WHITE.copy();
	private float fontSize;
	protected FontAlign align;

	public TextEntity() {
		// Font size is set on the shared font object, so each draw applies this entity's size
		// first.
		font = (StyledFont) GameEngine.getAssets().getFont("FONT_MAP");
		font.setShadow(false);
		fontSize = 0.5F;
		font.setFontSize(fontSize);
		align = FontAlign.LEFT;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.TEXT;
	}

	public void setText(String text) {
		this.text = text;
	}

	private void setFont(StyledFont font) {
		this.font = font;
	}

	private Font getFont() {
		return font;
	}

	public final String getText() {
		return text;
	}

	public void setAlign(FontAlign align) {
		this.align = align;
	}

	public final FontAlign getAlign() {
		return align;
	}

	/**
	 * Updates the font right away and keeps the value for later draws.
	 */
	public void setSize(float size) {
		font.setFontSize(size);
		fontSize = size;
	}

	public final float getSize() {
		return fontSize;
	}

	public final void setOpacity(float opacity) {
		color.a = opacity;
	}

	public final float getOpacity() {
		return color.a;
	}

	private void setColor(Color2 newColor) {
		color.set(newColor);
	}

	public final Color2 getColor() {
		return color;
	}

	public final void draw() {
		GL11.glPushMatrix();
		GL11.glTranslatef(position.x, position.y, 0.0F);
		// orientation is converted to degrees for glRotatef, while the batched paths pass it to
		// Transform2D.rotate unconverted.
		GL11.glRotatef((float) Math.toDegrees(orientation), 0.0F, 0.0F, 1.0F);
		font.setFontSize(fontSize);
		font.draw(0.0F, 0.0F, text, color, align);
		GL11.glPopMatrix();
	}

	public final void drawInto(SpriteBatch2 batch) {
		textLayout.reset();
		textLayout.translate(position);
		textLayout.rotate(orientation);
		font.setFontSize(fontSize);
		font.drawBatched(text, color, align, batch, textLayout);
	}

	public final List getBatchItems() {
		textLayout.reset();
		textLayout.translate(position);
		textLayout.rotate(orientation);
		font.setFontSize(fontSize);
		return font.layout(text, color, align, textLayout);
	}

	@Override
	public final void onAddedToMap(GameMap map) {
		super.onAddedToMap(map);
		map.addTextEntity(this);
	}

	@Override
	protected final void writeXmlBody(StringBuffer buffer) {
		super.writeXmlBody(buffer);
		// split any "]]>" so the text cannot close the CDATA section early
		buffer.append("<text><![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]></text>");
		buffer.append(color.toXml("color"));
		buffer.append("<size>" + fontSize + "</size>");
		// The alignment is written by name, which is what FontAlign.valueOf in parseXmlNode
		// expects back.
		buffer.append("<align>" + align + "</align>");
	}

	@Override
	protected final void parseXmlNode(Node node) {
		super.parseXmlNode(node);
		if (node.getNodeName().equals("text")) {
			// getTextContent joins the text of all child nodes, so CDATA pieces split on save come
			// back as one string.
			setText(node.getTextContent());
			return;
		}
		if (node.getNodeName().equals("color")) {
			color.fromXml(node);
			return;
		}
		if (node.getNodeName().equals("size")) {
			// Malformed numbers throw NumberFormatException, and an unknown alignment name throws
			// IllegalArgumentException.
			setSize(Float.valueOf(node.getTextContent()));
			return;
		}
		if (node.getNodeName().equals("align")) {
			setAlign(FontAlign.valueOf(node.getTextContent()));
		}
	}
}
