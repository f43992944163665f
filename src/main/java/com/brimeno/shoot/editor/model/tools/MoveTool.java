/*
 * Default selection and move tool. A plain press selects the next entity and starts a rubber-band
 * rectangle, drawn in drawOverlay; on release, a rectangle longer than 0.4 selects every entity in
 * its area. With the modifier key held, a press starts moving the selection instead. Mouse moves
 * then feed the primary handler's onDrag and mark the session modified. The modifier key also
 * switches toolbar move mode and the cursor. Arrow keys return results from the primary handler's
 * rotation calls.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public final class MoveTool extends BaseTool
{
	private boolean dragging;
	private Vector2f dragStart;
	private Vector2f dragEnd;
	private boolean moving;
	private Vector2f moveOrigin;
	
	public MoveTool(EditorController owner)
	{
		super(owner);
		dragStart = new Vector2f();
		dragEnd = new Vector2f();
		moveOrigin = new Vector2f();
	}
	
	@Override
	public void drawOverlay()
	{
		super.drawOverlay();
		if (dragging) {
			GLPrimitiveDrawer.drawRect(dragStart, dragEnd, EditorController.selectionColor, 2);
		}
	}
	
	@Override
	public boolean consumesInput()
	{
		return true;
	}
	
	@Override
	public void onMouseMove(float x, float y)
	{
		if (moving) {
			// moveOrigin holds the cursor's offset from the entity position at the press, so the
			// point passed keeps that offset. With an entity at (10,10) and a press at (12,13),
			// the origin is (2,3); moving to (20,20) passes (18,17).
			getPrimaryHandler().onDrag(x - moveOrigin.x, y - moveOrigin.y);
			EditorSession.getInstance().markModified();
		}
		if (dragging) {
			dragEnd.set(x, y);
		}
	}
	
	@Override
	public void onMouseEnter()
	{
		if (Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			EditorLayout.toolbar.setMoveMode(true);
			EditorLayout.setCursor(1);
		} else {
			EditorLayout.toolbar.setMoveMode(false);
			EditorLayout.setCursor(0);
		}
	}
	
	@Override
	public void onMouseExit()
	{
		EditorLayout.toolbar.setMoveMode(false);
		EditorLayout.setCursor(0);
	}
	
	@Override
	public int getCursorType()
	{
		if (Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public void onTouchDown(float x, float y, int button)
	{
		// With the modifier held, a press inside the selected entity moves it straight away;
		// otherwise the choice depends on whether a multi-selection exists.
		if (Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			Entity selected = owner.getSelectedEntity();
			if (selected == null || !selected.containsPoint(new Vector2f(x, y))) {
				List<Entity> selectedMultiple = owner.getSelectedEntities();
				if (selectedMultiple.size() == 0) {
					// Selects the next entity without starting a rectangle, then starts a move
					// only if the newly selected entity lies under the cursor.
					beginDrag(x, y, false);
					selected = owner.getSelectedEntity();
					if (selected != null && selected.containsPoint(new Vector2f(x, y))) {
						beginMove(x - selected.getPosition().x, y - selected.getPosition().y);
					}
				} else {
					// A multi-selection moves with a zero origin, so onDrag receives the raw
					// cursor coordinates.
					beginMove(0, 0);
				}
			} else {
				beginMove(x - selected.getPosition().x, y - selected.getPosition().y);
			}
		} else {
			// A plain press both selects the next entity and anchors a new selection rectangle at
			// the cursor.
			beginDrag(x, y, true);
		}
	}
	
	private void beginDrag(float x, float y, boolean updatePosition)
	{
		if (updatePosition) {
			dragStart.set(x, y);
			dragEnd.set(x, y);
			dragging = true;
		}
		owner.selectNextEntity();
	}
	
	@Override
	public void onTouchUp(float x, float y, int button)
	{
		if (moving) {
			endMove();
		}
		if (dragging) {
			dragEnd.set(x, y);
			dragging = false;
			// Shorter drags count as clicks and keep the selection already made at touch-down.
			if (dragStart.distance(dragEnd) > 0.4f) {
				owner.selectEntitiesInArea(dragStart, dragEnd);
			}
		}
	}
	
	private void beginMove(float x, float y)
	{
		moveOrigin.set(x, y);
		moving = true;
		getPrimaryHandler().onMouseEnter();
	}
	
	private void endMove()
	{
		getPrimaryHandler().onMouseExit();
		moving = false;
	}
	
	@Override
	public void onFocus(boolean hasFocus)
	{
		getPrimaryHandler().onFocusChanged(hasFocus);
	}
	
	@Override
	public void onKeyDown(int key)
	{
		// The modifier arriving here ends any move and turns move mode off, undoing what
		// onKeyPressed sets for the same key.
		if (key == EditorLayout.MODIFIER_KEY) {
			endMove();
			EditorLayout.toolbar.setMoveMode(false);
			EditorLayout.setCursor(0);
		}
	}
	
	@Override
	public float onKeyPressed(int key)
	{
		if (key == EditorLayout.MODIFIER_KEY) {
			EditorLayout.toolbar.setMoveMode(true);
			EditorLayout.setCursor(1);
		} else {
			switch (key) {
				case Input.Keys.LEFT:
					return getPrimaryHandler().onRotateLeft();
	
				case Input.Keys.RIGHT:
					return getPrimaryHandler().onRotateRight();
					
				case Input.Keys.DPAD_UP:
					return getPrimaryHandler().getLeftRotationLimit();
				
				case Input.Keys.DPAD_DOWN:
					return getPrimaryHandler().getRightRotationLimit();
	
				// Both delete keys pass the single selection and then the multi-selection list to
				// the primary handler.
				case Input.Keys.DEL:
				case Input.Keys.FORWARD_DEL:
					getPrimaryHandler().registerEntity(owner.getSelectedEntity());
					getPrimaryHandler().registerEntities(owner.getSelectedEntities());
					break;
			}
		}
		return -1;
	}
}
