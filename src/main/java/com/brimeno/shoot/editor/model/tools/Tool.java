/*
 * Contract through which the editor controller drives a tool: pointer, button, focus and key
 * events, show and hide, two drawing passes, and entity highlighting. consumesInput is true for
 * PolygonTool and false for ViewPanTool. onKeyPressed returns a float, with -1 for keys the tools
 * here do not handle.
 */
package com.brimeno.shoot.editor.model.tools;

import com.brimeno.shoot.engine.entity.Entity;

import java.util.List;

public interface Tool {
	public boolean consumesInput();
	public int getCursorType();
	public void onMouseMove(float x, float y);
	public void onMouseEnter();
	public void onMouseExit();
	public void onTouchDown(float x, float y, int button);
	public void onTouchUp(float x, float y, int button);
	public void onFocus(boolean hasFocus);
	public void onKeyDown(int keyCode);
	public float onKeyPressed(int keyCode);
	public void onShow();
	public void onHide();
	public void draw();
	public void drawOverlay();
	public void applyToEntity(Entity entity);
	public void applyToEntities(List entities);
}
