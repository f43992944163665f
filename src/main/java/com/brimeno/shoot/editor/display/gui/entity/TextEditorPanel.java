/*
 * Edits a text entity's text, alignment, colour, size and opacity. buildProperties creates each
 * widget, adds it as its own row and binds it to a listener that writes into the TextItem and
 * pushes. refreshValues copies the item's current values back into the widgets. applySize lets
 * code outside the panel drive the size slider.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.ColorProperty;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.editor.display.gui.properties.TextFieldProperty;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.util.font.FontAlign;

/**
 * 
 * Property panel for text entities.
 * 
 * 
 * 
 */
public final class TextEditorPanel extends EntityPropertiesPanel {
    /**
     * Text field.
     */
    TextFieldProperty textProperty;
    /**
     * Size property.
     */
    FloatSliderField sizeProperty;
    /**
     * Color field.
     */
    private ColorProperty colorProperty;
    /**
     * Opacity field.
     */
    FloatSliderField opacityProperty;
    /**
     * Text align.
     */
    SelectBoxProperty alignProperty;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * buildProperties()
     */
    @Override
    protected void buildProperties() {
        // Base rows come first, so the text rows are added beneath them.
        super.buildProperties();
        textProperty = new TextFieldProperty("text", new TextChangeListener2(this));
        textProperty.setEditable(true);
        // Rows are added here during build, unlike panels that lay out on refresh.
        add(textProperty);
        this.row();
        // align
        alignProperty = new SelectBoxProperty("align", new SelectBoxEntry[] {
                new SelectBoxEntry("left", FontAlign.LEFT), new SelectBoxEntry("center", FontAlign.CENTER),
                new SelectBoxEntry("right", FontAlign.RIGHT) }, new AlignChangeListener(this));
        add(alignProperty);
        this.row();
        // color
        colorProperty = new ColorProperty("color", new ColorChangeListener2(this));
        add(colorProperty);
        this.row();
        // size property
        sizeProperty = new FloatSliderField("size", 0.1f, 4f, 0.01f, new SizeChangeListener(this));
        // The size slider runs from 0.1 to 4 in steps of 0.01.
        add(sizeProperty);
        this.row();

        opacityProperty = new FloatSliderField("opacity", 0f, 1f, 0.05f, new OpacityChangeListener(this));
        // The opacity slider runs from 0 to 1 in steps of 0.05.
        add(opacityProperty);
        this.row();
    }

    /**
     * Apply new size to the result text.
     * 
     * @param s
     *            size.
     * @return clamped size.
     */
    public float applySize(final float s) {
        // Before buildProperties has run there is no slider, and the method returns 0.
        if (sizeProperty != null) {
            sizeProperty.setClampedValue(s);
            // Reads the size back from the entity, not from the slider.
            return ((TextItem) entity).getSize();
        }
        return 0;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * refreshValues()
     */
    @Override
    public void refreshValues() {
        // Widgets are filled from the entity after the base values; the casts require a TextItem.
        super.refreshValues();
        textProperty.setValue(((TextItem) entity).getText());
        alignProperty.setValue(((TextItem) entity).getAlign());
        // Clamping keeps a stored size outside 0.1 to 4 within the slider's range.
        sizeProperty.setClampedValue(((TextItem) entity).getSize());
        colorProperty.setColor(((TextItem) entity).getColor());
        opacityProperty.setClampedValue(((TextItem) entity).getOpacity());
    }
}
