/*
 * Keeps a Java byte array as the editable data for a single-component byte attribute. Whenever the
 * sync hook runs, it copies the front of that array into a direct ByteBuffer. The constructor
 * accepts only types whose GL data type is GL_BYTE, and of the GLBufferType values that is
 * BYTE1_ATTRIB alone.
 */
package com.brimeno.shoot.util.gl;

import static org.lwjgl.opengl.GL11.GL_BYTE;
import static org.lwjgl.opengl.GL20.glVertexAttribPointer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteGLBuffer extends AbstractGLBuffer {

	private ByteBuffer byteBuffer;
	private byte[] data;
	
	@SuppressWarnings("unused")
	private ByteGLBuffer(boolean dynamic, GLBufferType type) {
		this(dynamic, type, false);
	}

	private ByteGLBuffer(boolean dynamic, GLBufferType type, boolean shortType) {
		super(dynamic, type, false);
		if (type.getGlDataType() != GL_BYTE) {
			throw new RuntimeException("ByteGLBuffer should manipulate GL_BYTE only: " + type);
		}
	}

	@Override
	protected void wrapByteBuffer(ByteBuffer byteBuffer, int minSize, boolean copyOldData) {
		// A smaller size keeps only the first minSize old values.
		byte[] newData = new byte[minSize]; 
		if (copyOldData) {
			// Keeps at most minSize old bytes; for example, growing from 100 to 256 keeps all 100
			// and leaves the remaining 156 at zero.
			System.arraycopy(data, 0, newData, 0, Math.min(data.length, minSize));
		}
		data = newData;

		byteBuffer.rewind();
		// Writes the resized array into the direct buffer from position 0, then rewinds so later
		// reads start at the first byte.
		byteBuffer.put(data); 
		byteBuffer.rewind();
		this.byteBuffer = byteBuffer;
	}
	
	private ByteBuffer uploadBytes(int nbElements) {
		byteBuffer.rewind();
		// nbElements counts bytes here, and the limit stops GL readers at the last synced byte.
		byteBuffer.limit(nbElements);
		byteBuffer.put(data, 0, nbElements); 
		byteBuffer.rewind();
		return byteBuffer;
	}

	@Override
	protected void setAttribPointer(GLBufferType glBufferType, Buffer buffer, int attribIndex) {
		ByteBuffer byteBuffer = (ByteBuffer)buffer;
		glVertexAttribPointer(attribIndex, glBufferType.getGlNbComponents(), false, false, 0, byteBuffer);
	}
	
	private static void failUnsupported(GLBufferType glBufferType) {
		throw new RuntimeException("Unsupported buffer type:" + glBufferType);
	}

	private static void bindByteAttribute(GLBufferType glBufferType, ByteBuffer byteBuffer, int attribIndex) {
		glVertexAttribPointer(attribIndex, glBufferType.getGlNbComponents(), false, false, 0, byteBuffer);
	}

	@Override
	protected void setPointer(GLBufferType glBufferType, Buffer buffer) {
		switch (glBufferType) {
			default: 	throw new RuntimeException("Unsupported buffer type:" + glBufferType);
		}
	}

	@Override
	protected Buffer syncBuffer(int nbElements) {
		return uploadBytes(nbElements);
	}
}
