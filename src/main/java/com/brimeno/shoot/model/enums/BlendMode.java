package com.brimeno.shoot.model.enums;

import static org.lwjgl.opengl.GL11.GL_ONE;
import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_COLOR;
import static org.lwjgl.opengl.GL11.GL_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_ZERO;

/**
 * Blend mode selectors
 * 
 * <p>Each mode holds the source and destination factors passed to glBlendFunc</p>
 *
 */
public enum BlendMode
{
	/**
	 * without blend
	 */
	OFF(GL_ZERO, GL_ZERO),
	/**
	 * Normal blend mode: interpolation between destination and source
	 */
	NORMAL(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA),
	/**
	 * Additive blend: source weighted by its alpha added to destination
	 */
	BURN(GL_SRC_ALPHA, GL_ONE),
	/**
	 * Screen-like blend: source added to destination scaled by the inverse source color
	 */
	LIGHT(GL_ONE, GL_ONE_MINUS_SRC_COLOR);
	
	private int srcFactor;
	private int dstFactor;
	
	/**
	 * Factors are GL11 constants, fixed per constant, and passed unchanged to glBlendFunc.
	 */
	private BlendMode(int srcFactor, int dstFactor)
	{
		this.srcFactor = srcFactor;
		this.dstFactor = dstFactor;
	}

	/**
	 * Source factor for glBlendFunc
	 * 
	 * @return Source Factor
	 */
	public final int getSrcFactor()
	{
		return srcFactor;
	}

	/**
	 * Destination factor for glBlendFunc
	 * 
	 * @return Destination Factor
	 */
	public final int getDstFactor()
	{
		return dstFactor;
	}
	
	/**
	 * Returns the constant names in declaration order, one per mode; index i matches values()[i].
	 */
	public static String[] getAsStrings()
	{
		BlendMode[] modes = BlendMode.values();
		String[] result = new String[modes.length];
		for(int i=0; i<modes.length; i++)
		{
			result[i] = modes[i].toString();
		}
		return result;
	}
}
