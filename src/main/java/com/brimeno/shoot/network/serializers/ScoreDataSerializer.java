/*
 * Wraps a Kryo FieldSerializer so the wrapped object's fields are deflate-compressed and carried
 * inside Kryo chunked framing. The constructor builds a fixed stream chain: Output to
 * DeflaterOutputStream to OutputChunked for writing, and InflaterInputStream over InputChunked for
 * reading. Both chains start on placeholder streams; each write or read resets its chain and
 * points its outer end at the caller's Output or Input. The buffers and the deflater are instance
 * state, so one instance handles one call at a time.
 */
package com.brimeno.shoot.network.serializers;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.InputChunked;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.io.OutputChunked;
import com.esotericsoftware.kryo.serializers.FieldSerializer;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class ScoreDataSerializer extends Serializer {
	private final Serializer wrappedSerializer;
	/**
	 * true selects raw deflate data without the zlib header and checksum, and it has to match
	 * between Deflater and Inflater.
	 */
	private boolean noHeaders = true;
	private int compressionLevel = Deflater.BEST_COMPRESSION;

	private OutputChunked chunkedOutput;
	private Deflater deflater;
	private DeflaterOutputStream deflaterStream;
	private Output output;

	private InputChunked chunkedInput;
	private Inflater inflater;
	private Input input;

	public ScoreDataSerializer(Kryo kryo, Class wrapped) {
		this(new FieldSerializer(kryo, wrapped));
	}

	private ScoreDataSerializer(Serializer serializer) {
		wrappedSerializer = serializer;
		chunkedOutput = new OutputChunked(new DiscardOutputStream(ScoreDataSerializer.this), 1024);
		deflater = new Deflater(compressionLevel, noHeaders);
		deflaterStream = new DeflaterOutputStream(chunkedOutput, deflater);
		output = new Output(deflaterStream, 1024);

		chunkedInput = new InputChunked(new EmptyInputStream(ScoreDataSerializer.this), 1024);
		inflater = new Inflater(noHeaders);
		input = new Input(new InflaterInputStream(chunkedInput, inflater), 1024);
	}

	private void setNoHeaders(boolean noHeaders) {
		this.noHeaders = noHeaders;
	}

	private void setCompressionLevel(int compressionLevel) {
		this.compressionLevel = compressionLevel;
	}
	
	@Override
	public final void write(Kryo kryo, Output output, Object object) {
		deflater.reset();
		chunkedOutput.clear();
		this.output.clear();
		// Resetting and clearing first keeps leftovers from the previous object out of this one;
		// only then are chunked bytes routed to the caller's stream.
		chunkedOutput.setOutputStream(output);

		try {
			wrappedSerializer.write(kryo, this.output, object);
			this.output.flush();
			// flush pushes buffered fields into the deflater and finish emits the remaining
			// compressed data. endChunks in finally writes the chunk terminator so a reader can
			// find where this object ends.
			deflaterStream.finish();
		} catch (IOException ex) {
			throw new KryoException(ex);
		} finally {
			chunkedOutput.endChunks();
		}
	}

	@Override
	public final Object read(Kryo kryo, Input input, Class type) {
		try {
			inflater.reset();
			chunkedInput.rewind();
			// Rewinding with a zero limit drops any bytes buffered from the previous read before
			// switching to the caller's input.
			chunkedInput.setLimit(0);
			this.input.rewind();
			this.input.setLimit(0);
			chunkedInput.setInputStream(input);
			Object object = wrappedSerializer.read(kryo, this.input, type);
			// nextChunks skips whatever is left of this object's chunks, leaving the caller's
			// input at the next object.
			chunkedInput.nextChunks();
			return object;
		} catch (Exception e) {
			throw new KryoException(e);
		}
	}
}
