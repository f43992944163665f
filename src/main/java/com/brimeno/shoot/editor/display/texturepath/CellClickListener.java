/*
 * Click handler for a grid cell that reads the dialog's selectedVariation at click time, so the
 * number goes to whichever slot is selected then.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CellClickListener extends ClickListener {

    private TexturePathDialog owner;
    private CellButton cellButton;



    CellClickListener(CellButton CellButton, TexturePathDialog texturePathDialog) {
        cellButton = CellButton;

    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

            // addIndex drops the click once that slot already holds four entries.
            cellButton.owner.slots[cellButton.owner.selectedVariation].addIndex(cellButton.index);


    }



}
