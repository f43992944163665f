/*
 * Editing model for respawn points: createEntity yields FlippableItem instances, createDisplay
 * builds a TeamSelectBox and keeps it in wheel, and the two rotation-limit methods step the edited
 * item's team id forward or back.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.TeamSelectBox;
import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.editor.model.editing.EntityEditorModel;
import com.brimeno.shoot.engine.entity.Entity;

final class RespawnBrushTool extends EntityEditorModel
{
	private TeamSelectBox wheel;
	
	private RespawnBrush owner;
	
	RespawnBrushTool(RespawnBrush owner)
	{
	}
	
	@Override
	protected Entity createEntity()
	{
		return new FlippableItem();
	}
	
	@Override
	protected EntityPropertiesPanel createDisplay()
	{
		// The limit methods below call wheel.applyTeam, so this must have run before either of
		// them; the inherited entity must also be a FlippableItem for their casts to succeed.
		wheel = new TeamSelectBox();
		return wheel;
	}
	
	// teams cycle over the three values 0..2
	@Override
	public float getLeftRotationLimit()
	{
		// Steps the team forward, wrapping at the top: team 2 gives (2 + 1) % 3 = 0. The id
		// actually stored is whatever wheel.applyTeam returns for it.
		int nextTeam = (((FlippableItem) entity).getTeamId() + 1) % 3;
		((FlippableItem) entity).setTeamId(wheel.applyTeam(nextTeam));
		// The return value is always -1, whatever team results.
		return -1;
	}
	
	@Override
	public float getRightRotationLimit()
	{
		// Steps the team backward; subtracting first can go negative, so team 0 gives -1, which
		// the check below turns into 2.
		int nextTeam = ((FlippableItem) entity).getTeamId() - 1;
		if (nextTeam < 0) {
			nextTeam = 2;
		}
		((FlippableItem) entity).setTeamId(wheel.applyTeam(nextTeam));
		return -1;
	}
	
	private static FlippableItem createModel()
	{
		FlippableItem entity = new FlippableItem();
		return entity;
	}
}
