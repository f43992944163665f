package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.display.texture.TextureChooserDialog;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texturepath.TexturePathDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.slots.grid.SlotGrid;
import com.brimeno.shoot.resources.ResourceLoader;

/** a button field for configuring a texture path */
public final class PathField extends PropertyRow
{
	TexturePathDialog	pathDialog;

	/** texture item for the current path */
	TextureItem			path;

	/** current grid path type */
	SlotGrid			pathType;

	/** notified when the path has been configured */
	ChangeListener		changeListener;

	public PathField(String title, ChangeListener changeListener)
	{
		super(title, EditorLayout.skin);
		this.changeListener = changeListener;

		pathDialog = new TexturePathDialog();

		TextButton pathButton = new TextButton("configure path", EditorLayout.skin);
		pathButton.addListener(new PathClickListener(this));

		add(pathButton).expandX();
	}

	/** set the path and path type to be represented by this control */
	public final void setPath(String path, SlotGrid pathType)
	{
		// A null path gives no texture item, and in that case the configure button does nothing.
		if (path != null)
		{
			// look up the texture item for the resource at this path
			applyPath(TextureChooserDialog.obtainItem(ResourceLoader.findResource(path)), pathType);
		} else
		{
			applyPath((TextureItem) null, pathType);
		}
	}

	/** set the path and path type to be represented by this control */
	private void applyPath(TextureItem path, SlotGrid pathType)
	{
		this.path = path;
		this.pathType = pathType;
	}

	public final SlotGrid getPathType()
	{
		return pathType;
	}
}
