/*
 * Edits the properties of a CompositeEntity: grid alignment, orientation, destroyability, health
 * and the explosion's damage and size, plus three sub-sections. buildProperties creates every
 * widget once and binds each to a listener that writes the entity back through the package-visible
 * fields. refreshValues loads the entity into those widgets and ends with relayout, which clears
 * the table and adds rows for the current state. Explosion damage and diameter use -1 to mean
 * automatic. The explicit sliders are shown only for values of 0 or more.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.sprite.BlockersSection;
import com.brimeno.shoot.editor.display.gui.sprite.LinksSection;
import com.brimeno.shoot.editor.display.gui.sprite.SpriteListEditor;
import com.brimeno.shoot.editor.display.gui.properties.ButtonProperty;
import com.brimeno.shoot.editor.display.gui.properties.CheckBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.CollapsibleSection;
import com.brimeno.shoot.editor.display.gui.properties.FloatSliderField;
import com.brimeno.shoot.editor.display.gui.properties.IntSliderField;
import com.brimeno.shoot.editor.display.gui.properties.TextLabelField;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;
import com.brimeno.shoot.engine.entity.composite.EntityLink;

/**
 * 
 * Property panel for destroyable entities.
 * 
 * 
 * 
 */
public final class DestroyablePanel extends EntityPropertiesPanel {
    /**
     * Grid aligned checkbox property.
     */
    CheckBoxProperty gridAlignedProperty;
    /**
     * Destroyable checkbox property.
     */
    CheckBoxProperty destroyableProperty;

    /**
     * Button that holds the entity in its destroyed state while pressed; it is shown only for
     * destroyable entities.
     */
    private ButtonProperty previewProperty;

    /**
     * Health property.
     */
    IntSliderField healthProperty;

    /**
     * SpriteListEditor added as its own row when the entity is not on the map; updated before each
     * such layout.
     */
    private SpriteListEditor explosionPanel;

    /**
     * BlockersSection added as a row right after explosionPanel.
     */
    private BlockersSection damagePanel;

    /**
     * LinksSection placed last inside the explosion group, only for destroyable entities.
     */
    private LinksSection radiusPanel;

    /**
     * auto damage property.
     */
    CheckBoxProperty autoDamageProperty;

    /**
     * Damage property.
     */
    IntSliderField damageProperty;

    /**
     * auto radius property.
     */
    CheckBoxProperty autoRadiusProperty;

    /**
     * Radius property.
     */
    FloatSliderField radiusProperty;

    /**
     * Text label shown instead of the editing rows when isOnMap() returns true.
     */
    private TextLabelField notice;

    /**
     * Collapsible group that relayout clears and refills with the destroyable checkbox and, if
     * destroyable, the explosion rows.
     */
    private CollapsibleSection explosionGroup;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * buildProperties()
     */
    @Override
    protected void buildProperties() {
        // Base fields such as nameProperty and orientationProperty are used by relayout, so the
        // base build comes first.
        super.buildProperties();
        gridAlignedProperty = new CheckBoxProperty("grid aligned", new GridAlignedChangeListener(this));
        explosionGroup = new CollapsibleSection("Explosion parameters");

        destroyableProperty = new CheckBoxProperty("destroyable", new DestroyableChangeListener(this));

        previewProperty = new ButtonProperty("preview", "click to preview", new PreviewHoldListener(this));

        // Health slider from 0 to 400 in steps of 1.
        healthProperty = new IntSliderField("health", 0, 400, 1, new HealthChangeListener(this));
        autoDamageProperty = new CheckBoxProperty("auto explosion dammages", new AutoDamageChangeListener(this));
        damageProperty = new IntSliderField("dammages", 0, 300, 1, new DamageChangeListener(this));
        autoRadiusProperty = new CheckBoxProperty("auto explosion radius", new AutoRadiusChangeListener(this));
        // A second listener on the same checkbox stamps the entity's hit time on each press,
        // besides the change listener.
        autoRadiusProperty.addListener(new AutoRadiusTouchListener(this));
        // Radius from 0 to 50 in half steps; doubled into the stored diameter, this gives whole
        // values from 0 to 100.
        radiusProperty = new FloatSliderField("radius", 0, 50, 0.5f, new RadiusChangeListener(this));
        radiusProperty.addListener(new RadiusTouchListener(this));

        notice = new TextLabelField("");
        notice.setValue("This entity needs to be placed on the map to be fully editable");
        explosionPanel = new SpriteListEditor(this);
        damagePanel = new BlockersSection(this);
        radiusPanel = new LinksSection(this);

    }

    /**
     * Rebuilds the panel from nothing, so it can run after any change without stacking duplicate
     * rows.
     */
    void relayout() {
        clear();
        // The group is a separate container, so it is emptied too; otherwise its items would be
        // added again.
        explosionGroup.clear();
        add(nameProperty);
        this.row();
        add(gridAlignedProperty);
        this.row();
        add(this.orientationProperty);
        this.row();
        // The full editing rows appear only when the entity is not on the map.
        if (!isOnMap()) {
            explosionPanel.updateAll();

            this.add(explosionPanel);
            this.row();
            this.add(damagePanel);
            this.row();

            this.explosionGroup.addItem(this.destroyableProperty);
            if (((CompositeEntity) entity).isDestroyable()) {
                this.explosionGroup.addItem(this.previewProperty);
                this.explosionGroup.addItem(this.autoDamageProperty);
                // -1 means automatic damage, so the explicit slider is hidden then.
                if (((CompositeEntity) entity).getExpDamage() >= 0) {
                    this.explosionGroup.addItem(this.damageProperty);
                }

                this.explosionGroup.addItem(this.autoRadiusProperty);
                if (((CompositeEntity) entity).getExpDiameter() >= 0) {
                    this.explosionGroup.addItem(this.radiusProperty);
                }
                this.explosionGroup.addItem(this.healthProperty);
                this.explosionGroup.addItem(this.radiusPanel);
            }
            this.add(this.explosionGroup);
            this.row();
        } else {
            this.add(this.notice);
            this.row();
        }
        // Empty expanding cell that takes the leftover height below the rows.
        add().expandY();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * refreshValues()
     */
    @Override
    public void refreshValues() {
        super.refreshValues();
        // The three sub-sections are given the current entity before their rows are laid out
        // again.
        explosionPanel.setEntity(entity);
        damagePanel.setEntity(entity);
        radiusPanel.setEntity(entity);
        gridAlignedProperty.setValue(((CompositeEntity) entity).isGridAligned());
        destroyableProperty.setValue(((CompositeEntity) entity).isDestroyable());
        healthProperty.setClampedValue((int) ((CompositeEntity) entity).getHealth());
        autoRadiusProperty.setValue(((CompositeEntity) entity).getExpDiameter() == -1);
        // A stored diameter of 7 shows as radius 3.5. Values of 0 or -1 leave the slider at its
        // previous value.
        if (((CompositeEntity) entity).getExpDiameter() > 0) {
            // the radius is stored doubled
            radiusProperty.setClampedValue(((CompositeEntity) entity).getExpDiameter() / 2.0F);
        }
        autoDamageProperty.setValue(((CompositeEntity) entity).getExpDamage() == -1);
        if (((CompositeEntity) entity).getExpDamage() > 0) {
            damageProperty.setClampedValue(((CompositeEntity) entity).getExpDamage());
        }
        ((CompositeEntity) entity).setLinkedEntity((EntityLink) null);
        // Last, so the rows chosen match the values loaded above.
        this.relayout();
    }
}
