/*
 * Menu backdrop that draws two white horizontal bars with a fading alpha. Entity message 150 sets
 * the target alpha to 1 and message 151 sets it to 0. updateState moves the current alpha toward
 * the target by 6 per unit of delta and stops exactly at it. drawBackground draws the bars with
 * the current alpha. buildLayout must run before any drawing, since it fetches the viewport and
 * texture the bars use.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.resources.texture.Texture2;

import org.lwjgl.opengl.GL11;

public class ScreenBackPanel extends MenuScreen
{
	private static String screenName = "SCREEN_BACK_PANEL";
	/**
	 * Alpha the bars fade toward; both alphas start at 0, so the bars begin invisible.
	 */
	private float targetAlpha;
	private float currentAlpha;
	private boolean backgroundEnabled;
	private ScreenInfo viewport;
	private Texture2 backgroundTexture;

	private ScreenBackPanel(BaseMenu menu)
	{
		this(menu, screenName);
	}

	public ScreenBackPanel(BaseMenu menu, boolean backgroundEnabled)
	{
		this(menu, screenName, false, true);
	}

	private ScreenBackPanel(BaseMenu menu, String panelName)
	{
		this(menu, panelName, false, false);
	}

	public ScreenBackPanel(BaseMenu menu, String panelName, boolean disableFilters, boolean backgroundEnabled)
	{
		super(menu, panelName, disableFilters);
	}

	@Override
	public void buildLayout(WidgetContainer parent)
	{
		viewport = GameEngine.getRenderer();
		backgroundTexture = GameEngine.getAssetReloader().loadOrCreate(
			"/textures/core/white.png", null, null
		);
	}

	@Override
	public final void drawBackground()
	{
		super.drawBackground();
		// Bars start at 14% and 80% of the ortho height; for example, a height of 600 gives tops
		// at 84 and 480.
		drawBar(0.14f, 0.05f);
		drawBar(0.8f, 0.05f);
	}

	// Draws a horizontal bar across the screen at a fraction of the view height.
	private void drawBar(float relativeY, float height)
	{
		float width = viewport.getOrthoWidth();
		float orthoHeight = viewport.getOrthoHeight();
		Camera.getInstance().applyView();
		backgroundTexture.bind();
		float top = relativeY * orthoHeight;
		// Each bar is 0.05 ortho units tall; for example, relativeY 0.14 with height 600 spans 84
		// to 84.05.
		float bottom = top + 0.05f;
		// Draws the bar in white with the current fade alpha.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, currentAlpha);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0.0f, top);
		GL11.glVertex2f(width, top);
		GL11.glVertex2f(width, bottom);
		GL11.glVertex2f(0.0f, bottom);
		GL11.glEnd();
		// Restores opaque white so later drawing is not tinted by the bar alpha.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public void updateState(long timestamp, float delta)
	{
		super.updateState(timestamp, delta);
		// For example, fading in from 0 with delta 0.1 gives 0.6, and the next step would give
		// 1.2, so it is clamped to 1.0.
		if (currentAlpha != targetAlpha)
		{
			if (currentAlpha < targetAlpha)
			{
				currentAlpha += delta * 6.0f;
				if (currentAlpha > targetAlpha)
				{
					currentAlpha = targetAlpha;
				}
			}
			else
			{
				currentAlpha -= delta * 6.0f;
				if (currentAlpha < targetAlpha)
				{
					currentAlpha = targetAlpha;
				}
			}
		}
	}

	@Override
	public boolean handleMessage(EntityMessage msg)
	{
		switch (msg.type)
		{
		case 150:
			targetAlpha = 1.0f;
			break;

		case 151:
			targetAlpha = 0.0f;
			break;
		}
		// Every message, including 150 and 151, is still passed to the parent handler.
		return super.handleMessage(msg);
	}
}
