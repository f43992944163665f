/*
 * Loads a palette item's XML into the editor when its button is clicked. The base ClickListener
 * handling runs first, then the item's cached or freshly read content goes to the EditorController
 * singleton.
 */
package com.brimeno.shoot.editor.model.palette;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorController;

final class ItemClickListener extends ClickListener
{
    private ResourceItem item;

    ItemClickListener(ResourceItem item) {
        this.item = item;
    }
    
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        
        EditorController.getInstance().loadFromXml(item.getContent());
    }
}
