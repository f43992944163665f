/*
 * Scroll pane that holds a list's rows. Its content area uses a vertical, stretched row layout
 * with 5 px padding and spacing. It has a faint black border and a transparent background, and
 * clipping hides rows outside the view. Rows can be read by index or as a list and reordered with
 * a comparator, and the pane repacks afterwards so positions follow the new order.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.display.gui.widgets.ScrollPane2;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.util.Color2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ItemContainer extends ScrollPane2 {
    private ItemList owner;

    public ItemContainer(ItemList list, WidgetContainer parent) {
        super(parent, false);
        RowLayout layout = (new RowLayout(RowLayoutType.VERTICAL)).setPaddingAll(5).setSpacing(5).enableStretch(true);
        this.getContent().setLayout(layout);
        this.setBorderColor(new Color2(0.0F, 0.0F, 0.0F, 0.6F));
        this.setBorderWidth(1.0F);
        this.enableClipping(true);
        this.setBackgroundColor(new Color2(1.0F, 1.0F, 1.0F, 0.0F));
    }

    public final ListItem getItemAt(int index) {
        return (ListItem)this.getChild(index);
    }

    public final List getItems() {
        return this.getChildren();
    }

    public final RowLayout getLayout3() {
        return (RowLayout)super.getLayout();
    }

    public final void sort(Comparator comparator) {
        ItemContainer col = this;
        // Sorting the live child list in place changes layout order, so pack must follow for rows
        // to move to their new places.
        Collections.sort(col.getChildren(), comparator);
        col.pack();
    }

    @Override
    public final RowLayout getLayout() {
        ItemContainer self = this;
        return (RowLayout)super.getLayout();
    }
}
