/*
 * Parses the FloatSliderField text box on each change, clamps the number into the slider's range
 * and stores it, then rewrites the box from the slider value.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.util.math.MathUtil;

final class FloatFieldListener extends ChangeListener
{
	private FloatSliderField owner;

	FloatFieldListener(FloatSliderField owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		try
		{
			// Unparseable text skips the update, but the finally block still reformats the box
			// from the slider; for example, with a range of 0..5, typing 7.456 shows 5.00.
			float v = Float.valueOf(owner.textField.getText());

			// clamp to range
			v = MathUtil.clamp(v, owner.slider.getMinValue(), owner.slider.getMaxValue());
			owner.slider.setValue(v);
		} catch (NumberFormatException ex)
		{
			// leave value unchanged on invalid input
		} finally
		{
			// format text to show 2-precision float value
			owner.textField.setText(FloatSliderField.formatValue(owner.slider.getValue()));
		}
	}
}
