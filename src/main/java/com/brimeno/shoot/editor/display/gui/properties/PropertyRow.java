/*
 * Base table for editor property rows: the first cell is a wrapping name label, and subclasses add
 * their editing cells after it, picking up the padding and fill defaults set here.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

/**
 * base class for table entries representing editable components, with
 * uniformly aligned and configured name labels
 */
public abstract class PropertyRow extends Table
{
	/**
	 * Shared by every row so the name column lines up across rows.
	 */
	private static float	labelWidth	= 80f;

	private boolean			disabled;

	public PropertyRow(String title, Skin skin)
	{
		super(skin);
		setBackground(skin.getDrawable("section-back"));
		defaults().pad(0, 2, 0, 2).fill();
		Label name = new Label(title, EditorLayout.skin);
		name.setWrap(true);
		add(name).width(labelWidth).padLeft(0);
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	public final boolean isDisabled()
	{
		return disabled;
	}

}
