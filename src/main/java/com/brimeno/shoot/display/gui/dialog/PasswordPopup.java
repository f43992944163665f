/*
 * Password prompt built on PopupBase: a hidden error bar and a masked PASSWORD field go into the
 * base content panel, with OK and CANCEL buttons wired to listeners that read this popup's
 * package-private fields. OK submits the field text to the optional SubmitListener only when it is
 * non-empty. Enter and Escape reach the same two listeners through the base key handler. setError
 * swaps between the error bar and the base message label, and reset clears both the field and the
 * error.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.util.Color2;

@SuppressWarnings("unused")
public final class PasswordPopup extends PopupBase
{
	private static String NAME = "PASSWORD_POPUP";
	String message;
	TextField2 passwordField;
	private WidgetContainer errorPanel;
	private TextWidget errorLabel;
	SubmitListener submitListener;
	boolean confirmed;
	
	public PasswordPopup(BaseMenu screen) {
		super(screen, NAME);
	}

	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.buildLayout(parent);
		
		// Set to true on every layout build; both listeners forward this flag to the screen.
		confirmed = true;
		// Added to the content panel before the password row and kept hidden until setError gets
		// text.
		errorPanel = new WidgetContainer(getContentPanel());
		RowLayout layout = new RowLayout(RowLayoutType.HORIZONTAL).setPadding(5, 2);
		errorPanel.setLayout(layout);
		errorPanel.setBorderColor(new Color2(0.7f, 0, 0, 0.8f));
		errorPanel.setShown(false);
		errorLabel = new TextWidget(errorPanel, "");
		errorLabel.setTextColor(new Color2(1f, 1f, 1f, 1f));
		
		SettingsPanel panel = new SettingsPanel(getContentPanel());
		panel.setLabelWidth(300);

		passwordField = new TextItem(panel, "PASSWORD", "").getTextWidget();
		passwordField.setMasked(true);
		passwordField.applyDefaultStyle();
		passwordField.setPattern(TextField2.ANY_CHAR);
		setButtonSpacing(100);
		
		// OK becomes the Enter target and CANCEL the Escape target.
		addButton("OK", new PasswordOkListener(this), true, false);	
		addButton("CANCEL", new PasswordCancelListener(this), false, true);
		
		setTitle("PASSWORD REQUIRED");
	}
	
	private void setMessage(String message){
		this.message = message;
	}
	
	private void finish(){
		screen.findWidgetInLayerWithFlag(message, confirmed, PanelLayerType.FRONT);
		message = null;
	}
	
	private void setConfirmed(boolean value){
		this.confirmed = value;
	}
	
	private void submitText(){
		if(submitListener != null){
			submitListener.onSubmit(passwordField.getText());
		}
	}
	
	public final void setSubmitListener(SubmitListener listener){
		this.submitListener = listener;
	}
	
	public final void setError(String error){
		// error must be non-null; passing "bad" shows "Error: bad" and hides the message label.
		if(!error.isEmpty()){
			errorLabel.setText("Error: " + error);
			errorPanel.setShown(true);
			messageLabel.setShown(false);
		} else {
			errorLabel.setText("");
			errorPanel.setShown(false);
			messageLabel.setShown(true);
		}
	}
	
	public final void reset(){
		passwordField.setText("");
		setError("");
	}
}
