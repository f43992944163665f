/*
 * Slider used by IntSliderField; reporting a preferred width of 20 leaves the row's expandX cell
 * to decide its actual width.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

final class IntSlider extends Slider
{
	private IntSliderField owner;

	public IntSlider(IntSliderField owner, float min, float max, float stepSize, boolean vertical, Skin skin)
	{
		super(min, max, stepSize, false, skin);
	}

	@Override
	public final float getPrefWidth()
	{
		return 20;
	}
}
