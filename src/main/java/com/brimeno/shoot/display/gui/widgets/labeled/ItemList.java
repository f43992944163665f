/*
 * Titled list widget with an optional title text on top and an ItemContainer scroll pane below
 * that holds the rows. Once construction has finished, any child added to the list is routed into
 * the pane as a ListItem. The list tracks one selected row and one focused row. It clears these
 * references when the matching row is removed or the list is cleared. After a removal it renumbers
 * row indexes so per-row striping stays consistent.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.Widget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemList extends WidgetContainer {
    private TextWidget title;
    private ItemContainer container;
    /**
     * Stays false while the constructor runs, so the title and the pane are added to the list
     * itself; once true, addChild redirects children to the pane.
     */
    private boolean ready = false;
    private ListItem selectedItem;
    private ListItem focusedItem;
    private boolean dirty;

    public ItemList(WidgetContainer parent) {
        this(parent, (String)null);
    }

    public ItemList(WidgetContainer parent, String titleText) {
        super(parent);
        if(titleText != null) {
            this.title = new TextWidget(this, titleText);
        }

        this.container = new ItemContainer(this, this);
        RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
        layout.setPaddingAll(0);
        layout.setSpacing(5);
        layout.enableStretch(true);
        this.setLayout(layout);
        this.dirty = false;
        this.ready = true;
    }

    public void onItemAdded(ListItem item) {
        this.updateFocusedItem();
    }

    public void onItemChanged(ListItem item) {
        this.updateFocusedItem();
    }

    /**
     * Clears the selected flag on every row before setting it on the given one, so at most one row
     * shows as selected; item must not be null.
     */
    public void selectItem(ListItem item) {
        List<Widget> items = this.container.getChildren();

        int i;
        ListItem curr;
        for(i = 0; i < items.size(); ++i) {
            curr = (ListItem)items.get(i);
            curr.setSelected(false);
        }

        item.setSelected(true);
        this.selectedItem = item;
    }

    /**
     * Rescans all rows. If more than one reports focus, the last one in order wins, and if none
     * does the field stays null.
     */
    private void updateFocusedItem() {
        this.focusedItem = null;
        List<Widget> items = this.container.getChildren();

        for(int i = 0; i < items.size(); ++i) {
            ListItem curr = (ListItem)items.get(i);
            if(curr.isFocused()) {
                this.focusedItem = curr;
            }
        }

    }

    public final ListItem getFocusedItem() {
        return this.focusedItem;
    }

    private ListItem getSelectedItem() {
        return this.selectedItem;
    }

    public final ItemContainer getContainer() {
        return this.container;
    }

    @Override
    public final void addChild(Widget child) {
        if(!this.ready) {
            super.addChild(child);
        } else {
            // Every child added after construction must be a ListItem, or this cast throws
            // ClassCastException.
            this.addItem((ListItem)child);
        }

    }

    private void addItem(ListItem item) {
        this.container.addChild(item);
    }

    public final ListItem getItem(int index) {
        return (ListItem)this.container.getItemAt(index);
    }

    public final void removeItem(int index) {
        // Removing a row shifts the later rows up, so indexes are renumbered afterwards.
        Widget removed = this.container.removeChildAt(index);
        if(removed == this.focusedItem) {
            this.focusedItem = null;
        }

        if(removed == this.selectedItem) {
            this.selectedItem = null;
        }

        this.reindexItems();
    }

    public final boolean removeItemInstance(ListItem item) {
        boolean res = this.container.removeChild(item);
        if(item == this.focusedItem) {
            this.focusedItem = null;
        }

        if(item == this.selectedItem) {
            this.selectedItem = null;
        }

        // Renumbering is skipped when the item was not in the pane, but the focus and selection
        // references are still cleared.
        if(res) {
            this.reindexItems();
        }

        return res;
    }

    /**
     * Sets each row's index to its position; for example, after removing row 1 of rows 0 to 3, the
     * remaining rows become 0, 1 and 2, which subclasses use for alternating shading.
     */
    protected final void reindexItems() {
        for(int i = 0; i < this.container.getChildren().size(); ++i) {
            ((ListItem)this.container.getItemAt(i)).setIndex(i);
        }

    }

    @Override
    public final GuiElement setBorderRenderer(GuiElement renderer) {
        // Borders and backgrounds are drawn by the scroll pane; the null check covers calls made
        // before the pane is assigned in the constructor.
        return this.container != null? this.container.setBorderRenderer(renderer): renderer;
    }

    @Override
    public final GuiElement setBackgroundRenderer(GuiElement renderer) {
        return this.container != null? this.container.setBackgroundRenderer(renderer): renderer;
    }

    @Override
    public final int size() {
        return this.container.size();
    }

    @Override
    public final void clear() {
        this.container.clear();
        this.selectedItem = null;
        this.focusedItem = null;
    }

    @Override
    public final void setMaxSize(int width, int height) {
        super.setMaxSize(width, height);
        // A height of 0 leaves the pane's caps untouched.
        if(height != 0) {
            // Reserved height is the top and bottom padding plus, when there is a title, its
            // packed height and one spacing gap; for example, height 300, padding 0, title 20 and
            // spacing 5 leave the pane 275.
            int availableHeight = ((RowLayout)this.layout).getPadding().y << 1;
            if(this.title != null) {
                this.title.pack();
                availableHeight += this.title.getSize().y;
                availableHeight += ((RowLayout)this.layout).getSpacing();
            }

            this.container.setMaxSize(0, height - availableHeight);
            // The pane gets only a height cap and its content only a width cap.
            this.container.getContent().setMaxSize(width, 0);
        }

    }

    public final TextWidget getTitleWidget() {
        return this.title;
    }

    /**
     * Indexes are not renumbered here, so callers such as PlayerList call reindexItems afterwards.
     */
    public final void sort(Comparator comparator) {
        ItemContainer col = this.container;
        Collections.sort(col.getChildren(), comparator);
        col.pack();
    }

    public final void markDirty(boolean dirty) {
        this.dirty = true;
    }

    private boolean isDirty() {
        return this.dirty;
    }
}
