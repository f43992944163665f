/*
 * Shows the editor's help as a fixed 530 by 500 scroll pane holding five skin images, stacked one
 * per row, with a close button and Escape to dismiss. The constructor and rebuild() both clear the
 * content table, create a fresh scroller and image table, and then fill it through
 * addAllHelpImages(). That fill must run after imageTable is replaced. HelpScrollListener drops
 * scroll focus when the pointer leaves the pane.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class HelpDialog extends BaseDialog {
    
    private static final float HELP_WIDTH = 530;
    private static final float HELP_HEIGHT = 500;
    
    private Table imageTable;
    
    
    public HelpDialog() {
        super("Help", EditorLayout.skin, true);
        
        this.button("close", true);
        this.key(Input.Keys.ESCAPE, true);
        
        Table table = this.getContentTable();
        table.clear();
        ScrollPane scroller = new ScrollPane(null, EditorLayout.skin, "picker");
        // Scroll bars stay visible instead of fading out.
        scroller.setFadeScrollBars(false);
        scroller.addListener(new HelpScrollListener(this, scroller));
        
        // Expand lets the cell take spare space, while height and width pin the visible area to
        // the constants; taller content scrolls.
        table.add(scroller).expand().height(HELP_HEIGHT).width(HELP_WIDTH);
        this.imageTable = new Table();
        this.imageTable.defaults();
        
        // imageTable is assigned before the widget is set and before images are added, since
        // addHelpImage writes to that field.
        scroller.setWidget(this.imageTable);
        
        
        this.addAllHelpImages();
    }
    
    private void rebuild() {
        this.button("close", true);
        this.key(Input.Keys.ESCAPE, true);
        
        Table table = this.getContentTable();
        table.clear();
        ScrollPane scroller = new ScrollPane(null, EditorLayout.skin, "picker");
        scroller.setFadeScrollBars(false);
        scroller.addListener(new HelpScrollListener(this, scroller));
        
        table.add(scroller).expand().height(HELP_HEIGHT).width(HELP_WIDTH);
        this.imageTable = new Table();
        this.imageTable.defaults();
        
        scroller.setWidget(this.imageTable);
        
        
        this.addAllHelpImages();
    }
    
    
    private void addAllHelpImages() {
        this.addHelpImage("help-01");
        this.addHelpImage("help-02");
        this.addHelpImage("help-03");
        this.addHelpImage("help-04");
        this.addHelpImage("help-05");
    }
    
    private void addHelpImage(String imageName) {
        // Skin.getDrawable throws if the skin has no drawable of that name.
        this.imageTable.add(new Image(EditorLayout.skin.getDrawable(imageName)));
        // row() ends the row, so each image sits below the previous one.
        this.imageTable.row();
    }
    
}
