/*
 * Static helpers shared by the engine: reading resources and streams into text or bytes, path
 * edits, MD5 and SHA-1 hex digests, direct NIO buffers, angle and index wrapping, list parsing and
 * formatting, and PNG capture and decoding. Most methods depend only on their arguments.
 * scaledVector instead returns one shared scratch vector, and the texture methods bind textures on
 * the current OpenGL context. md5Hex and sha1Hex both go through toHexString, and saveTexturePng
 * reuses captureTexturePng. decodePng rethrows failures through sneakyThrow, while most other
 * methods print errors and return null, partial or empty results.
 */
package com.brimeno.shoot.util;

import com.brimeno.shoot.resources.ResourceLoader;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.math.Vector2f;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import de.matthiasmann.twl.utils.PNGDecoder;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Generic stateless utility functions.
 */
public final class Utils {

	/**
	 * Every call to scaledVector reuses this vector, so each call overwrites the vector the
	 * previous call returned.
	 */
	private static Vector2f scratchVector = new Vector2f();

	// region Resources

	public static String readResourceText(String path) {
		// Goes through readStreamText, so the resource is decoded with the platform default
		// charset and every line ends with the system line separator.
		return readStreamText(ResourceLoader.openResource(path));
	}

	public static String readStreamText(InputStream stream) {
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		String line;

		try {
			// An InputStreamReader built without a charset uses the platform default;
			// readStreamUtf8 is the UTF-8 variant.
			reader = new BufferedReader(new InputStreamReader(stream));
			while ((line = reader.readLine()) != null) {
				// readLine drops each original line ending, so "\r\n" files come back with the
				// system separator. The last line gains a separator even if the file had none, and
				// an empty stream yields "".
				buffer.append(line).append(System.getProperty("line.separator"));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the wrapped stream. A failure partway through still
			// returns the lines collected so far.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return buffer.toString();
	}

	public static byte[] readResourceBytes(String resourceName) {
		// Stays null if any read fails, so callers get null rather than a partial array.
		byte[] result = null;

		InputStream stream = ResourceLoader.openResource(resourceName);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int n;
		// Copies in 16 KiB chunks. read returns -1 only at the end of the stream, and a short read
		// just writes fewer bytes.
		byte[] buffer = new byte[0x4000];

		try {
			while ((n = stream.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
			stream.close();

			result = output.toByteArray();

		} catch (IOException e) {
		}

		return result;
	}

	// endregion

	// region Paths

	public static String toForwardSlashes(String path) {
		return path.replace("\\", "/");
	}

	public static String getFileName(String path) {
		// Only forward slashes split the path. A path with no slash comes back unchanged, and one
		// ending in a slash gives an empty string.
		int i = path.lastIndexOf("/");
		if (i >= 0) {
			path = path.substring(i + 1);
		}
		return path;
	}

	// Strips the leading "res" from a "res/" path, keeping the slash.
	public static String stripResPrefix(String path) {
		if (path.startsWith("res/")) {
			// For "res/a.png" this yields "/a.png".
			return path.substring(3);
		} else {
			return path;
		}
	}

	// endregion

	// region Hashing

	public static String md5Hex(String s) {
		String result;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes, so the digest does not depend on the platform charset; MD5
			// gives 16 bytes, which become 32 hex characters.
			md.update(s.getBytes(Charset.forName("UTF-8")));
			byte[] bytes = md.digest();
			result = toHexString(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	public static String sha1Hex(String s) {
		String result;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(s.getBytes(Charset.forName("UTF-8")));
			byte[] bytes = md.digest();
			// SHA-1 gives 20 bytes, which become 40 lowercase hex characters.
			result = toHexString(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	private static final String hexDigits = "0123456789abcdef";

	private static String toHexString(byte[] bytes) {
		// Two characters per byte, so the capacity is exact.
		StringBuffer hexString = new StringBuffer(bytes.length << 1);
		for (int i = 0; i < bytes.length; ++i) {
			// Masking turns a negative byte into 0..255. For example, byte -85 becomes 171 (0xab),
			// whose high nibble 10 and low nibble 11 give "ab".
			int b = bytes[i] & 0xff;
			hexString.append(hexDigits.charAt(b >>> 4)).append(hexDigits.charAt(b & 0xf));
		}
		return hexString.toString();
	}

	// endregion

	// region Buffers

	public static FloatBuffer toFloatBuffer(float[] floats) {
		// LWJGL BufferUtils makes a direct buffer in native byte order, as OpenGL calls need.
		// rewind puts the position back to 0 so readers see every value.
		FloatBuffer floatBuffer = BufferUtils.createFloatBuffer(floats.length);
		floatBuffer.put(floats);
		floatBuffer.rewind();
		return floatBuffer;
	}

	public static ByteBuffer toByteBuffer(byte[] bytes) {
		ByteBuffer byteBuffer = BufferUtils.createByteBuffer(bytes.length);
		byteBuffer.put(bytes);
		byteBuffer.rewind();
		return byteBuffer;
	}

	// endregion

	// region Math

	/**
	 * Gets a scaled vector from scratch. Don't retain references to this.
	 * - Prevents garbage collection/allocation.
	 * - Not thread safe.
	 *
	 * @param v     Original vector.
	 * @param scale Scale.
	 */
	private static Vector2f scaledVector(Vector2f v, float scale) {
		// A zero vector skips scale, so the result is zero whatever the scale is.
		if (v.x == 0 && v.y == 0) {
			scratchVector.set(0, 0);
		} else {
			scratchVector.set(v).scale(scale);
		}
		return scratchVector;
	}

	// Brings the angle into the range 0..2*PI; the second parameter is not used.
	public static float normalizeAngle(float angle, float radius) {
		// Whole turns are removed one at a time: 7.0 becomes about 0.717, and -1.0 becomes about
		// 5.283. An angle of exactly 2*PI is left as is.
		while (angle > 6.2831855f) {
			angle -= 6.2831855f;
		}
		while (angle < 0) {
			angle += 6.2831855f;
		}
		return angle;
	}

	public static int wrapIndex(int i, int count) {
		// Steps by count until i lands in 0..count-1: with count 5, 7 becomes 2 and -1 becomes 4.
		// Each wrap takes one loop pass.
		while (i >= count) {
			i -= count;
		}
		while (i < 0) {
			i += count;
		}
		return i;
	}

	public static Object getWrapped(List l, int index) {
		// Indexes the list cyclically, so index -1 gives the last element.
		return l.get(wrapIndex(index, l.size()));
	}

	// Shifts midAngle by whole turns to the equivalent angle nearest to angle.
	public static float wrapAngle(float angle, float midAngle) {
		// Example: with angle 0.1 and midAngle 6.3, (6.3-0.1)/2PI ≈ 0.99 rounds to 1, so the
		// result is 6.3-2PI ≈ 0.017, within half a turn of angle.
		return midAngle - Math.round((midAngle - angle) / 6.2831855f) * 6.2831855f;
	}

	// endregion

	// region String

	public static boolean containsInt(int a[], int i) {
		// Linear scan; an empty array gives false.
		for (int j = 0; j < a.length; ++j) {
			if (a[j] == i) {
				return true;
			}
		}
		return false;
	}

	public static int parseHexInt(String s) {
		int v = -1;
		try {
			// Radix 16 accepts upper- and lower-case digits. Any text that does not parse yields
			// -1 instead of an exception.
			v = Integer.parseInt(s, 0x10);
		} catch (NumberFormatException e) {
		}
		return v;
	}

	public static Color2 parseHexColor(String s) {
		Color2 result = null;
		// Only an exact six-digit "rrggbb" string is accepted, with no '#'; anything else returns
		// null. For example, "ff8000" gives red 1.0, green 128/255 ≈ 0.502, blue 0 and alpha 1.
		if (s.length() == 6) {
			int r = parseHexInt(s.substring(0, 2));
			int g = parseHexInt(s.substring(2, 4));
			int b = parseHexInt(s.substring(4, 6));
			if (r != -1 && g != -1 && b != -1) {
				result = new Color2(r / 255.0f, g / 255.0f, b / 255.0f, 1);
			}
		}
		return result;
	}

	// endregion

	// region Join arrays

	public static String joinInts(int[] a) {
		// {1, 2, 3} yields "1,2,3", and an empty array yields an empty string.
		return joinIntsWithSeparator(a, ",");
	}

	private static String joinIntsWithSeparator(int[] a, String separator) {
		StringBuffer buffer = new StringBuffer();
		if (a.length > 0) {
			buffer.append(a[0]);
			for (int i = 1; i < a.length; ++i) {
				buffer.append(separator);
				buffer.append(a[i]);
			}
		}
		return buffer.toString();
	}

	private static String joinObjects(Object[] a, String separator) {
		StringBuffer buffer = new StringBuffer();
		if (a.length > 0) {
			// The first element goes through append(Object), which writes "null" for a null
			// element. Later elements call toString directly.
			buffer.append(a[0]);
			for (int i = 1; i < a.length; ++i) {
				buffer.append(separator);
				buffer.append(a[i].toString());
			}
		}
		return buffer.toString();
	}

	private static String joinList(List l, String separator) {
		StringBuffer buffer = new StringBuffer();
		if (l.size() > 0) {
			Iterator iterator = l.iterator();
			// Same layout as joinObjects, but it walks the list with an iterator and also calls
			// toString on the first element.
			buffer.append(iterator.next().toString());
			while (iterator.hasNext()) {
				buffer.append(separator);
				buffer.append(iterator.next().toString());
			}
		}
		return buffer.toString();
	}

	// endregion

	// region Parse strings

	// Parses "x,y;x,y;..." into new vectors.
	public static Vector2f[] parseVector2fArray(String s) {
		// Each semicolon-separated part is passed to fromXmlAttribute. String.split drops trailing
		// empty parts, so "1,2;3,4;" gives two vectors.
		String[] parts = s.split(";");
		Vector2f[] vectors = new Vector2f[parts.length];
		for (int i = 0; i < vectors.length; ++i) {
			vectors[i] = new Vector2f();
			vectors[i].fromXmlAttribute(parts[i]);
		}
		return vectors;
	}

	// Parses "x,y;x,y;..." into the given vectors.
	public static Vector2f[] parseVector2fArrayInto(String s, Vector2f[] vectors) {
		String[] parts = s.split(";");
		// The loop runs over the given array, so extra parts in the string are ignored. If there
		// are fewer parts than vectors, it throws ArrayIndexOutOfBoundsException after the earlier
		// vectors have already been updated.
		for (int i = 0; i < vectors.length; ++i) {
			vectors[i].fromXmlAttribute(parts[i]);
		}
		return vectors;
	}

	public static String formatVector2fArray(Vector2f[] vectors) {
		StringBuffer buffer = new StringBuffer();
		if (vectors.length > 0) {
			// Produces "x,y" pairs joined by semicolons, e.g. "1.0,2.0;3.0,4.0", using the same
			// separators the parse methods split on. An empty array gives an empty string.
			buffer.append(vectors[0].x + "," + vectors[0].y);
			for (int i = 1; i < vectors.length; ++i) {
				buffer.append(";");
				buffer.append(vectors[i].x + "," + vectors[i].y);
			}
		}
		return buffer.toString();
	}

	public static String formatVector2fList(List l) {
		StringBuffer buffer = new StringBuffer();
		if (l.size() > 0) {
			// Each element is cast to Vector2f, so a list holding anything else throws
			// ClassCastException.
			buffer.append(((Vector2f) l.get(0)).x + "," + ((Vector2f) l.get(0)).y);
			for (int i = 1; i < l.size(); ++i) {
				buffer.append(";");
				buffer.append(((Vector2f) l.get(i)).x + "," + ((Vector2f) l.get(i)).y);
			}
		}
		return buffer.toString();
	}

	public static int[] parseIntArray(String s) {
		// Integer.parseInt does not trim, so "1, 2" throws NumberFormatException. An empty string
		// also throws, because split returns one empty part.
		String[] parts = s.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < values.length; ++i) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}

	public static float[] parseFloatArray(String s) {
		String[] parts = s.split(",");
		float[] values = new float[parts.length];
		for (int i = 0; i < values.length; ++i) {
			// Float.parseFloat trims surrounding whitespace, so "1, 2" parses here, unlike in
			// parseIntArray.
			values[i] = Float.parseFloat(parts[i]);
		}
		return values;
	}

	public static float ticksToSeconds(long ticks) {
		// Treats a tick as 100 ns. Integer division first drops anything under a millisecond, so
		// 15,000,000 ticks gives 1500 / 1000.0 = 1.5 seconds.
		return (float) ((ticks / 10000L) / 1000.0);
	}

	// endregion

	public static String readStreamUtf8(InputStream is) {
		StringBuilder result = new StringBuilder();
		char[] buffer = new char[512];
		int n;
		InputStreamReader reader;
		try {
			// Decodes as UTF-8 on every platform and keeps line endings exactly. The stream is not
			// closed here.
			reader = new InputStreamReader(is, "UTF-8");
			while ((n = reader.read(buffer)) != -1) {
				result.append(buffer, 0, n);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	public static byte[] captureTexturePng(int t, int width, int height) {
		int j, k;
		// Shift binds looser than multiply, so this is width*height*4 bytes: one RGBA quad per
		// pixel.
		ByteBuffer glBuffer = BufferUtils.createByteBuffer(width * height << 2);
		Texture3.bind(t);
		// glGetTexImage copies level 0 of the bound texture into the buffer, so this must run on a
		// thread with a current OpenGL context.
		GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, glBuffer);
		Texture3.unbind();

		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (j = 0; j < width; ++j) {
			for (k = 0; k < height; ++k) {
				// OpenGL stores rows bottom-up, so buffer row k is written to image row
				// height-k-1; in a 4-pixel-high texture, row 0 becomes image row 3.
				int offset = (j + k * width) << 2;
				// Repacks the RGBA bytes into one ARGB int, so bytes (0x10, 0x20, 0x30, 0xff)
				// become 0xff102030.
				int argb =
					((glBuffer.get(offset) & 0xff) << 16) |
					((glBuffer.get(offset + 1) & 0xff) << 8) |
					((glBuffer.get(offset + 2) & 0xff)) |
					((glBuffer.get(offset + 3) & 0xff) << 24);
				img.setRGB(j, height - (k + 1), argb);
			}
		}

		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		try {
			// ImageIO.write returns false when no PNG writer is found; that case and an
			// IOException both give null.
			if (!ImageIO.write(img, "PNG", baOut)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return baOut.toByteArray();
	}

	public static void saveTexturePng(File file, int t, int width, int height) {
		// Writes the captured PNG straight to the file; errors are printed rather than thrown.
		byte[] bytes = captureTexturePng(t, width, height);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Decodes a PNG stream, optionally expanding RGB data to RGBA.
	public static ImageData decodePng(InputStream iS, boolean rgb2rgba) {
		ImageData data = new ImageData();
		ByteBuffer newBClr;
		int n;
		int n2;

		try {
			PNGDecoder pngDecoder = new PNGDecoder(iS);
			// The decoder's alpha flag picks 4-byte RGBA or 3-byte RGB output.
			data.bytesPerPixel = pngDecoder.hasAlpha() ? 4 : 3;
			data.bitsPerPixel = pngDecoder.hasAlpha() ? 32 : 24;
			data.width = pngDecoder.getWidth();
			data.height = pngDecoder.getHeight();
			data.hasAlpha = pngDecoder.hasAlpha();
			ByteBuffer bClr = BufferUtils.createByteBuffer(data.bytesPerPixel * data.width * data.height);
			// The stride is one row in bytes (width times bytes per pixel), matching the tightly
			// packed buffer allocated above.
			pngDecoder.decode(bClr, data.bytesPerPixel * data.width, data.bytesPerPixel == 4 ? PNGDecoder.Format.RGBA : PNGDecoder.Format.RGB);
			// flip sets the limit to the decoded size and moves the position back to 0.
			bClr.flip();
			iS.close();
			// Images that already have alpha, or calls that ask for no expansion, return the
			// buffer as decoded.
			if (pngDecoder.hasAlpha() || !rgb2rgba) {
				newBClr = bClr;
				data.hasAlpha = pngDecoder.hasAlpha();
			} else {
				newBClr = BufferUtils.createByteBuffer((data.width * data.height) << 2);
				int n3 = 0;
				while (n3 < data.width) {
					n2 = 0;
					while (n2 < data.height) {
						// n3*height+n2 visits each pixel index from 0 to width*height-1 once, so n
						// and n4 are that pixel's byte offsets in the 3-byte and 4-byte buffers.
						// For example, pixel 5 sits at byte 15 in the source and byte 20 in the
						// result.
						n = n2 * 3 + n3 * data.height * 3;
						int n4 = (n2 << 2) + ((n3 * data.height) << 2);
						newBClr.put(n4, bClr.get(n));
						newBClr.put(n4 + 1, bClr.get(n + 1));
						newBClr.put(n4 + 2, bClr.get(n + 2));
						if (n3 < data.width && n2 < data.height) {
							// The loop bounds keep both tests true, so each expanded pixel gets
							// opaque alpha 255.
							newBClr.put(n4 + 3, (byte) 255);
						} else {
							newBClr.put(n4 + 3, (byte) 0);
						}
						++n2;
					}
					++n3;
				}
				bClr = newBClr;
				data.bitsPerPixel = 32;
				data.bytesPerPixel = 4;
				data.hasAlpha = true;
			}
			// The absolute puts above leave the position alone; resetting it here means both
			// branches return a buffer starting at 0.
			newBClr.position(0);
			data.pixels = newBClr;
		} catch (Throwable throwable) {
			// Rethrows the exact failure, including a checked IOException, without wrapping it or
			// declaring it on this method.
			throw sneakyThrow(throwable);
		}
		return data;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so the compiler lets a checked
		// exception through, and the erased cast does nothing at run time. The RuntimeException
		// return type lets callers write "throw sneakyThrow(...)" so the compiler sees the path
		// end.
		throw (T) thrown;
	}

}
