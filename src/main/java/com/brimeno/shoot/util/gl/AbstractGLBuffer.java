/*
 * Holds per-vertex array data (positions, texture coordinates, colors) in a native ByteBuffer and
 * hands it to OpenGL either as a VBO or as a client-side array. The subclass owns the typed copy:
 * allocate sizes the native buffer and calls wrapByteBuffer so the subclass can build its typed
 * array and view over that memory, and later syncBuffer copies the typed data into the view before
 * GL reads it. In VBO mode allocate creates the GL buffer object, and bind can re-upload it and
 * sets pointers as offsets into it; otherwise bind passes the synced typed buffer through
 * setPointer or setAttribPointer. useAttribArray picks GL20 attribute arrays over GL11 client
 * states, and disableAttributes undoes the matching enable.
 */
package com.brimeno.shoot.util.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

/**
 * Helper for OpenGL arrays elements data: vertex, texture coord, ...
 */
public abstract class AbstractGLBuffer {

	/**
	 * Usage hint given to glBufferData; it is only read when the VBO is created, so it must be set
	 * before allocate to have effect.
	 */
	private VBODrawType drawType;

	private GLBufferType bufferType;

	/**
	 * Size in components, not elements or bytes: 100 elements of a 2-component type give 200, and
	 * 400 bytes for 2-byte shorts.
	 */
	private int bufferSize;

	private ByteBuffer byteBuffer;

	/**
	 * False until the first allocate, which tells wrapByteBuffer whether there is old data to
	 * carry over.
	 */
	private boolean allocated = false;

	private boolean useVbo;

	/**
	 * Zero means no GL buffer object has been generated yet.
	 */
	private int vboId;

	private boolean useAttribArray;

	/**
	 * Only read when useAttribArray is true.
	 */
	private int attribIndex;
	
	private AbstractGLBuffer(boolean useVbo, GLBufferType bufferType) {
		// Delegates with attribute arrays turned off, so the GL11 client-state path is used.
		this(useVbo, bufferType, false);
	}
	
	public AbstractGLBuffer(boolean useVbo, GLBufferType type, boolean useAttribArray) {
		this.useVbo = useVbo;
		this.vboId = 0;

		this.bufferType = type;
		this.useAttribArray = useAttribArray;

		this.drawType = VBODrawType.DYNAMIC_DRAW;
	}

	public final void setDrawType(VBODrawType drawType) {
		this.drawType = drawType;
	}
	
	public final void setAttribIndex(int index) {
		this.attribIndex = index;
	}

	/**
	 * Only read by allocate and bind, so a change takes effect at the next call of either; a GL
	 * buffer object is only generated inside allocate.
	 */
	public final void enableVbo(boolean enable) {
		this.useVbo = enable;
	}

	public final void allocate(int nbElements) {
		bufferSize  = nbElements * bufferType.getGlNbComponents();
		ByteBuffer newByteBuffer = BufferUtils.createByteBuffer(bufferSize * bufferType.getNbBytesPerComponent());
		// The old allocated flag is passed before it is set, so on the first call the subclass has
		// no previous data to copy.
		wrapByteBuffer(newByteBuffer, bufferSize, allocated);
		byteBuffer = newByteBuffer;
		allocated = true;

		if (useVbo) {
			// allocate OpenGL VBO.
			if (vboId != 0) {
				// Reallocating frees the previous GL buffer before generating a new one, so each
				// allocate leaves one buffer object.
				GL15.glDeleteBuffers(vboId);
			}
			vboId = GL15.glGenBuffers();
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
			// The whole native buffer is uploaded: the subclass writes through its own view, which
			// leaves this ByteBuffer's position at zero.
			GL15.glBufferData(GL15.GL_ARRAY_BUFFER, byteBuffer, drawType.getGlType());
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
		}
	}

	protected abstract void wrapByteBuffer(ByteBuffer newByteBuffer, int bufferSize, boolean allocated);

	private void uploadVbo() {
		// allocate OpenGl VBO.
		if (vboId != 0) {
			GL15.glDeleteBuffers(vboId);
		}
		vboId = GL15.glGenBuffers();
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, byteBuffer, drawType.getGlType());
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
	}
	
	private void uploadSubData() {
		syncBuffer(bufferSize);
		GL15.glBufferSubData(GL15.GL_ARRAY_BUFFER, 0, byteBuffer);
	}

	private Buffer syncBufferView(int nbElements) {
		return syncBuffer(nbElements);
	}

	/**
	 * The argument is a count of components despite its name; implementations copy that many
	 * values from their typed data into the native memory and return the view GL should read.
	 */
	protected abstract Buffer syncBuffer(int nbElements);
	private Buffer currentBuffer() {
		return syncBuffer(bufferSize);
	}

	public final void dispose() {
		// delete OpenGl VBO.
		if (vboId != 0) {
			// The id is kept after deletion, so it still reads as non-zero afterwards.
			GL15.glDeleteBuffers(vboId);
		}
	}
	
	/**
	 * Must match the mode used by bind, since it disables either the attribute index or the client
	 * state of this buffer type.
	 */
	public final void disableAttributes() {
		if (useAttribArray) {
			GL20.glDisableVertexAttribArray(attribIndex);
		} else {
			GL11.glDisableClientState(bufferType.getGlArrayType());
		}
	}
	
	
	
	/**
	 * nbElements is only used on the client-array path; the VBO path syncs and uploads the full
	 * bufferSize.
	 */
	public final void bind(boolean syncBuffer, int nbElements) {
		if (useVbo) {
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
			if (syncBuffer) {
				// syncBuffer writes into memory shared with byteBuffer, so the following
				// glBufferSubData sends the freshly copied values.
				syncBuffer(bufferSize);
				GL15.glBufferSubData(GL15.GL_ARRAY_BUFFER, 0, byteBuffer);
			}

			if (useAttribArray) {
				GL20.glEnableVertexAttribArray(attribIndex);
				// With an array buffer bound, the final argument is a byte offset into it, not a
				// pointer, so the data starts at the buffer's beginning.
				GL20.glVertexAttribPointer(attribIndex, bufferType.getGlNbComponents(), bufferType.getGlDataType(), false, 0, 0);
			} else {
				GL11.glEnableClientState(bufferType.getGlArrayType());
				switch (bufferType) {
				case VERTEX:
					GL11.glVertexPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
					break;
				case TEXTURE_COORD:
					GL11.glTexCoordPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
					break;
				case COLOR:
					GL11.glColorPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
					break;
                default:
                    throw new RuntimeException("Unsupported buffer type (VBO):" + bufferType);
				}
			}
			// GL records the bound buffer with each pointer call, so unbinding here leaves the
			// pointers valid while freeing the binding for later client-array calls.
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
		} else {
			if (useAttribArray) {
				GL20.glEnableVertexAttribArray(attribIndex);
				// Only the first nbElements elements are synced and exposed: 3 elements of a
				// 2-component type give a 6-value view.
				setAttribPointer(bufferType, syncBufferView(nbElements * bufferType.getGlNbComponents()), attribIndex);
			} else {
				GL11.glEnableClientState(bufferType.getGlArrayType());
				setPointer(bufferType, syncBufferView(nbElements * bufferType.getGlNbComponents()));
			}
		}
	}
	
	/**
	 * Same sequence as the VBO branch of bind.
	 */
	private void bindVboPointers(boolean syncBuffer) {
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
		if (syncBuffer) {
			syncBuffer(bufferSize);
			GL15.glBufferSubData(GL15.GL_ARRAY_BUFFER, 0, byteBuffer);
		}

		if (useAttribArray) {
			GL20.glEnableVertexAttribArray(attribIndex);
			GL20.glVertexAttribPointer(attribIndex, bufferType.getGlNbComponents(), bufferType.getGlDataType(), false, 0, 0);
		} else {
			GL11.glEnableClientState(bufferType.getGlArrayType());
			switch (bufferType) {
			case VERTEX:
				GL11.glVertexPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
				break;
			case TEXTURE_COORD:
				GL11.glTexCoordPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
				break;
			case COLOR:
				GL11.glColorPointer(bufferType.getGlNbComponents(), bufferType.getGlDataType(), 0, 0);
				break;
            default:
                throw new RuntimeException("Unsupported buffer type (VBO):" + bufferType);
			}
		}
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
	}
	
	/**
	 * Same sequence as the client-array branch of bind, calling syncBuffer directly.
	 */
	private void bindClientArrays(int nbElements) {
		if (useAttribArray) {
			GL20.glEnableVertexAttribArray(attribIndex);
			setAttribPointer(bufferType, syncBuffer(nbElements * bufferType.getGlNbComponents()), attribIndex);
		} else {
			GL11.glEnableClientState(bufferType.getGlArrayType());
			setPointer(bufferType, syncBuffer(nbElements * bufferType.getGlNbComponents()));
		}
	}

	protected abstract void setPointer(GLBufferType bufferType, Buffer buff);

	protected abstract void setAttribPointer(GLBufferType bufferType, Buffer buff, int index);
	
}
