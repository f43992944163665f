/*
 * Reacts to a slot toggle changing state: checked makes that slot the selectedVariation and
 * highlights it, unchecked restores the normal background.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class VariationSelectListener extends ChangeListener {

    private VariationSlot slot;
    private TexturePathDialog owner;



    VariationSelectListener(VariationSlot VariationSlot, TexturePathDialog texturePathDialog) {
        slot = VariationSlot;

    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // The shared ButtonGroup unchecks the previous toggle, so the old slot reaches the else
        // branch and loses its highlight.
        if (((ImageButton)actor).isChecked() ) {
            slot.owner.selectedVariation = slot.index;
            slot.setBackground("variation-select");
        }
        else {
            slot.setBackground("path-elem-back");


        }
    }




}
