package com.brimeno.shoot.model.lighting;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityType;
import com.brimeno.shoot.engine.entity.blinker.Blinker;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Node;

/**
 * A coloured light drawn into the lightmap: a lightmap texture stretched over the outer radius,
 * tinted by colour and intensity, optionally blinking. The lighting engine masks it with the
 * shadows of the blockers it casts shadows from; it is also a map entity (type LIGHT).
 */
public class PointLight extends BaseLight implements Updatable {
	
	/**
	 * Lightmap used when no other texture is loaded; LightingEngine preloads it.
	 */
	public static final String DEFAULT_TEXTURE = "/textures/core/light/lightmap-point2-512.png";
	
	protected String texturePath;
	/**
	 * Radius of the bulb: the part the editor picks and the debug view marks.
	 */
	protected float bulbRadius;
	private Texture2 texture;
	private Color2 color;
	private float intensity;
	private boolean castShadows;
	private boolean affectedByFow;
	private boolean illuminateBlockers;
	private boolean globalColorDisabled;
	private boolean visible;
	private boolean staticLight;
	/**
	 * Whether the light is switched on when the map starts; active follows it on load.
	 */
	private boolean on;
	private Blinker blinker;
	
	public PointLight() {
		// Defaults: outer radius 4, shadows on, intensity 1, white, bulb radius 0.2, affected by
		// fog of war.
		this(new Vector2f(), 4f, true, 1f, new Color2(1f, 1f, 1f, 1f), 0.2f, true);
	}
	
	public PointLight(Vector2f position, float outerRadius, boolean castShadows, float intensity, Color2 color,
			float bulbRadius, boolean affectedByFow) {
		// Copies the given vector's values into the entity's own position.
		this.position.set(position);
		// Written directly rather than through setOuterRadius; a new light starts un-fixed anyway.
		this.range = outerRadius;
		this.castShadows = castShadows;
		this.intensity = intensity;
		// The given Color2 is kept, not copied, and setColor later writes into it, so the caller's
		// instance changes with the light.
		this.color = color;
		this.bulbRadius = bulbRadius;
		this.affectedByFow = affectedByFow;
		this.texturePath = DEFAULT_TEXTURE;
		this.illuminateBlockers = true;
		this.on = true;
		this.blinker = new Blinker();
	}
	
	@Override
	public EntityType getEntityType() {
		return EntityType.LIGHT;
	}
	
	// -----------------------------------------------
	
	public final float getIntensity() {
		return intensity;
	}
	
	public final void setIntensity(float intensity) {
		this.intensity = intensity;
	}
	
	/**
	 * The intensity as the blinker modulates it at this moment; the plain intensity when the light
	 * does not blink.
	 */
	public final float getBlinkedIntensity() {
		if (blinker.isActive()) {
			// For example, intensity 0.8 with a blinker value of 0.5 gives 0.4.
			return intensity * blinker.getValue();
		}
		return intensity;
	}
	
	public final Blinker getBlinker() {
		return blinker;
	}
	
	public final Color2 getColor() {
		return color;
	}
	
	/**
	 * The colour is copied, so the caller may keep changing its own instance.
	 */
	public final void setColor(Color2 color) {
		this.color.set(color);
	}
	
	/**
	 * A light with the global colour disabled ignores the map's light colour when drawn.
	 */
	public final void disableGlobalColor(boolean disabled) {
		this.globalColorDisabled = disabled;
	}
	
	public final boolean isCastShadows() {
		return castShadows;
	}
	
	public final void setCastShadows(boolean castShadows) {
		this.castShadows = castShadows;
	}
	
	public final boolean isAffectedByFow() {
		return affectedByFow;
	}
	
	public final void setAffectedByFow(boolean affectedByFow) {
		this.affectedByFow = affectedByFow;
	}
	
	/**
	 * Whether the light also lights the faces of the low blockers it casts shadows from.
	 */
	public final boolean isIlluminateBlockers() {
		return illuminateBlockers;
	}
	
	public final void setIlluminateBlockers(boolean illuminateBlockers) {
		this.illuminateBlockers = illuminateBlockers;
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * A light is drawn while the engine counts it as interactive: on screen, or near enough for
	 * its radius to reach the view.
	 */
	public final boolean isEnabled() {
		return isInteractive();
	}
	
	/**
	 * A static light is not expected to move: moving it keeps the occluder list the engine built.
	 */
	public final void setStatic(boolean staticLight) {
		this.staticLight = staticLight;
	}
	
	@Override
	public void setPosition(float x, float y) {
		if (staticLight) {
			// Skips BaseLight's change check and leaves fixed as it was.
			position.set(x, y);
		} else {
			super.setPosition(x, y);
		}
	}
	
	public final boolean isOn() {
		return on;
	}
	
	public final void setOn(boolean on) {
		this.on = on;
	}
	
	/**
	 * The range at which the light still shows something; the outer radius for a point light.
	 */
	public float getEffectiveRange() {
		return range;
	}
	
	// -----------------------------------------------
	
	public final String getTexturePath() {
		return texturePath;
	}
	
	/**
	 * Only records the path; the texture is loaded on the first bind, so a server never loads it.
	 */
	public final void loadTexture(String texturePath) {
		this.texturePath = texturePath;
		// Dropping the cached texture makes the next bindTexture load the new path.
		this.texture = null;
	}
	
	public final void bindTexture() {
		if (texture == null) {
			texture = GameEngine.getAssetReloader().loadOrCreate(texturePath, null, null);
		}
		texture.bind();
	}
	
	/**
	 * Draws the bound lightmap texture as a quad over the outer radius, turned by the light's
	 * orientation. The colour is the light colour times the blinked intensity, the global
	 * intensity and the factor, times the global colour unless that is disabled; the blending
	 * set by the renderer adds it to the lightmap.
	 */
	public final void render(Color2 globalColor, float globalIntensity, float factor) {
		// For example, red 1, blinked intensity 0.5, global intensity 0.8 and factor 1 give r =
		// 0.4, then times the global red.
		float scale = getBlinkedIntensity() * globalIntensity * factor;
		float r = color.r * scale;
		float g = color.g * scale;
		float b = color.b * scale;
		if (!globalColorDisabled && globalColor != null) {
			r *= globalColor.r;
			g *= globalColor.g;
			b *= globalColor.b;
		}
		// Alpha is fixed at 1; only the RGB channels carry the brightness.
		GL11.glColor4f(r, g, b, 1f);
		
		// Both axes are scaled by the outer radius; at orientation 0 the quad spans x and y plus
		// or minus range, a square of side 2 times range.
		float cos = MathUtil.cos(orientation) * range;
		float sin = MathUtil.sin(orientation) * range;
		float x = position.x;
		float y = position.y;
		GL11.glBegin(GL11.GL_QUADS);
		// Texture corners follow the vertices in order around the square, so the lightmap turns
		// with the quad.
		GL11.glTexCoord2f(0f, 0f);
		GL11.glVertex2f(x - cos + sin, y - sin - cos);
		GL11.glTexCoord2f(1f, 0f);
		GL11.glVertex2f(x + cos + sin, y + sin - cos);
		GL11.glTexCoord2f(1f, 1f);
		GL11.glVertex2f(x + cos - sin, y + sin + cos);
		GL11.glTexCoord2f(0f, 1f);
		GL11.glVertex2f(x - cos - sin, y - sin + cos);
		GL11.glEnd();
	}
	
	/**
	 * Debug view: the outer radius and the bulb in the light's colour.
	 */
	public final void renderDebug() {
		applyColor(color, false, true, 1f);
	}
	
	/**
	 * Draws the light's outline in the given colour: the bulb, and the outer radius when
	 * withRange is set (dashed or plain).
	 */
	public final void applyColor(Color2 outlineColor, boolean dashed, boolean withRange, float alpha) {
		// Unbinds any texture first so the circles are drawn in flat colour.
		Texture3.unbind();
		GLPrimitiveDrawer.drawFilledCircleAlpha(position, bulbRadius, outlineColor, alpha);
		if (withRange) {
			GLPrimitiveDrawer.drawDashedCircle(position, range, outlineColor, 1f, alpha, dashed);
		}
	}
	
	@Override
	public void updateState(long time, float pct) {
		// Only the blinker advances here; getBlinkedIntensity reads its value.
		blinker.updateState(time, pct);
	}
	
	// -----------------------------------------------
	
	/**
	 * An independent light with the same settings.
	 */
	public PointLight copyPointLight() {
		// Starts from a default light, so visible and the interactive flag keep their defaults
		// instead of being copied.
		PointLight light = new PointLight();
		light.copyPointLightFrom(this);
		return light;
	}
	
	@Override
	public BaseLight copy() {
		return copyPointLight();
	}
	
	private void copyPointLightFrom(PointLight light) {
		copyLight(light);
		texturePath = light.texturePath;
		// The loaded texture object is shared with the source rather than loaded again.
		texture = light.texture;
		bulbRadius = light.bulbRadius;
		// Copied into the new light's own Color2, so the two lights do not share a colour.
		color.set(light.color);
		intensity = light.intensity;
		castShadows = light.castShadows;
		affectedByFow = light.affectedByFow;
		illuminateBlockers = light.illuminateBlockers;
		globalColorDisabled = light.globalColorDisabled;
		staticLight = light.staticLight;
		on = light.on;
		// The blinker settings go through their XML form, the one format Blinker reads back.
		blinker.fromXml(XmlUtil.parse(light.blinker.toXml("blinking")).getFirstChild());
	}
	
	// -----------------------------------------------
	
	@Override
	protected void writeXmlBody(StringBuffer sb) {
		super.writeXmlBody(sb);
		// Attribute names must match parseXmlNode; globalColor is stored as the negation of
		// globalColorDisabled and negated again on read.
		sb.append("<light");
		sb.append(" on=\"" + on + "\"");
		sb.append(" texture=\"" + texturePath + "\"");
		sb.append(" intensity=\"" + intensity + "\"");
		sb.append(" radius=\"" + range + "\"");
		sb.append(" bulbRadius=\"" + bulbRadius + "\"");
		sb.append(" height=\"" + getHeight() + "\"");
		sb.append(" castShadows=\"" + castShadows + "\"");
		sb.append(" affectedByFow=\"" + affectedByFow + "\"");
		sb.append(" illuminateBlockers=\"" + illuminateBlockers + "\"");
		sb.append(" globalColor=\"" + !globalColorDisabled + "\"");
		sb.append(color.toXmlAttribute("color"));
		sb.append("/>");
		// The blinker follows the light element as its own blinking element, which parseXmlNode
		// handles separately.
		sb.append(blinker.toXml("blinking"));
	}
	
	/**
	 * Reads what writeXmlBody writes; an attribute that is missing keeps its default.
	 */
	@Override
	protected void parseXmlNode(Node node) {
		super.parseXmlNode(node);
		if (node.getNodeName().equals("light")) {
			String value = XmlUtil.getAttribute(node, "on");
			if (value != null) {
				on = Boolean.parseBoolean(value);
			}
			value = XmlUtil.getAttribute(node, "texture");
			if (value != null) {
				// Goes through loadTexture, so a cached texture is dropped and the new path loads
				// on the next bind.
				loadTexture(value);
			}
			value = XmlUtil.getAttribute(node, "intensity");
			if (value != null) {
				intensity = Float.parseFloat(value);
			}
			value = XmlUtil.getAttribute(node, "radius");
			if (value != null) {
				// Radius and height go through their setters, which un-fix the light when the
				// value changes; the other fields are set directly.
				setOuterRadius(Float.parseFloat(value));
			}
			value = XmlUtil.getAttribute(node, "bulbRadius");
			if (value != null) {
				bulbRadius = Float.parseFloat(value);
			}
			value = XmlUtil.getAttribute(node, "height");
			if (value != null) {
				setHeight(Float.parseFloat(value));
			}
			value = XmlUtil.getAttribute(node, "castShadows");
			if (value != null) {
				castShadows = Boolean.parseBoolean(value);
			}
			value = XmlUtil.getAttribute(node, "affectedByFow");
			if (value != null) {
				affectedByFow = Boolean.parseBoolean(value);
			}
			value = XmlUtil.getAttribute(node, "illuminateBlockers");
			if (value != null) {
				illuminateBlockers = Boolean.parseBoolean(value);
			}
			value = XmlUtil.getAttribute(node, "globalColor");
			if (value != null) {
				globalColorDisabled = !Boolean.parseBoolean(value);
			}
			color.fromXmlAttribute(XmlUtil.getAttribute(node, "color"));
		} else if (node.getNodeName().equals("blinking")) {
			blinker.fromXml(node);
		}
	}
	
	/**
	 * A light of a game map goes into the map's light list and the lighting engine.
	 */
	@Override
	public void onAddedToMap(GameMap map) {
		super.onAddedToMap(map);
		map.addLight(this);
	}
	
	@Override
	protected void onLoaded() {
		super.onLoaded();
		// active takes the stored on state only once loading is done.
		setActive(on);
	}
	
}
