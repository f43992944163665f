/*
 * Turns pointer, scroll and key events on the editor canvas into camera moves and calls on the
 * editor's current state. Each hover, touch and space-held scroll first stores the pointer on the
 * cursor sprite and works out the world point and tile, which the state handlers then read from
 * the editor model. Holding space switches to navigation: a left-button drag pans, scrolling
 * zooms, and state handlers are skipped. Without space, movement, touches, scrolls and keys go to
 * the current state, and releasing the right button toggles the editor mode.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.brimeno.shoot.engine.display.CursorSprite;
import com.brimeno.shoot.util.math.Vector2f;

final class CanvasInputListener extends HoverListener {
	private InputController canvas;
	private float lastX;
	private float lastY;
	
	private float deltaX;
	private float deltaY;
	private Vector2f dragVector;
	
	public CanvasInputListener(InputController controller){
		super(controller.actor);
		this.lastX = 0;
		this.lastY = 0;
		this.deltaX = 0;
		this.deltaY = 0;
		this.dragVector = new Vector2f();
		this.canvas = controller;
	}
	
	@Override
	protected final boolean onHover(float x, float y, boolean pressed, boolean hovering){
		// Averages the previous step's delta with the new one to smooth panning, e.g. a previous
		// delta of 4 and a new one of 8 give 6. It must run before deltaX and deltaY are
		// overwritten below.
		dragVector.set(deltaX / 2 + (x - lastX) / 2, deltaY / 2 + (y - lastY) / 2);

		deltaX = x - lastX;
		deltaY = y - lastY;
		lastX = x;
		lastY = y;
		
		// Any hover re-enables the canvas controller; onExit clears the flag again.
		canvas.enabled = true;
		updateMouseTile(x, y);

		// While space is held, left-button movement pans the camera and the state gets no
		// mouse-move; otherwise the state is told only while hovering.
		if (canvas.isSpacePressed()) {
			if (Gdx.input.isButtonPressed(Buttons.LEFT)){
				Vector2f moveVector = computeDragOffset();
				canvas.state.pan(moveVector.x, moveVector.y, true);
			}
		} else if (hovering) {
			canvas.editorModel.currentState().onMouseMove(canvas.editorModel.queryPoint.x, canvas.editorModel.queryPoint.y);
		}
		
		return true;
	}
	
	/**
	 * Stores the pixel position on the cursor sprite, then sets startPoint to that position,
	 * queryPoint to its unprojected world point and cameraPosition to its tile. Using floor keeps
	 * negative points in the right tile: x = -0.2 gives floor(-0.4) = -1, where an int cast would
	 * give 0.
	 */
	private void updateMouseTile(float x, float y){	
		CursorSprite cursor = CursorSprite.getInstance();
		
		cursor.setXPixel((int) x);
		cursor.setYPixel((int) y);
	
		Vector2f point = canvas.model.unproject(cursor.getPosition());
		canvas.editorModel.startPoint.set(cursor.getPosition());
		canvas.editorModel.queryPoint.set(point);
		// tile coordinates of the world point, tiles being 0.5 units wide
		canvas.editorModel.cameraPosition.set((int)Math.floor(point.x / 0.5f) , (int)Math.floor(point.y / 0.5f));
	}
	
	/**
	 * Turns the smoothed pixel drag into a world-space pan: it is negated, divided by pixels per
	 * unit, rotated back by the camera angle and divided by zoom. E.g. a 20-pixel drag at 40
	 * pixels per unit, angle 0 and zoom 2 gives -20 / 40 / 2 = -0.25 units.
	 */
	private Vector2f computeDragOffset(){
		Vector2f drag = new Vector2f();
		drag.x = -dragVector.x / canvas.config.getPixelsPerUnit();
		drag.y = -dragVector.y / canvas.config.getPixelsPerUnit();
		drag.rotate(-canvas.model.getAngle());
		drag.set(drag.x / canvas.model.getZoom(), drag.y / canvas.model.getZoom());
	
		return drag;
	}
	
	@Override
	protected final void onEnter(){
		EditorLayout.setKeyboardFocus(canvas.actor);
		
		if (canvas.isSpacePressed()) {
			// Same cursor index that keyDown sets when space goes down, so entering with space
			// held looks the same.
			EditorLayout.setCursor(3);
		} else {
			canvas.editorModel.currentState().onMouseEnter();
		}
		
		canvas.enabled = true;
	}
	
	@Override
	protected final void onExit(){
		cancelHelper();
		
		EditorLayout.setKeyboardFocus(null);
		
		canvas.editorModel.currentState().onMouseExit();
		// Clears the flag that onHover and onEnter set.
		canvas.enabled = false;
	}
	
	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		updateMouseTile(x, y);
		
		// Right-button presses are not forwarded here; the right button acts on release in
		// touchUp, where it toggles the mode.
		if (!canvas.isSpacePressed() && button != Buttons.RIGHT) {
			canvas.editorModel.currentState().onTouchDown(canvas.editorModel.queryPoint.x, canvas.editorModel.queryPoint.y, button);
		}
		return true;
	}
	
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if(canvas.isSpacePressed()){
			// do nothing
		} else if (button == Buttons.RIGHT) {
			canvas.editorModel.toggleMode();
		} else {
			canvas.editorModel.currentState().onTouchUp(canvas.editorModel.queryPoint.x, canvas.editorModel.queryPoint.y, button);
		}
	}
	
	@Override
	public final boolean onScroll(InputEvent event, float x, float y, int amount){
		if (canvas.isSpacePressed()) {
			updateMouseTile(x, y);
			// The step is 10% of the current zoom, so it grows with the level: at zoom 2 each
			// notch changes it by 0.2.
			float zoomConstant = 0.1f * canvas.state.getZoom();

			// A negative amount zooms in, capped at 8; otherwise it zooms out, floored at 0.1.
			// Values within 0.05 of 1 snap to exactly 1, e.g. 0.91 + 0.091 = 1.001 becomes 1.
			if (event.getScrollAmount() < 0) {
				float zoom = canvas.state.getZoom() + zoomConstant;
				if (Math.abs(1 - zoom) < 0.05f) {
					zoom = 1;
				}
				
				if (zoom > 8) {
					zoom = 8;
				}
				canvas.state.setZoom(zoom);
			} else {
				float zoom = canvas.state.getZoom() - zoomConstant;
				if (Math.abs(1 - zoom) < 0.05f) {
					zoom = 1;
				}
				
				if (zoom < 0.1f) {
					zoom = 0.1f;
				}
				canvas.state.setZoom(zoom);
			}

			EditorLayout.bottomBar.showZoom(canvas.state.getZoom());
		} else {
			// Without space, only the scroll direction reaches the state, as true for a negative
			// amount.
			canvas.editorModel.currentState().onFocus(event.getScrollAmount()<0);
		}
		return true;
	}
	
	@Override
	public final boolean keyUp(InputEvent event, int keycode){
		cancelHelper();
		
		switch (keycode) {
		case Keys.SPACE:
			// Releasing space restores the state's own cursor only if the pointer is still over
			// the canvas; otherwise cursor 0 is set.
			if (EditorLayout.centerPanel.isMouseOver()) {
				canvas.editorModel.currentState().onMouseEnter();
			} else {
				EditorLayout.setCursor(0);
			}
			break;
		default:
			if (canvas.isSpacePressed()) {
				// do nothing
			} else {
				// Other released keys go to the state's onKeyDown handler unless space is still
				// held.
				canvas.editorModel.currentState().onKeyDown(keycode);
			}
			break;
		}

		return true;
	}
	
	@Override
	public final boolean keyDown(InputEvent event, int keycode) {
		float value;
		
		switch (keycode) {
		case Keys.SPACE:
			// Pressing space treats the state as if the pointer had left and shows cursor 3; keyUp
			// undoes this when space is released.
			canvas.editorModel.currentState().onMouseExit();
			EditorLayout.setCursor(3);
			break;
		default:
			if (canvas.isSpacePressed()) {
				// do nothing
			} else if ((value = canvas.editorModel.currentState().onKeyPressed(keycode)) >= 0.0f) {
				dispatch(keycode, value);
			}
			break;
		}

		return true;
	}
}
