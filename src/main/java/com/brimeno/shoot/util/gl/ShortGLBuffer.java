/*
 * Stores 16-bit array data as a Java short[] master copy plus a ShortBuffer view over the base
 * class's native memory. wrapByteBuffer rebuilds both on each allocate, carrying old values over,
 * and syncBuffer copies a prefix of the array into the view just before GL reads it. Construction
 * rejects any buffer type whose GL data type is not GL_SHORT, and the two pointer methods send the
 * view to the GL11 client pointers or to a GL20 attribute.
 */
package com.brimeno.shoot.util.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * Helper for OpenGL arrays of shorts.
 * 
 * Used for instance for vertex or texture coordinates.
 * 
 *
 */
public final class ShortGLBuffer extends AbstractGLBuffer {
	/**
	 * Length equals the base class's bufferSize, counted in components.
	 */
	private short[] data;

	private ShortBuffer shortView;

	private ShortGLBuffer(boolean useVbo, GLBufferType type) {
		this(useVbo, type, false);
	}
	
	private ShortGLBuffer(boolean useVbo, GLBufferType type, boolean useAttribArray) {
		super(useVbo, type, false);

		if (type.getGlDataType() != GL11.GL_SHORT) {
			throw new RuntimeException("ShortGLBuffer should manipulate GL_SHORT only: " + type);
		}
	}
	@Override
	protected final void wrapByteBuffer(ByteBuffer newByteBuffer, int bufferSize, boolean allocated) {

		short[] newData = new short[bufferSize];
		ShortBuffer newShortBuffer = newByteBuffer.asShortBuffer();

		// keep the previous content when reallocating
		if (allocated) {
			// Growing the buffer keeps the old values at the front; shrinking keeps the first
			// bufferSize of them.
			System.arraycopy(this.data, 0, newData, 0, Math.min(this.data.length, bufferSize));
		}

		// Writes zeros or the carried-over values into native memory; the put moves the view's
		// position to the end, which fillBuffer later rewinds.
		newShortBuffer.put(newData); 

		// Make it the buffer ready.
		data = newData;  
		shortView = newShortBuffer;
	}

	/**
	 * For 6 components: rewind, limit 6, copy data[0..5], rewind again, so GL sees position 0 and
	 * limit 6; a count above the view's capacity makes limit throw IllegalArgumentException.
	 */
	private ShortBuffer fillBuffer(int nbComponents) {
		shortView.rewind();
		shortView.limit(nbComponents);
		shortView.put(data, 0, nbComponents);
		shortView.rewind();
		return shortView;
	}

	private static void setShortClientPointer(GLBufferType bufferType, ShortBuffer buff) {
		switch (bufferType) {
		case VERTEX:
			GL11.glVertexPointer(bufferType.getGlNbComponents(), 0, buff);
			break;
		case TEXTURE_COORD:
			GL11.glTexCoordPointer(bufferType.getGlNbComponents(), 0, buff);
			break;
		default:
			throw new RuntimeException("Unsupported buffer type:" + bufferType);
		}
	}
	
	private static void setShortAttribPointer(GLBufferType bufferType, ShortBuffer buff, int attribIndex) {
		// Values are passed as signed and not normalized, with tightly packed stride 0.
		GL20.glVertexAttribPointer(attribIndex, bufferType.getGlNbComponents(), false, false, 0, buff);
	}


	@Override
	protected final void setAttribPointer(GLBufferType bufferType, Buffer buff, int attribIndex) {
		// The cast holds because the buffer handed in here comes from syncBuffer, which returns
		// shortView.
		ShortBuffer shortBuffer = (ShortBuffer)buff;
		setShortAttribPointer(bufferType, shortBuffer, attribIndex);		
	}
	@Override
	protected final void setPointer(GLBufferType bufferType, Buffer buff) { 
		ShortBuffer shortBuffer = (ShortBuffer)buff;
		setShortClientPointer(bufferType, shortBuffer);
	}

	@Override
	protected final Buffer syncBuffer(int nbElements) {
		return fillBuffer(nbElements);
	}

}
