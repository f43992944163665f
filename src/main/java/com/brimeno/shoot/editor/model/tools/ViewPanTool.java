/*
 * Default editor tool that forwards pointer, button, focus and key events to the current tool's
 * handler. It switches into a pan mode while the modifier key is held: the toolbar shows pan mode,
 * cursor type 2 is used, the handler is deactivated and its drawing is suppressed. It does not
 * consume input.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorController;

public final class ViewPanTool extends BaseTool {

	public ViewPanTool(EditorController owner) {
		super(owner);
	}

	@Override
	public boolean consumesInput() {
		return false;
	}
	
	@Override
	public void draw() {
		// While the modifier key is held, the handler's drawing is hidden, in both this pass and
		// the overlay pass.
		if(!Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			super.draw();
		}
	}
	
	@Override
	public void drawOverlay() {
		if(!Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			super.drawOverlay();
		}
	}
	
	@Override
	public void onMouseMove(float x, float y) {
		// Modifier plus left button sends onPointerMove. Every other move, including plain
		// hovering, goes to onDrag.
		if(Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY) && Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
			this.getPrimaryHandler().onPointerMove(x, y);
		} else {
			this.getPrimaryHandler().onDrag(x, y);
		}
	}
	
	@Override
	public void onMouseEnter() {
		// Entering with the modifier held starts pan mode. Otherwise the handler is activated and
		// synced to the owner's queryPoint, so it starts at the current pointer position.
		if(Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {	
			EditorLayout.toolbar.setPanMode(true);
			EditorLayout.setCursor(2);
		} else {
			EditorLayout.toolbar.setPanMode(false);
			EditorLayout.setCursor(0);
			this.getPrimaryHandler().activate();
			this.getPrimaryHandler().onDrag(this.owner.queryPoint.x, this.owner.queryPoint.y);
		}
	}
	
	@Override
	public void onMouseExit() {
		EditorLayout.toolbar.setPanMode(false);
		EditorLayout.setCursor(0);
		this.getPrimaryHandler().deactivate();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		if(EditorLayout.centerPanel.isMouseOver()) {
			// The previous tool's handler is deactivated first unless it is the same object, which
			// would otherwise be deactivated and then at once re-activated.
			if(this.getSecondaryHandler() != this.getPrimaryHandler()) {
				this.getSecondaryHandler().deactivate();
			}
			this.getPrimaryHandler().activate();
			this.getPrimaryHandler().onDrag(this.owner.queryPoint.x, this.owner.queryPoint.y);
		} else {
			// With the mouse outside the center panel, the handler stays inactive until
			// onMouseEnter.
			this.getPrimaryHandler().deactivate();
		}
	}
	
	@Override
	public int getCursorType() {
		if(Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY)) {
			return 2;
		} else {
			return 0;
		}
	}
	
	@Override
	public void onTouchDown(float x, float y, int button) {
		// Uses the same modifier-plus-left split as onMouseMove.
		if(Gdx.input.isKeyPressed(EditorLayout.MODIFIER_KEY) && button == Input.Buttons.LEFT) {
			this.getPrimaryHandler().onPointerMove(x, y);
		} else {
			this.getPrimaryHandler().notifyMoved(x, y, button);
		}
	}
	
	@Override
	public void onTouchUp(float x, float y, int button) {
		// Every button release is passed to the handler as onKey with the button code.
		this.getPrimaryHandler().onKey(button);
	}
	
	@Override
	public void onFocus(boolean hasFocus) {
		this.getPrimaryHandler().onFocusChanged(hasFocus);
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		// onKeyDown with the modifier key leaves pan mode, while onKeyPressed with that key enters
		// it.
		if(keyCode == EditorLayout.MODIFIER_KEY) {
			EditorLayout.toolbar.setPanMode(false);
			EditorLayout.setCursor(0);
			this.getPrimaryHandler().activate();
		}
	}
	
	@Override
	public float onKeyPressed(int keyCode) {

		if(keyCode == EditorLayout.MODIFIER_KEY) {
			EditorLayout.toolbar.setPanMode(true);
			EditorLayout.setCursor(2);
			this.getPrimaryHandler().deactivate();
		} else if(keyCode == Keys.DPAD_UP) {
			return this.getPrimaryHandler().getLeftRotationLimit();
		} else if(keyCode == Keys.DPAD_DOWN) {
			return this.getPrimaryHandler().getRightRotationLimit();
		} else if(keyCode == Keys.DPAD_LEFT) {
			return this.getPrimaryHandler().onRotateLeft();
		} else if(keyCode == Keys.DPAD_RIGHT) {
			return this.getPrimaryHandler().onRotateRight();
		}
		return -1;
	}
}
