package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.dialog.RepeatTimerTask;

final class FloatKeyListener extends InputListener
{
	private FloatSliderField owner;

	FloatKeyListener(FloatSliderField owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean keyDown(InputEvent event, int keycode)
	{
		switch (keycode)
		{
			case Input.Keys.UP:
			{
				// increase value
				owner.setClampedValue(owner.getValue() + owner.stepValue);

				// schedule repeat-task to continue increase while key is pressed
				owner.textField.getRepeatTimer().scheduleKey(this, keycode, 0.15f);
				break;
			}
			case Input.Keys.DOWN:
			{
				// decrease value
				owner.setClampedValue(owner.getValue() - owner.stepValue);

				// schedule repeat-task to continue decrease while key is pressed
				owner.textField.getRepeatTimer().scheduleKey(this, keycode, 0.15f);
				break;
			}
		}
		// Returns true for every key, so key events are not passed on to other listeners.
		return true;
	}

	@Override
	public final boolean keyUp(InputEvent event, int keycode)
	{
		switch (keycode)
		{
			// stop the key repeat once the key is released
			case Input.Keys.UP:
			case Input.Keys.DOWN:
			{
				RepeatTimerTask timer = owner.textField.getRepeatTimer();
				timer.cancel();
				break;
			}
		}
		return true;
	}
}
