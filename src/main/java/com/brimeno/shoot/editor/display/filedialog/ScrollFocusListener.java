/*
 * Hover handler on the file list's scroll pane that clears the stage's scroll focus when the
 * pointer leaves, so the wheel stops scrolling the list.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.gui.HoverListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class ScrollFocusListener extends HoverListener
{
	private FileDialog dialog;

	ScrollFocusListener(FileDialog dialog, Actor target)
	{
		super(target);
	}
	
	@Override
	protected final void onExit()
	{
		EditorLayout.stage.setScrollFocus(null);
	}
}
