package com.brimeno.shoot.util.gl;

import org.lwjgl.opengl.GL15;

/** Usage hint given to glBufferData for a vertex buffer object: filled once, or refilled often. */
public enum VBODrawType {
    STATIC_DRAW (GL15.GL_STATIC_DRAW),
    DYNAMIC_DRAW (GL15.GL_DYNAMIC_DRAW)
	;
	
	private int glType;
	
	private VBODrawType (int glType) {
		this.glType = glType;
	}

	/**
	 * Value for the usage argument of glBufferData.
	 */
	public final int getGlType() {
		return glType;
	}
}
