package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;

public class SettingsItem extends WidgetContainer
{
	private static final float DIM_ALPHA = 0.5f;

	protected TextWidget label;	// the label describing this setting value
	protected boolean disabled;
	protected Color2 tint;			// the rendering tint

	private boolean focused2;

	public SettingsItem(SettingsPanel owner, String text)
	{
		super(owner);

		setLayout(new RowLayout(RowLayoutType.HORIZONTAL));

		// Labels are shown in upper case; setText follows the same rule.
		label = new TextWidget(this, text.toUpperCase());
		label.setFont(owner.getFont());

		focused2 = true;

		// tint is the label's own text colour object, so changing its alpha changes how the label
		// is drawn.
		tint = label.getTextColor();
		tint.a = DIM_ALPHA;

		// listen to input events
		addFocusListener(new ItemClickHandler(this));
		addClickListener(new ItemReleaseListener(this));
	}

	private void setFocused2(boolean focused2)
	{
		this.focused2 = focused2;
		// When focused2 is true the alpha stays as it is; when false it is set to 1.
		tint.a = (focused2 ? tint.a : 1.0f);
	}

	private boolean isFocused2()
	{
		return focused2;
	}

	@Override
	protected final void fireClick(ActionEvent e)
	{
		if(!disabled)
			super.fireClick(e);
	}

	/**
	 * Toggles the enabled state of the item.
	 * @param disabled
	 */
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;

		// Only re-enabling resets the alpha here; a disabled item is dimmed in updateState.
		if(!disabled)
			tint.a = DIM_ALPHA;
	}

	/**
	 * Returns whether this item is disabled.
	 * @return
	 */
	public final boolean isDisabled()
	{
		return disabled;
	}

	/**
	 * Changes the text for the item label.
	 */
	public void setText(String text)
	{
		label.setText(text.toUpperCase());
	}

	@Override
	public void updateState(long currentTime, float delta)
	{
		super.updateState(currentTime, delta);

		// fade to dim unless the mouse is hovering
		if(focused2 && !focused && tint.a > DIM_ALPHA)
			tint.a = MathUtil.clamp(tint.a - 1.5f * delta, DIM_ALPHA, 1.0f);

		// don't allow item to light up when disabled
		if(disabled)
			tint.a = DIM_ALPHA / 2.0f;
		else if(!focused2)
			tint.a = 1.0f;
	}
}
