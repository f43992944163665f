package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.model.entity.TextItem;

/**
 * Color callback for text entities; applies only the RGB of the picked color.
 */
final class ColorChangeListener2 implements ColorCallback {
    /**
     * Source panel.
     */
    private TextEditorPanel panel;

    /**
     * Creates a new color listener.
     *
     * @param target the panel
     */
    ColorChangeListener2(final TextEditorPanel target) {
        this.panel = target;
    }
    /**
     * Opacity is read first and set again after the RGB change, so a picked color never alters the
     * text opacity.
     */
    @Override
    public final void onColorChanged(final Color color) {
        // keep the current opacity, only the RGB part changes
        float opacity = ((TextItem)this.panel.entity).getOpacity();
        ((TextItem)this.panel.entity).getColor().setRgb(color.r,color.g,color.b);
        ((TextItem)this.panel.entity).setOpacity(opacity);
        this.panel.pushChanges();
    }
}
