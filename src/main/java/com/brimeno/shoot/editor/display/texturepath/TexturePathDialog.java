/*
 * Modal dialog that assigns numbered cells of a texture sheet to sixteen variation slots. open
 * loads the sheet, rebuilds the content from a SlotGrid and shows the dialog; cell clicks append
 * to the selected slot and modifier-clicks on thumbnails remove entries. Only ok writes back:
 * result clears the model, copies every slot's indices into it and then calls the ResultListener,
 * while cancel and Escape leave it untouched.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.BaseDialog;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.slots.grid.Item;
import com.brimeno.shoot.editor.model.slots.grid.Slot;
import com.brimeno.shoot.editor.model.slots.grid.SlotGrid;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.Point2;

import java.util.ArrayList;
import java.util.List;

public final class TexturePathDialog extends BaseDialog {

    TextureItem textureSource;

    /**
     * Gives the grid's column and row counts and, through getSize, one cell's pixel size for the
     * thumbnails.
     */
    Texture2 sheet;

    private static final int TEXTURE_SIZE = 480;

    private ResultListener resultListener;

    private SlotGrid pathModel;

    private ArrayList cellButtons;


        /**
         * Replaced on every buildSlots call; slot i maps to pathModel.getSlot(i).
         */
        VariationSlot[] slots;

        /**
         * Written by VariationSelectListener and read by CellClickListener to pick the target
         * slot.
         */
        int selectedVariation;

        public TexturePathDialog() {
        super("Configure the texture path",EditorLayout.skin,true);

            cellButtons = new ArrayList();



            this.button("ok", true);
            this.button("cancel", false);
            this.key(Keys.ESCAPE, false);
            this.addListener(new CursorKeyListener(this));
    }



    public void open(TextureItem textureSource, SlotGrid pathModel, ResultListener resultListener) {

        this.resultListener = resultListener;
        this.textureSource = textureSource;
        this.pathModel = pathModel;

        TextureManager reloader = GameEngine.getAssetReloader();
        // Loaded before buildSlots, which reads its grid size.
        this.sheet = reloader.loadOrCreate(textureSource.getResource().path,null,null);

        this.buildSlots(pathModel);

        this.show(EditorLayout.stage);
    }





    private void buildSlots(SlotGrid model) {
        Table contentTable = this.getContentTable();
        contentTable.clear();
        this.cellButtons.clear();

        ButtonGroup buttonGroup = new ButtonGroup();
        // No minimum while slots are added, so none is forced checked; it becomes one only after
        // slot 0 is checked.
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(0);
        this.slots = new VariationSlot[16];
        final Table layoutTable = new Table(EditorLayout.skin);

        // Slots 0-7 go in the left column
        final Table leftColumn = new Table(EditorLayout.skin);
        leftColumn.defaults().pad(1.0f).height(58f);
        for (int n = 0; n < 8; n++) {
            this.slots[n] = new VariationSlot(this, n, buttonGroup);
            leftColumn.add(this.slots[n]);
            if (n < 7) {
                leftColumn.row();
            }
        }

        // Slots 8-15 go in the right column
        final Table rightColumn = new Table(EditorLayout.skin);
        rightColumn.defaults().pad(1.0f).height(58f);
        for (int index = 8; index < 16; index++) {
            this.slots[index] = new VariationSlot(this, index, buttonGroup);
            rightColumn.add(this.slots[index]);
            if (index < 15) {
                rightColumn.row();
            }
        }

        int width = this.textureSource.getDrawable().getRegion().getTexture().getWidth();
        int height = this.textureSource.getDrawable().getRegion().getTexture().getHeight();
        // Sheets at least TEXTURE_SIZE wide are scaled to that width keeping their aspect ratio,
        // so 960 by 480 becomes 480 by 240; narrower sheets keep their size.
        int min = Math.min(width, TEXTURE_SIZE);
        int scaledHeight = height;
        if (min == TEXTURE_SIZE) {
            scaledHeight = (int)(TEXTURE_SIZE * ((float) height / width));
        }
        final Point2 gridSize = sheet.getGridSize();
        final Table frameTable = new Table(EditorLayout.skin);
        frameTable.setBackground("texture-slot-normal");
        final Table gridTable = new Table();
        gridTable.defaults().fill().expand();
        gridTable.setBackground(this.textureSource.getDrawable());
        for (int n = 0; n < gridSize.y; n++) {
            for (int index = 0; index < gridSize.x; index++) {
                // Row-major numbering: with 4 columns, row 1 column 2 is 1*4+2 = 6.
                final int cellIndex = n * gridSize.x + index;
                final CellButton cellButton = new CellButton(this, cellIndex);
                gridTable.add(cellButton);
                this.cellButtons.add(cellButton);
            }
            if (n < gridSize.y - 1) {
                gridTable.row();
            }
        }
        frameTable.add(gridTable).width(min).height(scaledHeight);
        layoutTable.add(leftColumn);
        layoutTable.add(frameTable).width(480.0f).height(480.0f);
        layoutTable.add(rightColumn);
        contentTable.add(layoutTable);
        // This fires VariationSelectListener, so selectedVariation starts at 0.
        this.slots[0].setChecked(true);
        buttonGroup.setMinCheckCount(1);
        for (int n2 = 0; n2 < this.slots.length; ++n2) {
            // Loading goes through addIndex, so at most four items per model slot are kept.
            final Slot slot = model.getSlot(n2);
            for (Item item : (List<Item>) slot.getItems()) {
                this.slots[n2].addIndex(item.getValue());
            }
        }
    }






    @Override
    protected void result(Object object) {
        // The argument is the true or false object given to button or key in the constructor.
        boolean ok = (boolean) object;
        if ( ok ) {

            // Clearing first means slots emptied in the dialog end up empty in the model too.
            pathModel.clear();
            for ( int i = 0; i < slots.length; i++ ) {
                Slot slot = pathModel.getSlot(i);
                VariationSlot variationSlot = this.slots[i];
                for( Integer index : (ArrayList<Integer>) variationSlot.getIndices() ) {
                    slot.addItem(index);
                }
            }
            this.resultListener.onResult();
        }


    }

}
