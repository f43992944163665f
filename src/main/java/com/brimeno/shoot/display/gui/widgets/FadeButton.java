/*
 * Draws a button as a bordered vertical row whose border alpha follows an opacity value: a press
 * on a button that is not disabled jumps opacity to 1 and beeps, and each updateState while the
 * button is not focused fades it back down to restOpacity. applyOpacity copies opacity into the
 * border alpha, and setBorderColor and setRestOpacity put the alpha back at the rest level.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * Button whose border lights up on interaction and fades back to its rest opacity
 */
public class FadeButton extends WidgetContainer {
	private static float defaultOpacity = 0.5f;
	protected boolean disabled;
	protected float opacity;
	private float restOpacity;
	
	public FadeButton(WidgetContainer parent) {
		super(parent);
		
		RowLayout rowLayout = new RowLayout(RowLayoutType.VERTICAL);
		rowLayout.setSpacing(0);
		
		setLayout(rowLayout);
		
		this.restOpacity = defaultOpacity;
		this.opacity = this.restOpacity;
		
		this.borderColor.set(1.f, 1.f, 1.f, restOpacity);
		
		this.setBorderWidth(1.f);
		
		this.applyOpacity();
		
		this.setBackgroundRenderer((GuiElement) null);
		this.addFocusListener(new ButtonPressAction(this));
		this.addClickListener(new ButtonClickHandler(this));
	}
	
	public final void applyDefaultStyle() {
		this.setBorderColor(MessageDialog.borderColor2);
		this.setTextColor(MessageDialog.textColor2);
	}
	
	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public final boolean isDisabled() {
		return this.disabled;
	}
	
	@Override
	public final void setBorderColor(Color2 color) {
		super.setBorderColor(color);
		
		// Only the alpha is reset, not opacity, so a fade still in progress takes over again at
		// the next updateState.
		this.borderColor.a = this.restOpacity;
	}
	
	public final void setRestOpacity(float restOpacity) {
		this.restOpacity = restOpacity;
		this.borderColor.a = restOpacity;
		this.opacity = this.restOpacity;
	}
	
	public final RowLayout getRowLayout() {
		return (RowLayout) super.getLayout();
	}
	
	protected final void applyOpacity() {
		this.borderColor.a = this.opacity;
	}
	
	@Override
	public void updateState(long delta, float deltaSec) {
		super.updateState(delta, deltaSec);
		
		if (!this.focused && this.opacity > this.restOpacity) {
			// Opacity falls 1.5 per second and stops at restOpacity: going from 1 to 0.5 takes a
			// third of a second, and one 0.1 s step from 1 gives 0.85.
			this.opacity = MathUtil.clamp(this.opacity - 1.5f * deltaSec, this.restOpacity, 1.f);
			this.applyOpacity();
		}
	}
	
	@Override
	public final RowLayout getLayout() {
		return (RowLayout) super.getLayout();
	}
}
