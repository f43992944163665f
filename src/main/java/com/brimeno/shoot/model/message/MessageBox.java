/*
 * Stack of Messages on screen. enqueueMessage builds a Message with the current font, wrap width
 * and colour and puts it on a concurrent queue; updateState moves queued messages to the front of
 * the visible list, ages them and drops inactive ones; draw lays them out from the top, newest
 * first. When accumulating, messages pile up and each new one adds an offset that shrinks by 0.1
 * per update; otherwise each new message replaces what is shown.
 */
package com.brimeno.shoot.model.message;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.entity.traits.Drawable2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageBox implements Updatable, Drawable2 {
	private ConcurrentLinkedQueue pending;
	private List visible;
	private float extraHeight = 0.0F;
	private Font font;
	private float wrapWidth;
	private float textX;
	private float baseY;
	private boolean centered;
	private Color2 color;
	private boolean accumulating;

	public MessageBox() {
		visible = new ArrayList();
		pending = new ConcurrentLinkedQueue();
		textX = 0.2F;
		baseY = 0.2F;
		centered = false;
		color = Color2.WHITE.copy();
		accumulating = true;
	}

	public final void setAccumulating(boolean accumulating) {
		this.accumulating = accumulating;
	}

	public final void setTextX(float textX) {
		this.textX = textX;
	}

	public final void setBaseY(float baseY) {
		this.baseY = baseY;
	}

	public final void setCentered(boolean centered) {
		this.centered = centered;
	}

	public final void setColor(Color2 newColor) {
		color.set(newColor);
	}

	public final void setWrapWidth(float wrapWidth) {
		this.wrapWidth = wrapWidth;
	}

	public final void setFont(Font font) {
		this.font = font;
	}

	public void init() {
		font = GameEngine.getAssets().getFont("FONT_HUD_MESSAGE");
	}

	public void dispose() {
	}

	public void addMessage(String text) {
		addTypedMessage(text, false);
	}

	public final void addTypedMessage(String text, boolean isError) {
		enqueueMessage(text, isError, color);
	}

	public final void enqueueMessage(String text, boolean isError, Color2 color) {
		// The font and wrap width are fixed at this point, so init or setFont has to come before
		// any message is added.
		Message message = new Message(text, isError, wrapWidth, font, color);
		pending.add(message);
		if (accumulating) {
			// For example, a two-line message at font height 0.3 adds 0.6, which updateState
			// removes over six calls.
			extraHeight += message.getHeight();
		}
	}

	@Override
	public void draw() {
		float y = baseY + extraHeight;
		for (int i = 0; i < visible.size(); i++) {
			Message message = (Message) visible.get(i);
			message.drawAt(textX, y, centered);
			y -= message.getHeight();
		}
	}

	@Override
	public void updateState(long time, float delta) {
		Message message;
		while ((message = (Message) pending.poll()) != null) {
			if (!accumulating) {
				visible.clear();
			}
			visible.add(0, message);
		}
		// slide the stack down gradually after new messages were added
		if (accumulating) {
			if (extraHeight > 0.0F) {
				extraHeight -= 0.1F;
			}
			if (extraHeight < 0.0F) {
				extraHeight = 0.0F;
			}
		}
		for (int i = 0; i < visible.size(); i++) {
			Message entry = (Message) visible.get(i);
			if (entry.isActive()) {
				// Every entry below the two newest is made to fade early.
				if (i > 1) {
					entry.startFade(true, time);
				}
				entry.updateState(time, delta);
			} else {
				visible.remove(i);
				// Steps back so the entry that shifted into this index is not skipped.
				i--;
			}
		}
	}
}
