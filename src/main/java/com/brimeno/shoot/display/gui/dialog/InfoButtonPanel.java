/*
 * Panel with a title, an info button, an image area and a description stacked vertically.
 * setDisabled decides which image asset the content area uses as its border renderer. The enabled
 * thumbnail set through setThumbnailKey is used only while the panel is enabled and a key is set,
 * and only that thumbnail gets the filter shader style. Pressing the panel sets opacity to 1
 * through InfoButtonClickListener. updateState decays that opacity, tints the background with it,
 * and drawBorder passes its inverse to the shader.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;

public class InfoButtonPanel extends WidgetContainer
{
	private TextWidget titleLabel;
	private TextWidget descriptionLabel;
	private FadeButton infoButton;
	/**
	 * Asset key of the thumbnail shown while enabled; when null, the default image is used even
	 * while enabled.
	 */
	private String enabledLabel;
	private String defaultLabel;
	/**
	 * Package-visible so InfoButtonClickListener can ignore presses while the panel is disabled.
	 */
	boolean disabled;
	boolean clickSound;
	private boolean infoVisible;
	private WidgetContainer innerBox;
	private WidgetContainer contentArea;
	/**
	 * Filter shader styled onto the enabled thumbnail; drawBorder updates it before each draw.
	 */
	private ScreenFilterShader mapRenderer;
	/**
	 * Press highlight level from 0 to 1: set to 1 on press and decayed in updateState.
	 */
	float opacity;

	public InfoButtonPanel(WidgetContainer parent, ScreenFilterShader renderer, boolean enabled, String defaultLabel)
	{
		super(parent);
		mapRenderer = renderer;
		// Starts disabled; the later setDisabled(true) call loads the default image.
		disabled = true;
		this.defaultLabel = defaultLabel;
		infoVisible = true;
		clickSound = true;
		setBorderColor(new Color2(0.0f, 0.0f, 0.0f, 0.6f));
		setBorderWidth(1.0f);
		enableClipping(true);
		// Background alpha starts at 0; updateState raises it while the press fade is active.
		setBackgroundColor(new Color2(1.0f, 1.0f, 1.0f, 0.0f));
		setMaxSize(270, 0);
		RowLayout panelLayout = new RowLayout(RowLayoutType.VERTICAL);
		setLayout(panelLayout);
		panelLayout.setPaddingAll(5);
		panelLayout.enableStretch(true);
		innerBox = new WidgetContainer(this);
		// Packed before the title and button are placed, so innerBox.getSize() gives the width
		// used to centre the title and right-align the button.
		pack();
		titleLabel = new TextWidget(innerBox, "");
		titleLabel.setPosition(innerBox.getSize().x / 2, 0);
		titleLabel.setAlign(WidgetAlign.CENTER);
		infoButton = new FadeButton(innerBox);
		infoButton.setPosition(innerBox.getSize().x, 0);
		infoButton.setMaxSize(32, 32);
		infoButton.setAlign(WidgetAlign.RIGHT);
		infoButton.setBorderRenderer(
			screen.loadAssetOfType("/textures/core/widgets/info_button.png", 2)
		);
		infoButton.setBackgroundRenderer(null);
		infoButton.getBorderColor().a = 0.5f;
		contentArea = new WidgetContainer(this);
		contentArea.setMaxSize(225, 225);
		contentArea.setBorderColor(GameMap.DEFAULT_PREVIEW);
		descriptionLabel = new TextWidget(this, "");
		descriptionLabel.setAlign(TextAlign.CENTER);
		// Must run after contentArea exists, because setDisabled sets that area's border renderer.
		setDisabled(true);
		addFocusListener(new InfoButtonClickListener(this));
	}

	private void setClickSound(boolean sound)
	{
		this.clickSound = sound;
	}

	/**
	 * Remembered so that setDisabled keeps the button hidden even after the panel is enabled
	 * again.
	 */
	protected final void setInfoVisible(boolean visible)
	{
		infoVisible = visible;
		infoButton.setVisible(visible);
	}

	/**
	 * The content area becomes a height-by-height square. The title and button are placed again
	 * after pack because innerBox's width may have changed.
	 */
	protected final void resizeContent(int width, int height)
	{
		setMaxSize(270, 0);
		contentArea.setMaxSize(height, height);
		innerBox.setMaxSize(260, 0);
		pack();
		titleLabel.setPosition(innerBox.getSize().x / 2, 0);
		infoButton.setPosition(innerBox.getSize().x, 0);
	}

	protected final FadeButton getInfoButton()
	{
		return infoButton;
	}

	protected final TextWidget getTitleLabel()
	{
		return titleLabel;
	}

	protected final TextWidget getDescriptionLabel()
	{
		return descriptionLabel;
	}

	protected final void setHeading(String heading)
	{
		titleLabel.setText(heading);
	}

	protected final void setDescription(String description)
	{
		descriptionLabel.setText(description);
	}

	protected final void setInfoTexture(String resource)
	{
		infoButton.setBorderRenderer(
			screen.loadAssetOfType(resource, 2)
		);
	}

	public final void setThumbnailKey(String label)
	{
		// Stored first so the following setDisabled call can pick it up with the current disabled
		// state.
		enabledLabel = label;
		// Refresh the content image.
		setDisabled(disabled);
	}

	/**
	 * Uses enabledLabel only when the panel is enabled and a key is set, and otherwise uses
	 * defaultLabel. For example, when disabled with a key set, the default image still shows.
	 */
	public final void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
		String label = defaultLabel;
		if (!disabled && enabledLabel != null)
		{
			label = enabledLabel;
		}
		GuiElement border = screen.loadAssetOfType(label, 2);
		if (!disabled && enabledLabel != null)
		{
			border.setStyle(mapRenderer);
		}
		border.setVisible(false);
		contentArea.setBorderRenderer(border);
		// The info button shows only when the panel is enabled and setInfoVisible has not hidden
		// it.
		infoButton.setVisible(!disabled && infoVisible);
	}

	public final String getThumbnailKey()
	{
		return enabledLabel;
	}

	@Override
	public void updateState(long timestamp, float delta)
	{
		super.updateState(timestamp, delta);

		// While not focused, opacity drops by 1.5 per unit of delta and is clamped to 0..1. For
		// example, from 1.0 a delta of 0.1 gives 0.85, and it reaches 0 once delta sums to about
		// 0.67.
		if (opacity > 0)
		{
			if (!focused)
			{
				opacity = MathUtil.clamp(opacity - 1.5f * delta, 0.0f, 1.0f);
			}
			// Only when clickSound is true does the background alpha follow the fade; otherwise it
			// is left as it was.
			if (clickSound)
			{
				getBackgroundColor().a = 0.0f + opacity;
			}
		}
	}

	protected final float getFade()
	{
		return opacity;
	}

	/**
	 * Sets the filter shader's values before each border draw. A fresh press at opacity 1 gives
	 * the shader opacity 0, which rises back toward 1 as the fade decays.
	 */
	@Override
	public final void drawBorder()
	{
		// Update filter shader.
		mapRenderer.setOpacity(1.0f - opacity);
		mapRenderer.setGlobalOpacity(screen.getCurrentPanelScale());
		mapRenderer.setScreenHeight(GameEngine.getRenderer().getViewHeight());
		// Draw element with shader applied.
		super.drawBorder();
	}

	protected final WidgetContainer getContentArea()
	{
		return contentArea;
	}
}
