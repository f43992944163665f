/*
 * Describes each vertex buffer kind by its client-array enum, GL data type, component count and
 * bytes per component. The buffer classes check the data type and read the component count for
 * their pointer calls. For example, COLOR takes 4 × 4 = 16 bytes per vertex.
 */
package com.brimeno.shoot.util.gl;

import org.lwjgl.opengl.GL11;

/** Kinds of vertex attribute buffers (positions, tex coords, colors, single-component attributes). */
public enum GLBufferType {
    VERTEX (GL11.GL_VERTEX_ARRAY, 		GL11.GL_FLOAT, 	2, Float.BYTES),
    TEXTURE_COORD (GL11.GL_TEXTURE_COORD_ARRAY, 	GL11.GL_FLOAT, 	2, Float.BYTES),
    COLOR (GL11.GL_COLOR_ARRAY, 		GL11.GL_FLOAT, 	4, Float.BYTES),
    /**
     * The two single-component kinds carry 0 where the others have a client-array enum.
     */
    SHORT1_ATTRIB (0, 			GL11.GL_SHORT, 	1, Short.BYTES),
    BYTE1_ATTRIB (0, 			GL11.GL_BYTE, 	1, 1)
	;
	
	private int glArrayType;
	private int glDataType;
	private int glNbComponents;
	private int nbBytesPerComponent;
	
	private GLBufferType (int glArrayType, int glDataType, int glNbComponents, int nbBytesPerComponent) {
		this.glArrayType = glArrayType;
		this.glDataType = glDataType;
		this.glNbComponents = glNbComponents;
		this.nbBytesPerComponent = nbBytesPerComponent;
	}

	public int getGlArrayType() {
		return glArrayType;
	}
	
	public int getGlDataType() {
		return glDataType;
	}
	
	public int getGlNbComponents() {
		return glNbComponents;
	}
	
	public int getNbBytesPerComponent() {
		return nbBytesPerComponent;
	}
}
