/*
 * One timed message: the text is word-wrapped into lines when built, stays fully opaque for
 * fadeDelayNs after startTime, then fades linearly over fadeDurationNs and turns inactive at zero
 * opacity. drawAt renders the lines downwards from y, optionally centred, with an "Error: " prefix
 * in red before the first line of an error message.
 */
package com.brimeno.shoot.model.message;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.ArrayList;
import java.util.List;

public final class Message implements Updatable {
	private static long fadeDelayNs = 2000000000L;
	private static long fadeDurationNs = 500000000L;
	private static final String ERROR_MSG = "Error: ";
	private boolean active;
	private List lines = new ArrayList();
	private Font font;
	private long startTime;
	private float opacity;
	private Color2 color;
	private Color2 errorColor;
	private boolean isError;
	private boolean fadeForced;
	private float maxWidth;

	public Message(String text, boolean isError, float maxWidth, Font font,
			Color2 color) {
		this.font = font;
		this.maxWidth = maxWidth;
		setMessage(text);
		startTime = GameEngine.getTimer().getCurrentTime();
		opacity = 1.0F;
		this.isError = isError;
		errorColor = new Color2(1.0F, 0.0F, 0.0F, opacity);
		this.color = new Color2(color);
		active = true;
	}

	private void setMessage(String text) {
		String[] words = text.split(" ");
		StringBuilder line = new StringBuilder();
		// word wrap: start a new line when the next word would exceed the width limit
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			// A width of zero or less falls back to a limit of 1500.
			float limit = maxWidth > 0.0F ? maxWidth : 1500.0F;
			// A word too wide for the limit is not split: it still gets a line of its own, and if
			// it is the first word an empty line is added before it.
			if (font.getTextWidth(line.toString() + word) > limit) {
				lines.add(line.toString());
				line.setLength(0);
			}
			line.append(word).append(" ");
		}
		lines.add(line.toString());
	}

	public final void startFade(boolean forced, long now) {
		if (!fadeForced) {
			// If the delay has not yet passed, startTime is moved back so that it has; e.g.
			// started at 0 and forced at 0.5e9, startTime becomes -1.5e9 and opacity starts
			// falling from 1.
			if (now - startTime < fadeDelayNs) {
				startTime = now - fadeDelayNs;
			}
		}
		fadeForced = true;
	}

	public final float getHeight() {
		return font.getHeight() * lines.size();
	}

	@Override
	public final void updateState(long time, float delta) {
		if (active) {
			if (time - startTime > fadeDelayNs || fadeForced) {
				// fade out linearly once the display delay has elapsed
				opacity = 1.0F - (float) ((time - startTime - fadeDelayNs) / (double) fadeDurationNs);
				color.a = opacity;
				errorColor.a = opacity;
			}
			if (opacity <= 0.0F) {
				active = false;
			}
		}
	}

	public final void drawAt(float x, float y, boolean centered) {
		if (active) {
			float curX = x;
			for (int i = 0; i < lines.size(); i++) {
				String line = (String) lines.get(i);
				float offset = 0.0F;
				if (centered) {
					if (isError && i == 0) {
						float errorOffset = -font.getTextWidth(ERROR_MSG + line) / 2.0F;
						font.draw(curX + errorOffset, y,
								ERROR_MSG, errorColor);
						offset = errorOffset + font.getTextWidth(ERROR_MSG);
					} else {
						offset = -font.getTextWidth(line) / 2.0F;
					}
				} else if (isError && i == 0) {
					font.draw(curX, y, ERROR_MSG, errorColor);
					// curX keeps this shift, so later lines of the same message also start after
					// the prefix width.
					curX += font.getTextWidth(ERROR_MSG);
				}
				font.draw(curX + offset, y - i * font.getHeight(),
						line, color);
			}
		}
	}

	public final boolean isActive() {
		return active;
	}
}
