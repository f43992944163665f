/*
 * Listens on the FloatSliderField slider and, on every change, rewrites the text box with the
 * two-decimal formatted value, so 1.5 shows as 1.50.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SliderTextSync extends ChangeListener
{
	private FloatSliderField owner;

	SliderTextSync(FloatSliderField owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		owner.textField.setText(FloatSliderField.formatValue(owner.slider.getValue()));
	}
}
