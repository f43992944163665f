/*
 * Manages one float vertex array (positions, texture coordinates or colors, chosen by a GL array
 * enum). The data lives in a Java float array mirrored into a direct buffer and is bound either
 * from a VBO or straight from client memory. When dynamic is set, allocate creates a
 * GL_DYNAMIC_DRAW buffer object, and bind can refresh it with glBufferSubData before pointing GL
 * at offset 0. Otherwise bind copies only the needed floats into the direct buffer and hands that
 * to GL. useAttribArray chooses between generic attributes at attribIndex and fixed-function
 * client states, and unbind follows the same choice.
 */
package com.brimeno.shoot.util.gl;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

public final class VertexAttribBuffer {

	private int bufferId;
	/**
	 * When true, bind reads from the VBO in bufferId; when false, it reads from the client-side
	 * floatBuffer.
	 */
	private boolean dynamic;
	private boolean allocated = false;
	private boolean useAttribArray;
	private float[] data;
	private ByteBuffer byteBuffer;
	private FloatBuffer floatBuffer;
	/**
	 * A GL array enum such as GL_VERTEX_ARRAY; it selects both the client state to enable and the
	 * component count (2 or 4).
	 */
	private int type;
	// Attribute-array slot (only meaningful when useAttribArray).
	private int attribIndex;

	private VertexAttribBuffer(boolean dynamic, int type) {
		this(dynamic, type, false);
	}

	private VertexAttribBuffer(boolean dynamic, int type, boolean shortNotByte) {
		this.dynamic = dynamic;
		this.bufferId = 0;
		this.type = type;
		this.useAttribArray = false;
	}

	private void setAttribIndex(int attribIndex) {
		this.attribIndex = attribIndex;
	}

	private void setDynamic(boolean desired) {
		dynamic = desired;
	}

	private void allocate(int size) {
		// size counts floats, so the byte buffer holds size * 4 bytes; for example, 2000 floats
		// take 8000 bytes.
		byteBuffer = BufferUtils.createByteBuffer(size * 4);
		FloatBuffer newFloatBuffer = byteBuffer.asFloatBuffer();

		float[] newData = new float[size];
		if (allocated) {
			// On reallocation, every old float is carried into the new array.
			System.arraycopy(data, 0, newData, 0, data.length);
		}
		// Copy data to buffers
		newFloatBuffer.put(newData);

		data = newData;
		floatBuffer = newFloatBuffer;

		// Finally
		allocated = true;

		if (dynamic) {

			if (bufferId != 0) {
				glDeleteBuffers(bufferId);
			}
			// Create a new one
			bufferId = glGenBuffers();
			// Finally, upload to vbo
			glBindBuffer(GL_ARRAY_BUFFER, bufferId);
			// The earlier put went through the float view, so byteBuffer's own position is still 0
			// and all size * 4 bytes are uploaded as the initial store.
			glBufferData(GL_ARRAY_BUFFER, byteBuffer, GL_DYNAMIC_DRAW);
			glBindBuffer(GL_ARRAY_BUFFER, 0);
		}
	}

	private void upload() {
		if (bufferId != 0) {
			// Each call deletes and regenerates the buffer object, so bufferId changes on every
			// upload.
			glDeleteBuffers(bufferId);
		}
		// Create a new one
		bufferId = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, bufferId);
		glBufferData(GL_ARRAY_BUFFER, byteBuffer, GL_DYNAMIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
	}

	private void uploadSubData() {
		prepareFullBuffer();
		// Writes to whatever buffer is currently bound to GL_ARRAY_BUFFER, so the caller must bind
		// bufferId first.
		glBufferSubData(GL_ARRAY_BUFFER, 0, byteBuffer);
	}

	private FloatBuffer prepareFloatBuffer(int nbElements) {
		floatBuffer.rewind();
		// nbElements counts floats and must not exceed data.length, or limit throws
		// IllegalArgumentException; rewinding after the put makes GL read from the first float.
		floatBuffer.limit(nbElements);
		floatBuffer.put(data, 0, nbElements);
		floatBuffer.rewind();
		return floatBuffer;
	}

	private FloatBuffer prepareFullBuffer() {
		return prepareFloatBuffer(data.length);
	}

	private void dispose() {
		if (bufferId != 0) {
			glDeleteBuffers(bufferId);
		}
	}

	private void unbind() {
		if (useAttribArray) {
			// Follows the branch that bind took, because the attribute array and the client state
			// are separate switches in GL.
			glDisableVertexAttribArray(attribIndex);
		} else {
			glDisableClientState(type);
		}
	}

	private void bind(boolean dispose, int nbElements) {

		// Pointers set with offset 0 while the VBO is bound keep referring to it after
		// GL_ARRAY_BUFFER is unbound at the end.
		if (dynamic) {
			glBindBuffer(GL_ARRAY_BUFFER, bufferId);
			if (dispose) {
				prepareFullBuffer();
				glBufferSubData(GL_ARRAY_BUFFER, 0, byteBuffer);
			}
			if (useAttribArray) {
				glEnableVertexAttribArray(attribIndex);
				switch (type) {
				case GL_TEXTURE_COORD_ARRAY:
				case GL_VERTEX_ARRAY:
					glVertexAttribPointer(attribIndex, 2, GL_FLOAT, false, 0, 0);
					break;
				case GL_COLOR_ARRAY:
					glVertexAttribPointer(attribIndex, 4, GL_FLOAT, false, 0, 0);
					break;
				}
			} else {
				glEnableClientState(type);
				switch (type) {
				case GL_VERTEX_ARRAY:
					glVertexPointer(2, GL_FLOAT, 0, 0);
					break;
				case GL_TEXTURE_COORD_ARRAY:
					glTexCoordPointer(2, GL_FLOAT, 0, 0);
					break;
				case GL_COLOR_ARRAY:
					glColorPointer(4, GL_FLOAT, 0, 0);
					break;
				}
			}
			glBindBuffer(GL_ARRAY_BUFFER, 0);

		} else {
			if (useAttribArray) {
				glEnableVertexAttribArray(attribIndex);
				switch (type) {
				case GL_TEXTURE_COORD_ARRAY:
				case GL_VERTEX_ARRAY:
					// nbElements counts vertices here; for example, 10 vertices copy 20 floats for
					// positions and 40 for colors.
					glVertexAttribPointer(attribIndex, 2, false, 0, prepareFloatBuffer(nbElements * 2));
					break;
				case GL_COLOR_ARRAY:
					glVertexAttribPointer(attribIndex, 4, false, 0, prepareFloatBuffer(nbElements * 4));
					break;
				}
			} else {
				glEnableClientState(type);
				switch (type) {
				case GL_VERTEX_ARRAY:
					glVertexPointer(2, 0, prepareFloatBuffer(nbElements * 2));
					break;
				case GL_TEXTURE_COORD_ARRAY:
					glTexCoordPointer(2, 0, prepareFloatBuffer(nbElements * 2));
					break;
				case GL_COLOR_ARRAY:
					glColorPointer(4, 0, prepareFloatBuffer(nbElements * 4));
					break;
				}
			}
		}
	}

	private void bindAll(boolean dispose) {
		// Does the same as the dynamic branch of bind without checking dynamic, so bufferId must
		// already hold a generated buffer.
		glBindBuffer(GL_ARRAY_BUFFER, bufferId);
		if (dispose) {
			prepareFullBuffer();
			glBufferSubData(GL_ARRAY_BUFFER, 0, byteBuffer);
		}
		if (useAttribArray) {
			glEnableVertexAttribArray(attribIndex);
			switch (type) {
			case GL_TEXTURE_COORD_ARRAY:
			case GL_VERTEX_ARRAY:
				glVertexAttribPointer(attribIndex, 2, GL_FLOAT, false, 0, 0);
				break;
			case GL_COLOR_ARRAY:
				glVertexAttribPointer(attribIndex, 4, GL_FLOAT, false, 0, 0);
				break;
			}
		} else {
			glEnableClientState(type);
			switch (type) {
			case GL_VERTEX_ARRAY:
				glVertexPointer(2, GL_FLOAT, 0, 0);
				break;
			case GL_TEXTURE_COORD_ARRAY:
				glTexCoordPointer(2, GL_FLOAT, 0, 0);
				break;
			case GL_COLOR_ARRAY:
				glColorPointer(4, GL_FLOAT, 0, 0);
				break;
			}
		}
		glBindBuffer(GL_ARRAY_BUFFER, 0);
	}

	private void bindPointers(int nbElements) {
		// Does the same as the client-memory branch of bind, copying nbElements * 2 or * 4 floats
		// before setting the pointer.
		if (useAttribArray) {
			glEnableVertexAttribArray(attribIndex);
			switch (type) {
			case GL_TEXTURE_COORD_ARRAY:
			case GL_VERTEX_ARRAY:
				glVertexAttribPointer(attribIndex, 2, false, 0, prepareFloatBuffer(nbElements * 2));
				break;
			case GL_COLOR_ARRAY:
				glVertexAttribPointer(attribIndex, 4, false, 0, prepareFloatBuffer(nbElements * 4));
				break;
			}
		} else {
			glEnableClientState(type);
			switch (type) {
			case GL_VERTEX_ARRAY:
				glVertexPointer(2, 0, prepareFloatBuffer(nbElements * 2));
				break;
			case GL_TEXTURE_COORD_ARRAY:
				glTexCoordPointer(2, 0, prepareFloatBuffer(nbElements * 2));
				break;
			case GL_COLOR_ARRAY:
				glColorPointer(4, 0, prepareFloatBuffer(nbElements * 4));
				break;
			}
		}
	}

}
