/*
 * Keeps a public float array that callers such as SpriteBatch2 write vertex data into directly,
 * plus a FloatBuffer view over a direct ByteBuffer. On each sync, the first nbElements floats are
 * copied into that view. wrapByteBuffer, syncBuffer, setPointer and setAttribPointer implement the
 * base class's hooks. Only GL_FLOAT types (VERTEX, TEXTURE_COORD and COLOR) pass the constructor
 * check.
 */
package com.brimeno.shoot.util.gl;

import static org.lwjgl.opengl.GL11.GL_FLOAT;
import static org.lwjgl.opengl.GL11.glColorPointer;
import static org.lwjgl.opengl.GL11.glTexCoordPointer;
import static org.lwjgl.opengl.GL11.glVertexPointer;
import static org.lwjgl.opengl.GL20.glVertexAttribPointer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class FloatGLBuffer extends AbstractGLBuffer {

	private FloatBuffer floatBuffer;
	public float[] data;
	
	public FloatGLBuffer(boolean dynamic, GLBufferType type) {
		this(dynamic, type, false);
	}

	private FloatGLBuffer(boolean dynamic, GLBufferType type, boolean shortType) {
		super(dynamic, type, false);
		if (type.getGlDataType() != GL_FLOAT) {
			throw new RuntimeException("FloatGLBuffer should manipulate GL_FLOAT only: " + type);
		}
	}
	
	@Override
	protected void wrapByteBuffer(ByteBuffer byteBuffer, int minSize, boolean copyOldData) {
		float[] newData = new float[minSize]; 
		// The view shares storage with byteBuffer, so floats put through it land in the bytes GL
		// reads.
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		
		if (copyOldData) { 
			// Copies min(old length, minSize) floats; when copyOldData is false, the new array
			// stays all zeros.
			System.arraycopy(data, 0, newData, 0, Math.min(data.length, minSize));
		}
		floatBuffer.put(newData);
		
		data = newData;
		this.floatBuffer = floatBuffer;
	}
	
	private FloatBuffer uploadFloats(int nbElements) {
		floatBuffer.rewind();
		// The limit is counted in floats; rewinding after the put makes GL start at the first
		// float.
		floatBuffer.limit(nbElements);
		floatBuffer.put(data, 0, nbElements); 
		floatBuffer.rewind();
		return floatBuffer;
	}
	
	private static void bindClientPointer(GLBufferType glBufferType, FloatBuffer floatBuffer) {
		switch (glBufferType) {
		case VERTEX: glVertexPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
		case TEXTURE_COORD: glTexCoordPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
		case COLOR: glColorPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
		default: throw new RuntimeException("Unsupported buffer type:" + glBufferType);
		}
	}
	
	private static void bindAttributePointer(GLBufferType glBufferType, FloatBuffer floatBuffer, int attribIndex) {
		glVertexAttribPointer(attribIndex, glBufferType.getGlNbComponents(), false, 0, floatBuffer); 
	}

	@Override
	protected void setAttribPointer(GLBufferType glBufferType, Buffer buffer, int attribIndex) {
		FloatBuffer floatBuffer = (FloatBuffer)buffer;
		glVertexAttribPointer(attribIndex, glBufferType.getGlNbComponents(), false, 0, floatBuffer); 
	}

	@Override
	protected void setPointer(GLBufferType glBufferType, Buffer buffer) {
		FloatBuffer floatBuffer = (FloatBuffer)buffer;
		// Picks the fixed-function pointer call that matches the type, with its component count
		// and stride 0 for tightly packed data; any other type throws.
		switch (glBufferType) {
			case VERTEX: glVertexPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
			case TEXTURE_COORD: 
				glTexCoordPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
			case COLOR: glColorPointer(glBufferType.getGlNbComponents(), 0, floatBuffer); break;
			default: throw new RuntimeException("Unsupported buffer type:" + glBufferType);
		}
	}

	@Override
	protected Buffer syncBuffer(int nbElements) {
		return uploadFloats(nbElements);
	}
}
