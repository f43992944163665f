package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.dialog.EditableTextField;
import com.brimeno.shoot.editor.display.dialog.filter.NumericFilter;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.util.math.MathUtil;

public final class IntSliderField extends PropertyRow
{
	Slider					slider;

	EditableTextField		textField;

	int						minValue;
	int						maxValue;
	int						step;

	public IntSliderField(String title, int minValue, int maxValue, int step, ChangeListener changeListener)
	{
		super(title, EditorLayout.skin);
		this.minValue = minValue;
		this.maxValue = maxValue;
		// The step argument is ignored, so the step is always 1.
		this.step = 1;

		// The slider works in floats with a step of 1, so readers round its value to an int.
		slider = new IntSlider(this, minValue, maxValue, 1, false, EditorLayout.skin);
		textField = new EditableTextField("0", EditorLayout.skin);
		textField.setTextFieldFilter(new NumericFilter());
		textField.addListener(new IntFieldListener(this));

		slider.addListener(changeListener);
		slider.addListener(new IntSliderSync(this));
		textField.addListener(new IntSliderInputListener(this));

		add(slider).expandX();
		add(textField).width(60).padRight(0).fill(true, false);
	}

	public final void focusTextField(Actor nextFocus)
	{
		// assign next focus for logical tab order
		textField.setNextFocus(nextFocus);
	}

	/** set the field value, clamped to the acceptable range */
	public final int setClampedValue(int v)
	{
		v = MathUtil.clamp(v, minValue, maxValue);
		slider.setValue(v);
		return getValue();
	}

	/** @return the slider's current value */
	public final int getValue()
	{
		// Rounding hides float drift in the slider value, for example 2.9999 reads as 3.
		return Math.round(slider.getValue());
	}

	/**
	 * set the upper bound of the acceptable values; the lower bound is reset
	 * to 0 and the step size to 1
	 * 
	 * @param num
	 *        upper bound of the range
	 */
	public final void setRange(int min, int num, int step)
	{
		// Only num is used: the range always becomes 0..num with a step of 1, whatever min and
		// step are passed.
		slider.setRange(0, num);
		slider.setStepSize(1);
		this.minValue = 0;
		this.maxValue = num;
		this.step = 1;
	}

}
