/*
 * Lets the user cycle through a fixed list of label and value items: a horizontal row holds a left
 * arrow, the centered value label and a right arrow, and selectedIndex picks the item whose label
 * is displayed and whose value getValue returns. The arrows step backward and forward with
 * wrap-around, a click on the label steps forward with a beep, and setReadOnly locks the box and
 * hides both arrows.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.font.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Box for choosing one of various {@link ComboItem}
 */
public final class ComboBox extends WidgetContainer {
	private List items;
	private ImagePanel leftButton;
	private ImagePanel rightButton;
	private TextWidget valueLabel;
	/**
	 * Index into items of the current choice; every method that changes it also sets the label
	 * text to match.
	 */
	private int selectedIndex;
	/**
	 * Read by ComboNextSoundHandler and fireClick; after construction only setReadOnly changes it.
	 */
	protected boolean locked;
	
	public ComboBox(WidgetContainer parent, ComboItem[] items, Object initialValue) {
		super(parent);
		
		RowLayout rowLayout = new RowLayout(RowLayoutType.HORIZONTAL);
		rowLayout.enableStretch(true);
		setLayout(rowLayout);
		
		selectedIndex = 0;
		locked = false;
		this.items = new ArrayList();
		
		for (int i = 0; i < items.length; i++) {
			ComboItem item = items[i];
			this.items.add(item);
		}
		
		leftButton = new ImagePanel(this, "/textures/core/widgets/ico_left.png");
		leftButton.getImageWidget().setOpacity(0.8f);
		leftButton.getImageWidget().setTint(Color2.enabledTint);
		
		leftButton.addClickListener(new ComboPrevHandler(this));
		
		leftButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-left_1.png"));
		
		valueLabel = new TextWidget(this, "");
		// The label's maximum width is the widest item label, so the row width stays the same as
		// the selection changes; valueLabel must exist first because it does the measuring.
		valueLabel.setMaxSize(measureMaxLabelWidth(), 0);
		valueLabel.setAlign(TextAlign.CENTER);
		valueLabel.setBorderColor(new Color2(0.f, 0.f, 0.f, 0.6f));
		
		// If initialValue matches no item, selectedIndex stays 0 while the label keeps its empty
		// text.
		setValue(initialValue);
		
		valueLabel.addClickListener(new ComboNextSoundHandler(this));
		valueLabel.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_sqBack_1.png"));
		
		valueLabel.pack();
		
		rightButton = new ImagePanel(this, "/textures/core/widgets/ico_right.png");
		rightButton.getImageWidget().setOpacity(0.8f);
		rightButton.getImageWidget().setTint(Color2.enabledTint);
		
		rightButton.addClickListener(new ComboNextHandler(this));
		
		rightButton.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-right_1.png"));
		
		// The arrows are capped at the packed label height, so the label has to be packed before
		// this.
		leftButton.setMaxSize(0, valueLabel.getSize().y);
		leftButton.pack();
		rightButton.setMaxSize(0, valueLabel.getSize().y);
		rightButton.pack();
	}
	
	public final void applyDisabledStyle() {
		leftButton.applyDefaultStyle();
		leftButton.getImageWidget().setTint(Color2.disabledTint);
		rightButton.applyDefaultStyle();
		rightButton.getImageWidget().setTint(Color2.disabledTint);
		valueLabel.setTextColor(Color2.disabledTint);
		valueLabel.getBorderColor().a = 0.8f;
	}
	
	@Override
	protected final void fireClick(ActionEvent event) {
		if (!locked) {
			super.fireClick(event);
		}
	}
	
	public final void setReadOnly(boolean locked) {
		this.locked = locked;
		rightButton.setVisible(!locked);
		leftButton.setVisible(!locked);
	}
	
	@SuppressWarnings("unused")
	private boolean isLocked() {
		return locked;
	}
	
	private int measureMaxLabelWidth() {
		int maxWidth = 0;
		
		for (int i = 0; i < items.size(); i++) {
			ComboItem item = (ComboItem) items.get(i);
			
			maxWidth = Math.max(valueLabel.measureWidth(item.label), maxWidth);
		}
		
		return maxWidth;
	}
	
	@Override
	public final void setMaxSize(int x, int y) {
		super.setMaxSize(x, y);
		
		// The label gets what is left after two arrow widths, both taken from the left arrow: x
		// 200 with a 20-wide arrow leaves 160.
		valueLabel.setMaxSize(x - (leftButton.getSize().x << 1), 0);
	}
	
	public final void selectPrevious() {
		// Adding size - 1 instead of subtracting 1 keeps the remainder non-negative, so index 0 of
		// 3 goes to 2; with no items the % divides by zero and throws ArithmeticException.
		selectedIndex = (selectedIndex + items.size() - 1) % items.size();
		valueLabel.setText(((ComboItem) items.get(selectedIndex)).label);
	}
	
	public final void selectNext() {
		selectedIndex = (selectedIndex + 1) % items.size();
		valueLabel.setText(((ComboItem) items.get(selectedIndex)).label);
	}
	
	/**
	 * Needs at least one item, since items[0] is read; the label's maximum width is not measured
	 * again for the new labels.
	 */
	public final void setItems(ComboItem[] items) {
		this.items = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			ComboItem item = items[i];
			this.items.add(item);
		}
		
		selectedIndex = 0;
		valueLabel.setText(items[0].label);
	}
	
	public final void setValue(Object value) {
		// The loop does not stop at a match, so with duplicate values the last one wins; null
		// matches only null, and no match leaves the selection as it was.
		for (int i = 0; i < items.size(); i++) {
			ComboItem item = (ComboItem) items.get(i);
			
			if ((value == null && item.value == null) || (value != null && item.value != null && item.value.equals(value))) {
				selectedIndex = i;
				valueLabel.setText(item.label);
			}
		}
	}
	
	/**
	 * A null label is ignored; as in setValue, the last matching item wins.
	 */
	public final void selectByLabel(String label) {
		if (label != null) {
			for (int i = 0; i < items.size(); i++) {
				ComboItem item = (ComboItem) items.get(i);
				
				if (item.label.equals(label)) {
					selectedIndex = i;
					valueLabel.setText(item.label);
				}
			}
		}
	}
	
	public final String getLabel() {
		return valueLabel.getText();
	}
	
	private void setLabelFont(Font font) {
		valueLabel.setFont(font);
	}
	
	public final Object getValue() {
		return ((ComboItem) items.get(selectedIndex)).value;
	}

	@Override
	public final void drawBorder() {
		super.drawBorder();
	}
}
