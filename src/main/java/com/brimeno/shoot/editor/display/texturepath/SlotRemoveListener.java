/*
 * Removes a preview thumbnail's entry from its slot when the thumbnail is clicked with the
 * modifier key held.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class SlotRemoveListener extends IndexedClickListener {

    private VariationSlot slot;



    SlotRemoveListener(VariationSlot VariationSlot, int index) {
        super(VariationSlot.owner, index);
        slot = VariationSlot;

    }

    // A click with the modifier key held removes the entry at this position
    @Override
    public void clicked(InputEvent event, float x, float y) {
                   if ( Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY))  {
                       // getIndex returns an int, so this is remove(int), deleting by list
                       // position rather than by value; rebuilding the preview recreates the
                       // listeners with the shifted positions.
                       slot.indices.remove(getIndex());
                       this.slot.rebuildPreview();
                   }
    }



}
