/*
 * Renders a light preview: encode stores the light and requests a square region, twice its outer
 * radius on each side, around its position. render then binds the light's texture and draws it in
 * the preview colour.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

final class LightHandleRenderer extends ThumbnailRenderer {

	private PointLight light;
	private LightTool owner;

	private LightHandleRenderer(LightTool owner) {}

	public final byte[] encode(PointLight light) {
		this.light = light;
		Vector2f size = new Vector2f(light.getOuterRadius() * 2.0f, light.getOuterRadius() * 2.0f);
		return renderThumbnail(light.getPosition(), size);
	}

	@Override
	protected final void render() {
		light.bindTexture();
		light.render(Color2.LIGHT_PREVIEW_COLOR, 1.0f, 1.0f);
	}

	LightHandleRenderer(LightTool owner, byte unused) {
		this(owner);
	}
}
