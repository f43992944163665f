/*
 * Property panel for flag entities that lets the user pick the owning team. The select box is
 * built once with blue as 1 and red as 2. refreshValues rebuilds the table each time and consults
 * the current level type, which must implement FlagLookup, to decide whether the team choice is
 * shown.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.game.type.ctf.FlagLookup;

/**
 * Property panel for team entities.
 *
 */
public final class TeamPanel extends EntityPropertiesPanel {
    /**
     * Team property.
     */
    SelectBoxProperty teamProperty;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * buildProperties()
     */
    @Override
    protected void buildProperties() {
        super.buildProperties();
        // Team ids 1 and 2 are the values written to and read from the entity's team id; the box's
        // change handling lives in FlagChangeListener.
        teamProperty = new SelectBoxProperty("Team", new SelectBoxEntry[] {
                new SelectBoxEntry("blue", 1),
                new SelectBoxEntry("red", 2) }, new FlagChangeListener(this));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel#
     * refreshValues()
     */
    @Override
    public void refreshValues() {
        this.clear();
        // Only the base build runs here, so teamProperty is kept while the base rows are recreated
        // after the clear.
        super.buildProperties();
        super.refreshValues();
        Flag mainFlag = ((FlagLookup) EditorController.getInstance().getLevelType()).getFlagByOwner(
                ((FlagEntity) entity).getTeamId());
        // The team box is shown when the level has no flag for this team yet, or when the entity
        // is on the map.
        if (mainFlag == null || isOnMap()) {
            this.add(teamProperty);
            this.row();
        }

        // Set even when the box is not added, so it holds the right team if a later refresh shows
        // it.
        teamProperty.setValue(((FlagEntity) entity).getTeamId());
        this.add().expandY();
    }
}
