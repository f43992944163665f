package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.dialog.RepeatTimerTask;

final class IntSliderInputListener extends InputListener
{
	private IntSliderField owner;

	IntSliderInputListener(IntSliderField owner)
	{
		this.owner = owner;
	}

	// .....................................................

	@Override
	public final boolean scrolled(InputEvent event, float x, float y, int amount)
	{
		// A negative scroll amount, meaning scroll up, increases the value and any other amount
		// decreases it; each notch moves by one step.
		if (event.getScrollAmount() < 0)
		{
			// increase value
			owner.setClampedValue(owner.getValue() + owner.step);
		} else
		{
			// decrease value
			owner.setClampedValue(owner.getValue() - owner.step);
		}
		return true;
	}

	@Override
	public final boolean keyDown(InputEvent event, int keycode)
	{
		switch (keycode)
		{
			// Each press changes the value by one step right away and then repeats every 0.15 s
			// until keyUp.
			case Input.Keys.UP:
			{
				// increase value
				owner.setClampedValue(owner.getValue() + owner.step);

				// schedule repeat-task to continue increase while key is pressed
				owner.textField.getRepeatTimer().scheduleKey(this, keycode, 0.15f);
				break;
			}
			case Input.Keys.DOWN:
			{
				// decrease value
				owner.setClampedValue(owner.getValue() - owner.step);

				// schedule repeat-task to continue decrease while key is pressed
				owner.textField.getRepeatTimer().scheduleKey(this, keycode, 0.15f);
				break;
			}
		}
		// Returning true consumes every key, including keys that are not handled here.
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
				// Cancels the shared repeat timer of the text field, which stops repeats for
				// either key.
				timer.cancel();
				break;
			}
		}
		return true;
	}

}
