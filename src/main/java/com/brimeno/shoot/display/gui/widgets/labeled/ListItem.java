/*
 * Base row of an ItemList, parented to the list's scroll-pane content, that keeps its owner, an
 * optional value, an index and selection and enabled flags. Rows with a value get focus and click
 * listeners and a highlight whose opacity drives the border alpha. Each frame, an unselected,
 * unfocused row fades that highlight toward its base alpha, while selection holds it at full.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.WidgetLayout;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public class ListItem extends WidgetContainer {
    private static final float HIGHLIGHT_ALPHA = 0.5F;
    protected boolean enabled;
    protected boolean selectable;
    protected float opacity;
    private float baseAlpha;
    protected Object value;
    protected ItemList owner;
    private boolean selected;
    private int index;

    public ListItem(ItemList list) {
        this(list, (Object)null);
    }

    public ListItem(ItemList list, Object value) {
        super(list.getContainer().getContent());
        this.setIndex(list.getContainer().size() - 1);
        this.owner = list;
        this.value = value;
        this.enabled = true;
        this.selectable = false;
        this.borderColor.set(1.0F, 1.0F, 1.0F, this.baseAlpha);
        if(value != null) {
            // Rows with a value start unhighlighted. Rows without one keep opacity 1 and never
            // fade, because updateState requires a value.
            this.opacity = 0.0F;
            this.addFocusListener(new ItemPressListener(this));
            this.addClickListener(new ItemMouseListener(this, this));
        } else {
            this.opacity = 1.0F;
        }

    }

    private int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Border alpha follows the new base only when it is resting at the old base, so an active
     * highlight is not cut off; for example, moving base from 0 to 0.03 with alpha 0 gives 0.03,
     * but alpha 0.5 stays.
     */
    public final void setBaseAlpha(float alpha) {
        if(this.borderColor.a == this.baseAlpha) {
            this.borderColor.a = alpha;
        }

        this.baseAlpha = alpha;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        // Deselecting leaves opacity as it is; updateState then fades it because the row is no
        // longer selected.
        if(selected) {
            this.opacity = 1.0F;
            this.borderColor.a = 0.5F * this.opacity;
        }

    }

    private boolean isSelected() {
        return this.selected;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private boolean isSelectable() {
        return this.selectable;
    }

    public final void disable(boolean flag) {
        this.enabled = false;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    public RowLayout getLayout2() {
        return (RowLayout)super.getLayout();
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public void updateState(long time, float delta) {
        super.updateState(time, delta);
        // fade the highlight out once the item is no longer focused
        if(this.opacity > 0.0F && this.value != null && !this.selected) {
            if(!this.focused) {
                // Opacity falls 2.5 per second, so a full highlight fades in 0.4 s; for example,
                // delta 0.1 takes 1.0 to 0.75.
                this.opacity = Math.max(0.0F, this.opacity - 2.5F * delta);
            }

            // Border alpha is half the opacity but never below the base alpha; for example,
            // opacity 0.04 with base 0.03 gives 0.03.
            this.borderColor.a = Math.max(this.baseAlpha, 0.5F * this.opacity);
        }

    }

    @Override
    public WidgetLayout getLayout() {
        return this.getLayout2();
    }
}
