/*
 * Property row pairing a slider with a numeric text box, where the slider holds the value and the
 * box only mirrors it. Typed text passes through FloatFieldListener, up and down keys step by
 * stepValue through FloatKeyListener, and SliderTextSync writes slider changes back to the box.
 * The caller's listener sits on the slider, so it hears changes made in each of these ways.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.dialog.EditableTextField;
import com.brimeno.shoot.editor.display.dialog.filter.NumericFilter;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.util.math.MathUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FloatSliderField extends PropertyRow
{
	static DecimalFormat	decimalFormat;

	Slider					slider;
	EditableTextField		textField;
	private float			minValue;
	private float			maxValue;
	/**
	 * Amount added or subtracted per up or down key press in FloatKeyListener.
	 */
	float					stepValue;

	public FloatSliderField(String title, float minValue, float maxValue, float step, ChangeListener changeListener)
	{
		super(title, EditorLayout.skin);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepValue = step;

		slider = new FloatSlider(this, minValue, maxValue, step, false, EditorLayout.skin);
		textField = new EditableTextField("0.00", EditorLayout.skin);
		textField.setTextFieldFilter(new NumericFilter());
		textField.addListener(new FloatFieldListener(this));
		textField.addListener(new FloatKeyListener(this));

		slider.addListener(changeListener);
		slider.addListener(new SliderTextSync(this));

		add(slider).expandX();
		add(textField).width(60).padRight(0).fill(true, false);
	}

	private void focusTextField(Actor nextFocus)
	{
		// assign next focus for logical tab order
		textField.setNextFocus(nextFocus);
	}

	/** set the field value, clamped to the acceptable range */
	public final float setClampedValue(float v)
	{
		// Clamps to this field's own bounds, then reads the value back from the slider so callers
		// get what it actually stores.
		v = MathUtil.clamp(v, minValue, maxValue);
		slider.setValue(v);
		return slider.getValue();
	}

	public final float getValue()
	{
		return slider.getValue();
	}

	// .....................................

	static
	{
		// US symbols keep the decimal point a period whatever the default locale, so formatted
		// text parses back with Float.valueOf; for example, 0.5 shows as 0.50.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		decimalFormat = new DecimalFormat("0.00", symbols);
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setMinimumIntegerDigits(1);
		decimalFormat.setDecimalSeparatorAlwaysShown(true);
	}

	static String formatValue(float value)
	{
		return decimalFormat.format(value);
	}
}
