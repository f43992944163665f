/*
 * Fills the inherited fonts map with StyledFont instances, configured by chained setters. Each one
 * is built on a FontEngine loaded from a bundled .fnt resource with a default or secondary color.
 * Keys are only added when absent, so a repeated init reconfigures the fonts already stored
 * instead of replacing them.
 */
package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.render.FontEngine;
import com.brimeno.shoot.util.font.render.StyledFont;

/**
 * Registers the default fonts.
 */
public final class DefaultFontRegistry extends FontRegistry {

	@Override
	public final void init() {
		// All engines are created on each init call, even for keys that already hold a font,
		// because registerFont reuses the stored font and ignores the new engine.
		FontEngine neoGen = new FontEngine("/fonts/NeoGen.fnt", Color2.DEFAULT);
		FontEngine arial = new FontEngine("/fonts/Arial.fnt", Color2.DEFAULT);
		FontEngine petitaNs = new FontEngine("/fonts/PetitaBaseNS.fnt", Color2.SECONDARY_COLOR);
		FontEngine petitaBold = new FontEngine("/fonts/PetitaBaseBold.fnt", Color2.DEFAULT);
		FontEngine petitaRegular = new FontEngine("/fonts/PetitaBaseRegular.fnt", Color2.SECONDARY_COLOR);
		FontEngine courierBold = new FontEngine("/fonts/CourierNewBold.fnt", Color2.SECONDARY_COLOR);
		FontEngine jetSet = new FontEngine("/fonts/JetSet.fnt", Color2.DEFAULT);
		FontEngine jetSetRaw = new FontEngine("/fonts/JetSetRaw.fnt", Color2.SECONDARY_COLOR);

		// The only size derived from the renderer: pixels per unit times 20. The other fonts use
		// fixed sizes.
		registerFont("FONT_DEBUG", arial)
			.setStyleFlags(10)
			.setFontSize(
					GameEngine.getRenderer().getPixelsPerUnit() * 20.0f)
			.setWidthScale(0.8f).setShadow(true);

		registerFont("FONT_CHAT", petitaBold)
			.setStyleFlags(14)
			.setFontSize(0.45f)
			.setWidthScale(1f)
			.setSpacing(-0.1f)
			.setShadow(true)
			.narrow(0.85f);
		registerFont("FONT_CONSTANT", courierBold)
			.setStyleFlags(14)
			.setFontSize(0.5f)
			.setWidthScale(1f)
			.setSpacing(0.1f)
			.setShadow(true)
			.narrow(0.85f);
		registerFont("FONT_DEFAULT", petitaBold)
			.setStyleFlags(14)
			.setFontSize(0.5f)
			.setWidthScale(1f)
			.setSpacing(-0.0f)
			.setShadow(true)
			.narrow(0.85f);
		registerFont("FONT_DEFAULT_NS_REGULAR", petitaRegular)
			.setStyleFlags(14)
			.setFontSize(0.5f)
			.setWidthScale(1f)
			.setSpacing(-0.0f)
			.setShadow(true)
			.narrow(0.85f);
		registerFont("FONT_DEFAULT_NO_SHADOW", petitaNs)
			.setStyleFlags(14)
			.setFontSize(0.5f)
			.setWidthScale(1f)
			.setSpacing(-0.0f)
			.setShadow(true)
			.narrow(0.85f);

		// Uses the largest size here, 1.4, with a slightly reduced width scale and no spacing
		// call.
		registerFont("FONT_HUD", neoGen)
			.setStyleFlags(18)
			.setFontSize(1.4f)
			.setWidthScale(0.92f)
			.setShadow(true);
		registerFont("FONT_HUD_MESSAGE", jetSet)
			.setStyleFlags(14)
			.setFontSize(0.4f)
			.setWidthScale(0.8f)
			.setSpacing(-0.0f)
			.setShadow(true);

		registerFont("FONT_MAP", jetSetRaw)
			.setStyleFlags(14)
			.setFontSize(0.5f)
			.setWidthScale(1f)
			.setSpacing(-0.0f)
			.setShadow(true);
	}

	/**
	 * Returns the stored font for the key when there is one, so the caller's setters mutate the
	 * shared registered instance.
	 */
	private StyledFont registerFont(final String key, final FontEngine engine) {
		Font font;

		font = (Font) fonts.get(key);
		if (font == null) {
			font = new StyledFont(engine);
			fonts.put(key, font);
		}

		// A non-StyledFont already stored under the key would raise ClassCastException here. Fonts
		// added through this method are always StyledFont, which getScaledFont requires in order
		// to copy them.
		return (StyledFont) font;
	}
}
