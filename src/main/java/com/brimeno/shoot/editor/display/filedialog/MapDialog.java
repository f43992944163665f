/*
 * Map variant of the file picker: it walks the maps folder and its subfolders and offers every
 * file ending in .map, with one path box item per folder.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

public final class MapDialog extends FileDialog
{
	public MapDialog(Skin skin)
	{
		super(skin);
	}

	@Override
	protected final void loadEntries()
	{
		collectMaps("/maps", null);
	}
	
	/**
	 * The folder is added before its subfolders, giving a depth-first order of paths; the root is
	 * listed through listLocalAndHome and each subfolder through its own entry.
	 */
	private void collectMaps(String path, ResourceEntry entry)
	{
		addPath(path);
		ArrayList<ResourceEntry> entries=new ArrayList<ResourceEntry>();
		List<ResourceEntry> list;
		if(entry!=null)
			list=ResourceLoader.listDirectory(entry);
		else
			list=ResourceLoader.listLocalAndHome(path);
		for(ResourceEntry e : list)
		{
			if(!e.directory)
			{
				// The check is case-sensitive, which guarantees that stripExtension finds .map in
				// every listed name.
				if(!e.name.endsWith(".map"))
					continue;
				entries.add(e);
			}
			else
			{
				collectMaps(e.path, e);
			}
		}
		
		addEntries(path, entries);
	}

	@Override
	protected final String stripExtension(String name)
	{
		return name.substring(0, name.lastIndexOf(".map"));
	}
	
	@Override
	protected final String addExtension(String name)
	{
		// For example, level1 becomes level1.map, while LEVEL1.MAP stays unchanged.
		if(!name.toLowerCase().endsWith(".map"))
			name+=".map";
		return name;
	}
	
	@Override
	protected final String getTitle(int mode)
	{
		switch(mode)
		{
		case 0:return "Open a map";
		case 1:return "Save the map";
		case 2:return "Save the map as ...";
		default:return "";
		}
	}
}
