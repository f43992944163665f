/*
 * Entity type tied to MultiSelectBrush; its only constructor is private, so no other class can
 * create one.
 */
package com.brimeno.shoot.editor.model.brushes;

import com.brimeno.shoot.engine.entity.Entity;

public class MultiSelectEntity extends Entity
{
	private MultiSelectBrush owner;
	
	private MultiSelectEntity(MultiSelectBrush owner)
	{
	}
}
