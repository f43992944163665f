package com.brimeno.shoot.model.enums;

/**
 * Kind of a layer level
 * 
 */
public enum LayerLevelType
{
	/**
	 * STANDARD is the default type for levels built without an explicit type.
	 */
	STANDARD,
	AUTO_ILLUM,
	LIGHT,
}
