/*
 * Lets a click anywhere on a variation slot's row select it by checking its toggle button, which
 * in turn fires VariationSelectListener.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class VariationClickListener extends ClickListener {

    private VariationSlot slot;
    private TexturePathDialog owner;



    VariationClickListener(VariationSlot VariationSlot, TexturePathDialog texturePathDialog) {
        slot = VariationSlot;

    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

            slot.setChecked(true);


    }



}
