/*
 * Modal tool for choosing one map entity. init supplies a starting selection, the callback and a
 * filter. onShow places an ok/cancel button bar in the center panel. A left click picks among the
 * filtered entities under the cursor. A right click, Enter or ok confirms; Escape or cancel
 * cancels. Either outcome reports to the callback and pops this tool from the controller. If the
 * tool is hidden before any outcome, a cancel is reported instead.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.EntityFilter;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public final class EntityPickerTool extends BaseTool
{
	private PickCallback callback;
	private Entity selected;
	private EntityFilter filter;
	private Table panel;
	/**
	 * True once confirm or cancel has reported a result during the current showing; onShow resets
	 * it.
	 */
	private boolean resolved;
	
	public EntityPickerTool()
	{
		super(EditorController.getInstance());
		
		// The root table has empty expanding cells on each side of the button bar, which keeps the
		// bar centered horizontally.
		panel = new Table(EditorLayout.skin);
		
		TextButton confirmButton = new TextButton("ok", EditorLayout.skin);
		confirmButton.addListener(new ConfirmListener2(this));
		TextButton cancelButton = new TextButton("cancel", EditorLayout.skin);
		cancelButton.addListener(new CancelListener2(this));
		
		Table southPanel = new Table(EditorLayout.skin);
		southPanel.defaults().pad(8).height(30).width(80);
		southPanel.setBackground("section-back-2-collapsed");
		southPanel.add(confirmButton);
		southPanel.add(cancelButton);
		// The bar must accept touches; otherwise HoverListener2 would get no enter events from it.
		southPanel.setTouchable(Touchable.enabled);
		southPanel.addListener(new HoverListener2(this));
		
		panel.add().expandX();
		panel.add(southPanel);
		panel.add().expandX();
	}
	
	/**
	 * Must run before the tool is used, because confirm and cancel call the callback without
	 * checking it.
	 */
	public void init(Entity selected, PickCallback callback, EntityFilter filter)
	{
		this.callback = callback;
		this.selected = selected;
		this.filter = filter;
	}
	
	@Override
	public boolean consumesInput()
	{
		return true;
	}
	
	@Override
	public void applyToEntity(Entity entity)
	{
		entity.draw(Color2.HIGHLIGHT);
	}
	
	@Override
	public void drawOverlay()
	{
		super.drawOverlay();
		if (selected != null) {
			selected.draw(Color2.selection);
		}
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		// Clearing the flag lets each new showing report exactly one result.
		resolved = false;
		EditorLayout.centerPanel.setContent(panel);
	}
	
	@Override
	public void onHide()
	{
		super.onHide();
		// Hiding reports a cancel to the callback only when no pick or cancel has been
		// reported yet.
		if (!resolved) {
			cancel();
		}
		EditorLayout.centerPanel.clearContent();
	}
	
	@Override
	public void onMouseMove(float x, float y)
	{
	}
	
	@Override
	public void onMouseEnter()
	{
		EditorLayout.setCursor(0);
	}
	
	@Override
	public void onMouseExit()
	{
	}
	
	@Override
	public int getCursorType()
	{
		return 0;
	}
	
	@Override
	public void onTouchDown(float x, float y, int button)
	{
		// Button 0 is the left mouse button and button 1 the right one, in libGDX's numbering.
		if (button == 0) {
			Vector2f point = new Vector2f(x, y);
			List<Entity> entities = EditorSession.getInstance().getMap().findEntitiesAt(point, filter);
			if (entities.size() > 0) {
				if (selected == null) {
					selected = entities.get(0);
				} else {
					// cycle through the overlapping entities under the cursor
					Entity nextSelected = null;
					// Repeated clicks on stacked entities step through them in list order,
					// wrapping around. With [A, B, C] and C selected, index 2 gives (2 + 1) % 3 =
					// 0, so A becomes the selection.
					for (int i = 0; i < entities.size(); ++i) {
						if (entities.get(i) == selected) {
							nextSelected = entities.get((i + 1) % entities.size());
						}
					}
					if (nextSelected != null || entities.size() <= 0) {
						selected = nextSelected;
					} else {
						// If the current selection is not under the cursor, the first entity found
						// there becomes the selection.
						selected = entities.get(0);
					}
				}
			} else {
				selected = null;
			}
		} else if (button == 1) {
			confirm();
		}
	}
	
	@Override
	public void onTouchUp(float x, float y, int button)
	{
	}
	
	@Override
	public void onFocus(boolean hasFocus)
	{
	}
	
	void confirm()
	{
		// The flag is set before the callback runs and the tool is popped, so a later onHide does
		// not report a second, cancelling result.
		resolved = true;
		callback.onPicked(true, selected);
		EditorController.getInstance().popState(this);
	}
	
	void cancel()
	{
		resolved = true;
		callback.onPicked(false, null);
		EditorController.getInstance().popState(this);
	}
	
	@Override
	public void onKeyDown(int key)
	{
	}
	
	@Override
	public float onKeyPressed(int key)
	{
		switch (key) {
			case Input.Keys.ENTER:
				confirm();
				break;
			
			case Input.Keys.ESCAPE:
				cancel();
				break;
		}
		return -1;
	}
}
