package com.brimeno.shoot.engine.display;

import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.font.render.StyledFont;

import java.util.HashMap;

/**
 * Registry of fonts by key.
 */
public abstract class FontRegistry {

	private static String KEY_FONT_DEBUG = "FONT_DEBUG";
	private static String KEY_FONT_CONSTANT = "FONT_CONSTANT";
	private static String KEY_FONT_DEFAULT = "FONT_DEFAULT";
	private static String KEY_FONT_DEFAULT_NS_REGULAR = "FONT_DEFAULT_NS_REGULAR";
	private static String KEY_FONT_DEFAULT_NO_SHADOW = "FONT_DEFAULT_NO_SHADOW";
	private static String KEY_FONT_CHAT = "FONT_CHAT";
	private static String KEY_FONT_HUD = "FONT_HUD";
	private static String KEY_FONT_HUD_MESSAGE = "FONT_HUD_MESSAGE";
	private static String KEY_FONT_MAP = "FONT_MAP";

	/* Fonts map */
	protected HashMap fonts;

	/**
	 * Creates fonts registry object.
	 */
	public FontRegistry() {
		fonts = new HashMap();
	}

	/**
	 * Gets registered font.
	 *
	 * @param key
	 *          the font key
	 * @return the font associated to <code>key</code>
	 */
	public final Font getFont(final String key) {
		return (Font) fonts.get(key);
	}

	/**
	 * Gets font clone.
	 *
	 * @param key
	 *          the font key
	 * @return the clone of the font associated to <code>key</code>
	 */
	public final Font loadFont(final String key) {
		// A size of 0 means keep the registered size; getScaledFont skips setFontSize for zero.
		return getScaledFont(key, 0.0f);
	}

	/**
	 * Gets font clone.
	 *
	 * @param key
	 *          the font key
	 * @param fontSize
	 *          the scaling size
	 * @return the clone of the font associated to <code>key</code>
	 */
	public final Font getScaledFont(final String key,
			final float fontSize) {
		Font registered;
		StyledFont font;

		registered = (Font) fonts.get(key);
		// Only StyledFont supports copying; a missing key also fails here, since null is not an
		// instance.
		if (!(registered instanceof StyledFont)) {
			throw new RuntimeException("clone font not supported");
		}

		// A copy is returned so that resizing it leaves the shared registered font unchanged.
		font = ((StyledFont) registered).copy();
		if (fontSize != 0.0f) {
			font.setFontSize(fontSize);
		}

		return font;
	}

	/**
	 * Initializes the registered fonts.
	 */
	public abstract void init();

}
