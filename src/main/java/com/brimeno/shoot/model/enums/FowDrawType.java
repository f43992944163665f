package com.brimeno.shoot.model.enums;

public enum FowDrawType
{
	BOTH(0),
	VISIBLE_ONLY(1),
	INVISIBLE_ONLY(2);
	
	private int value;

	/**
	 * Creates a Fog of War display option
	 * 
	 * @param value Numerical representation of display option
	 */
	private FowDrawType(int value)
	{
		this.value = value;
	}

	/**
	 * Gets numeric value of this particular fow visibility configuration
	 * 
	 * @return Numeric value of this option
	 */
	public final int getValue()
	{
		return value;
	}
	
	/**
	 * Constant names in declaration order; entries are the enum names, not the numeric values.
	 */
	public static String[] getAsStrings()
	{
		FowDrawType[] values = FowDrawType.values();
		String[] result = new String[values.length];
		for(int i=0; i<values.length; i++)
		{
			result[i] = values[i].toString();
		}
		return result;
	}
}
