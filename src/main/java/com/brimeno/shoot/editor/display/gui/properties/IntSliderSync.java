/*
 * On each change of the IntSliderField slider, writes its value into the text box rounded to a
 * whole number, so 3.0 shows as 3.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class IntSliderSync extends ChangeListener
{
	private IntSliderField owner;

	IntSliderSync(IntSliderField owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		owner.textField.setText(String.valueOf(Math.round(owner.slider.getValue())));
	}
}
