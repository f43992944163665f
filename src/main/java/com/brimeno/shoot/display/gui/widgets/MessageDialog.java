/*
 * Builds a centered dialog panel as a padded, stretched vertical row with a title label at the top
 * and a red error strip that stays hidden until setError gives it text. Because RowLayout leaves
 * out children that are not shown, the hidden strip takes no room in the dialog. The dialog's font
 * and text color are set before the labels are made, so the children pick them up when they are
 * inserted.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.util.Color2;

/**
 * Dialog box
 */
public final class MessageDialog extends WidgetContainer {
	/**
	 * Shared palette; FadeButton.applyDefaultStyle also uses borderColor2 and textColor2.
	 */
	public static final Color2 panelColor = Color2.fromHex("caced0");
	public static final Color2 borderColor2 = Color2.fromHex("4d5659");
	public static final Color2 textColor2 = Color2.fromHex("e8eff3");
	public static final Color2 lineColor = Color2.fromHex("abb1b3");
	private TextWidget titleLabel;
	private WidgetContainer errorBox;
	private TextWidget errorLabel;
	
	public MessageDialog(WidgetContainer parent, String title) {
		super(parent);
		
		this.setPosition(640, 300);
		this.setAlign(WidgetAlign.CENTER);
		
		RowLayout rowLayout = new RowLayout(RowLayoutType.VERTICAL);
		rowLayout.setPaddingAll(5);
		rowLayout.setSpacing(5);
		rowLayout.enableStretch(true);
		
		this.setLayout(rowLayout);
		
		this.setBorderColor(panelColor);
		this.setBorderWidth(0.f);
		this.enableClipping(true);
		this.setFont(GameEngine.getAssets().getFont("FONT_DEFAULT_NO_SHADOW"));
		this.setTextColor(borderColor2);
		
		titleLabel = new TextWidget(this, title);
		titleLabel.setAlign(TextAlign.CENTER);
		
		titleLabel.setBorderRenderer(screen.loadTexture("/textures/core/widgets/np_roundBack-top_1.png"));
		titleLabel.setBorderColor(lineColor);
		
		errorBox = new WidgetContainer(this);
		// The strip lays its one label out horizontally with 5 by 2 padding around it.
		errorBox.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setPadding(5, 2));
		errorBox.setBorderColor(new Color2(0.7f, 0.f, 0.f, 0.8f));
		errorBox.setShown(false);
		errorLabel = new TextWidget(errorBox, "");
		// White text is set after insertion, overriding the color the label inherited from the
		// strip.
		errorLabel.setTextColor(new Color2(1.f, 1.f, 1.f, 1.f));
	}
	
	public final void setError(String error) {
		// Null and empty both clear and hide the strip; any other text is shown with an "Error: "
		// prefix, so "timeout" reads as "Error: timeout".
		if (error == null || error.isEmpty()) {
			errorLabel.setText("");
			errorBox.setShown(false);
		}
		else {
			errorLabel.setText("Error: " + error);
			errorBox.setShown(true);
		}
	}
	
	public final RowLayout getRowLayout() {
		return (RowLayout) super.getLayout();
	}
	
	public final void setTitle(String title) {
		titleLabel.setText(title);
	}
}
