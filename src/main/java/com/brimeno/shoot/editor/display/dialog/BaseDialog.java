/*
 * Base for the editor's dialogs. It picks the skin style by size, lays out the button row and
 * calls HoverListener.exitActive() each time a dialog is shown.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.brimeno.shoot.editor.display.gui.HoverListener;

public class BaseDialog extends Dialog {
    
    public BaseDialog(String title, Skin skin, boolean bigDialog) {
        // Big dialogs use the skin style "dialog"; all others use "default".
        super(title, skin, bigDialog ? "dialog" : "default");
        
        // Each button fills an 80 by 30 cell, and the cells expand horizontally to share the row's
        // width.
        this.getButtonTable().defaults().fill().height(30).width(80).expandX();
    }
    
    
    @Override
    public Dialog show(Stage stage) {
        HoverListener.exitActive();
        
        return super.show(stage);
    }
    
}
