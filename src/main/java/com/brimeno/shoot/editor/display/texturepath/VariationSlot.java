/*
 * One variation slot row: a numbered toggle in the shared ButtonGroup plus a strip of up to four
 * cell thumbnails. addIndex and SlotRemoveListener change indices, and each change calls
 * rebuildPreview, which redraws every thumbnail from the list so positions and listeners stay in
 * step.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

import java.util.ArrayList;

final class VariationSlot extends Table {

    /**
     * Cell numbers in insertion order, at most four; the dialog reads them through getIndices on
     * ok.
     */
    ArrayList indices;
    private ImageButton toggleButton;
    int index;
    final TexturePathDialog owner;
    private Table previewTable;

    public VariationSlot(final TexturePathDialog owner, final int index, final ButtonGroup buttonGroup) {
        super(EditorLayout.skin);
        this.indices = new ArrayList();


        this.owner = owner;
        this.index = index;
        this.defaults().pad(4f);
        this.setBackground("path-elem-back");
        this.previewTable = new Table(EditorLayout.skin);
        this.previewTable.left();


        // The shared variation-picker style is copied, so setting imageUp to path-<index> changes
        // only this slot's icon.
        final ImageButton.ImageButtonStyle imageButtonStyle;
        (imageButtonStyle = new ImageButton.ImageButtonStyle((ImageButton.ImageButtonStyle) EditorLayout.skin.get("variation-picker", ImageButton.ImageButtonStyle.class))).imageUp = EditorLayout.skin.getDrawable("path-" + index);
        this.toggleButton = new ImageButton(imageButtonStyle);
        buttonGroup.add(this.toggleButton);


        this.toggleButton.addListener(new VariationSelectListener(this, owner));

        this.setTouchable(Touchable.enabled);
        this.addListener(new VariationClickListener(this, owner));


        // Slots 0-7 sit in the left column with the toggle on the outer edge; slots 8-15 reverse
        // the order for the right column.
        if (index < 8) {
            this.add(this.toggleButton);
            this.add(this.previewTable).minWidth(130f);
        }
        else {
            this.add(this.previewTable).minWidth(130f);
            this.add(this.toggleButton);
        }
    }

    /**
     * Clears only the preview strip, so the toggle and row layout remain.
     */
    @Override
    public final void clear() {
        this.previewTable.clear();
    }

    public final void setChecked(final boolean b) {
        this.toggleButton.setChecked(true);
    }

    public final ArrayList getIndices() {
        return this.indices;
    }

    public final void addIndex(final int n) {
        // A fifth or later number is ignored, preview included.
        if (indices.size() < 4) {
            this.indices.add(n);
            rebuildPreview();
        }
    }

    final void rebuildPreview() {
        this.previewTable.clear();
        for ( int i = 0; i < indices.size(); i++ ) {
            final int index = (int) indices.get(i);
            this.addPreview(index,i);
        }
    }

    private void addPreview(int n, int index) {
        // Turns the row-major cell number into pixel coordinates: with 4 columns and 32 by 32
        // cells, cell 6 is column 2, row 1, giving x 64 and y 32.
        final int n2 = n % this.owner.sheet.getGridSize().x;
        final int n3 = n / this.owner.sheet.getGridSize().x;
        final int n4 = this.owner.sheet.getSize().x * n2;
        final int n5 = this.owner.sheet.getSize().y * n3;
        // The region is cut from the source drawable's texture, the same one drawn behind the
        // grid.
        final TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(this.owner.textureSource.getDrawable().getRegion().getTexture(), n4, n5, this.owner.sheet.getSize().x, this.owner.sheet.getSize().y));
        final Table table = new Table(EditorLayout.skin);
        final ImageButton imageButton;
        (imageButton = new ImageButton(drawable)).getStyle().down = EditorLayout.skin.getDrawable("texture-slot-normal");
        imageButton.getStyle().up = imageButton.getStyle().down;
        // The listener gets the list position, not the cell number, so a removal hits this exact
        // entry even when a number appears twice.
        imageButton.addListener(new SlotRemoveListener(this, index));
        table.add(imageButton).width(32f).height(32f);
        table.row();
        table.add(String.valueOf(n));
        this.previewTable.add(table);
    }
}
