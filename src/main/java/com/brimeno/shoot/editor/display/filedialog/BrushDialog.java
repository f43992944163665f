/*
 * Brush variant of the file picker: it lists brush files from the groups of a ResourcePalette, one
 * folder per group, and handles the .xml extension for display and for the returned path.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.brimeno.shoot.editor.model.palette.ResourceGroup;
import com.brimeno.shoot.editor.model.palette.ResourceItem;
import com.brimeno.shoot.editor.model.palette.ResourcePalette;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceEntryType;

import java.util.ArrayList;
import java.util.List;

public final class BrushDialog extends FileDialog
{
	private ResourcePalette editorModel;
	
	public BrushDialog(Skin skin)
	{
		super(skin);
	}

	/**
	 * The palette must be stored before super.open, because open calls loadEntries, which reads
	 * it; this entry point always opens in mode 2, the save-as mode.
	 */
	public final void open(ResourcePalette editorModel, FileDialogCallback callback)
	{
		this.editorModel=editorModel;
		super.open(2, callback);
	}

	@Override
	protected final void loadEntries()
	{
		ResourceGroup[] groups=editorModel.getGroups();
		ArrayList<ResourceEntry> entries=new ArrayList<ResourceEntry>();
		for(int i=0;i<groups.length;++i)
		{
			ResourceGroup group=groups[i];
			String path=group.getResource().path;
			addPath(path);
			// One list is reused for every group; this works because addEntries copies its
			// elements instead of keeping the list.
			entries.clear();
			
			List<ResourceItem> items=group.getItems();
			for(ResourceItem item : items)
			{
				ResourceEntry entry=item.getResource();
				// Classpath entries are left out, so only entries of other types are offered.
				if(entry.type!=ResourceEntryType.CLASSPATH)
					entries.add(item.getResource());
			}
			
			addEntries(path, entries);
		}
	}
	
	@Override
	protected final String stripExtension(String name)
	{
		// Assumes every listed name ends with ".xml" in any case or contains ".xml"; if it does
		// not, lastIndexOf returns -1 and substring throws.
		int end=name.regionMatches(true, name.length()-4, ".xml", 0, 4)?name.length()-4:name.lastIndexOf(".xml");
		// For example, Fire.XML matches case-insensitively at the end and yields Fire.
		return name.substring(0, end);
	}
	
	@Override
	protected final String addExtension(String name)
	{
		// The check is case-insensitive, so fire.XML is kept as it is while fire becomes fire.xml.
		if(!name.toLowerCase().endsWith(".xml"))
			name+=".xml";
		return name;
	}

	@Override
	protected final String getTitle(int mode)
	{
		switch(mode)
		{
		case 0:return "Open a brush";
		case 1:return "Save the brush";
		case 2:return "Save the brush as ...";
		default:return "";
		}
	}
}
