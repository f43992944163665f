/*
 * Sets the team of the respawn point edited by a TeamSelectBox to the team chosen in its box, then
 * calls the panel's pushChanges.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.model.entity.PlayerLife;

/**
 * Gives the respawn point the team chosen in the team box.
 */
final class TeamChangeListener extends ChangeListener {


	/**
	 * The cast to Integer holds because TeamSelectBox builds its entries with the int values 0, 1
	 * and 2. The entity must be a PlayerLife.
	 */
	@Override public final void changed(ChangeEvent event, Actor actor) {
		((PlayerLife)panel.entity).setTeamId((Integer) panel.teamProperty.getValue());
		panel.pushChanges();
	}
	

	private TeamSelectBox panel;


	TeamChangeListener(TeamSelectBox panel) {
		super();
		this.panel = panel;
	}
	
}
