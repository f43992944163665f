package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty;
import com.brimeno.shoot.editor.display.gui.properties.SelectBoxProperty.SelectBoxEntry;
import com.brimeno.shoot.model.entity.PlayerLife;

/**
 * Properties panel of a respawn point: the base fields and the team the point serves, 0 for any
 * team, 1 for blue and 2 for red.
 */
public final class TeamSelectBox extends EntityPropertiesPanel {

	@Override protected final void buildProperties() {
		super.buildProperties();

		// The values are Integer team ids; TeamChangeListener and applyTeam cast them back to
		// Integer.
		teamProperty = new SelectBoxProperty("team", new SelectBoxEntry[] {
				new SelectBoxEntry("any", 0),
				new SelectBoxEntry("blue", 1),
				new SelectBoxEntry("red", 2) }, new TeamChangeListener(this));
		add(teamProperty);
		row();
	}

	@Override public final void refreshValues() {
		super.refreshValues();
		// The bound entity must be a PlayerLife.
		teamProperty.setValue(((PlayerLife)entity).getTeamId());
	}

	/**
	 * Shows the given team in the box and returns the team the box now holds; a team the box does
	 * not list leaves the box unchanged.
	 */
	public final int applyTeam(int team) {
		teamProperty.setValue(team);
		// The box is read back, so an unlisted team such as 5 returns the team that was shown
		// before.
		return (Integer) teamProperty.getValue();
	}

	SelectBoxProperty teamProperty;

}
