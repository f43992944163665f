/*
 * Orders TileEntity objects for sorting: lower layer first, and within the same layer lower id
 * first.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.editor.model.entity.TileEntity;

import java.util.Comparator;

final class EntityComparator implements Comparator
{
	private EditorMap editorMap;

	EntityComparator(EditorMap editorMap)
	{

	}

	/**
	 * Same ordering as compare, taking typed arguments.
	 */
	private static int compareLayers(TileEntity entity1, TileEntity entity2)
	{
		if (entity1.getLayer() < entity2.getLayer())
		{
			return -1;
		}
		else if (entity1.getLayer() > entity2.getLayer())
		{
			return 1;
		}
		else // equal
		{
			if (entity1.getId() < entity2.getId())
			{
				return -1;
			}
			else
			// id1 >= id2
			{
				return 1;
			}
		}
	}

	@Override
	public final int compare(Object object1, Object object2)
	{
		// Every compared element must be a TileEntity, or the cast throws ClassCastException.
		// Example: layers 1 and 2 give -1; equal layers with ids 5 and 3 give 1.
		TileEntity e1 = (TileEntity) object1;
		TileEntity e2 = (TileEntity) object2;

		if (e1.getLayer() < e2.getLayer())
		{
			return -1;
		}
		else if (e1.getLayer() > e2.getLayer())
		{
			return 1;
		}
		else
		// Entity layer of e1 is equal to e2
		{
			if (e1.getId() < e2.getId())
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
	}
}
