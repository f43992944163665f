/*
 * Slider used by FloatSliderField; its preferred width is reported as 20, so the row's expandX
 * cell, not the slider, decides how wide it gets.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

final class FloatSlider extends Slider
{
	private FloatSliderField owner;

	public FloatSlider(FloatSliderField owner, float min, float max, float stepSize, boolean vertical, Skin skin)
	{
		super(min, max, stepSize, false, skin);
	}

	@Override
	public final float getPrefWidth()
	{
		return 20;
	}
}
