package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.input.GamePadInputs;
import com.brimeno.shoot.engine.input.InputActiveType;
import com.brimeno.shoot.engine.input.InputType;
import com.brimeno.shoot.engine.input.MouseInputs;
import com.brimeno.shoot.util.Color2;

import org.lwjgl.input.Keyboard;

/**
 * This widget represents a label and a key binding.
 *
 */
public final class KeyBinding extends SettingsItem
{
	private static final Color2 SHADOW_COLOR = new Color2(0.0f, 0.0f, 0.0f, 0.6f);
	static final Color2 HIGHLIGHT_COLOR = new Color2(1.0f, 0.0f, 0.0f, 0.8f);

	protected TextWidget valueLabel;
	private InputType type;
	private int value;
	private InputActiveType activeType;
	protected boolean listening;
	private ControlsConfig nameResolver;

	/**
	 * Constructs a new label with the given text and initial binding.
	 * @param owner
	 * @param text				the text for the left side of this widget
	 * @param initialBinding		sets the initial binding value
	 */
	public KeyBinding(SettingsPanel owner, String text, InputBinding initialBinding, ControlsConfig nameResolver)
	{
		super(owner, text);

		label.setMaxSize(owner.getLabelWidth(), 0);

		valueLabel = new TextWidget(this, "");
		// Must run after valueLabel is created, because setBinding writes the described input into
		// it.
		setBinding(initialBinding, nameResolver);

		valueLabel.setMaxSize(owner.getItemWidth(), 0);
		valueLabel.setAlign(TextAlign.CENTER);
		valueLabel.setBorderColor(SHADOW_COLOR);

		valueLabel.addClickListener(new BindingClickListener(this));

		listening = false;
	}

	/**
	 * Changes the binding registered by this widget.
	 * @param input
	 * @param nameResolver 
	 */
	public final void setBinding(InputBinding input, ControlsConfig nameResolver)
	{
		// Fields are copied out, so later changes to the passed binding object do not reach this
		// widget.
		this.nameResolver = nameResolver;

		// copy the values from this input binding
		type = input.type;
		value = input.value;
		activeType = input.activeType;

		// update the label for the binding
		valueLabel.setText(describeInput(value));
	}

	/**
	 * Returns the name of the input with the given value. The name will change according to the
	 * type of the assigned input binding.
	 * @param v
	 * @return
	 */
	private String describeInput(int v)
	{
		if(type == InputType.KEYBOARD)
		{
			return Keyboard.getKeyName(v);
		}
		else if(type == InputType.MOUSE)
		{
			String result = MouseInputs.fromValue(v).toString();
			// Compares the stored field, not the argument; the two match because setBinding passes
			// its own value.
			if(value == MouseInputs.MOUSE_WHEEL.value)
			{
				// The mouse wheel is a single input, so the active direction is what tells up from
				// down.
				if(activeType == InputActiveType.POSITIVE)
					result += " UP";
				else
					result += " DOWN";
			}

			return result;
		}
		else
		{
			// gamepad binding
			GamePadInputs input = GamePadInputs.values()[v];
			// Falls back to the input's own name when no device is attached to the config;
			// otherwise the device supplies the name.
			String inputName = input.pres;
			if(nameResolver.getDevice() != null)
				inputName = nameResolver.getDevice().getInputName(type, input, activeType);
			else inputName = input.pres;

			// the axis direction suffix is built but not applied to the returned name
			if(type == InputType.GAMEPAD_AXIS)
			{
				if(activeType == InputActiveType.POSITIVE) new StringBuilder().append(input.pres).append(" +");
				else						new StringBuilder().append(input.pres).append(" -");
			}

			return inputName;
		}
	}

	@Override
	public final void updateState(long currentTime, float delta)
	{
		super.updateState(currentTime, delta);
		// Polled every frame while listening; a binding that arrives is applied right away, and
		// listening stops once the input manager finishes.
		if(listening)
		{
			// see if a new binding has been received
			InputBinding newBinding = GameEngine.getInput().captureNextInput();
			if(newBinding != null) setBinding(newBinding, nameResolver);

			// check if the input manager is still listening for input
			if(!GameEngine.getInput().isListening())
			{
				listening = false;
				valueLabel.setBorderColor(SHADOW_COLOR);
			}
		}
	}

	/**
	 * Writes the binding info from this object into the given binding object.
	 * @param input
	 */
	public final void setBorderRenderer(InputBinding input)
	{
		// Writes back the copied type, value and active type, so the settings can save whatever
		// was captured.
		input.set(type, value, activeType);
	}
}
