package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.entity.FlagEntity;
import com.brimeno.shoot.model.game.type.ctf.Flag;
import com.brimeno.shoot.model.game.type.ctf.FlagLookup;

/**
 * The listener for when a team change has been performed on a {@link Flag}
 */
final class FlagChangeListener extends ChangeListener
{
	private TeamPanel panel;

	FlagChangeListener(TeamPanel panel)
	{
		this.panel = panel;
	}


	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		// The selected team id is read back from the property, so it is the value the user just
		// picked, not the one stored on the flag.
		int id = (Integer) panel.teamProperty.getValue();
		Flag flag;
		flag = ((FlagLookup) EditorController.getInstance().getLevelType()).getFlagByTeam(id);
		// Another flag already owning this team blocks the change only when isOnMap() is false;
		// otherwise the id is taken.
		if(flag != null && !panel.isOnMap())
		{
			// there already is a flag with this id
			panel.teamProperty.setValue(((FlagEntity) panel.entity).getTeamId());
		}
		else
		{
			// a flag can be set with this id
			((FlagEntity) panel.entity).setTeamId(id);
		}
		// Changes are pushed in both branches, including when the property was reverted.
		panel.pushChanges();
	}
}
