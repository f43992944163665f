package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.util.math.MathUtil;

final class IntFieldListener extends ChangeListener
{
	private IntSliderField owner;

	IntFieldListener(IntSliderField owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		try
		{
			// Integer.valueOf rejects decimal text such as "2.5" with NumberFormatException, so
			// the value stays unchanged.
			int v = Integer.valueOf(owner.textField.getText());

			// clamp to range
			v = MathUtil.clamp(v, owner.minValue, owner.maxValue);
			owner.slider.setValue(v);
		} catch (NumberFormatException ex)
		{
			// leave value unchanged on invalid input
		} finally
		{
			// remove decimal point from text field display
			owner.textField.setText(String.valueOf(Math.round(owner.slider.getValue())));
		}
	}
}
