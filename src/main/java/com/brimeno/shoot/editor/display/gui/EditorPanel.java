/*
 * Builds the canvas panel: a table with a background whose InputController listener handles canvas
 * input, plus a content table anchored bottom-left. Every event that reaches the content table is
 * cancelled by TouchBlocker, so its widgets do not pass input on to the canvas. setContent
 * replaces whatever the content table holds, and onOverlayEntered forces the canvas controller to
 * exit.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class EditorPanel extends Table {
	private Skin skin;
	private Table contentTable;
	private InputController canvasController;

	public EditorPanel(Skin skin) {
		super(skin);
		this.skin = skin;
		
		setBackground(skin.getDrawable("map-back"));

		canvasController = new InputController(this);
		canvasController.installListener();
		
		setTouchable(Touchable.enabled);
		
		left().bottom();
		
		contentTable = new Table(skin);
		add(contentTable).expandX().fillX();
	
		EventListener blocker = new TouchBlocker(this);
		contentTable.addListener(blocker);
	}
	
	public final boolean isMouseOver(){
		return canvasController.isActive();
	}
	
	public final void setContent(Actor content) {
		contentTable.clearChildren();
		contentTable.add(content).expandX().fillX();
	}
	
	public final void clearContent(){
		contentTable.clearChildren();
	}

	public final void onOverlayEntered(){
		canvasController.forceExit();
	}
}
