package com.norsavik.base.io;

import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Byte and string helpers. Numbers are written big-endian; each write returns the bytes
 * written.
 */
public final class IoUtil {
	private IoUtil() {
	}

	public static int writeInt(int v, byte[] b, int off) {
		// Most significant byte first: 0x01020304 gives 01 02 03 04.
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
		return 4;
	}

	/**
	 * Only the low 16 bits of v are written.
	 */
	public static int writeShort(int v, byte[] b, int off) {
		b[off] = (byte) (v >>> 8);
		b[off + 1] = (byte) v;
		return 2;
	}

	public static int writeLong(long v, byte[] b, int off) {
		// The high half goes at off and the low half at off + 4.
		writeInt((int) (v >>> 32), b, off);
		writeInt((int) v, b, off + 4);
		return 8;
	}

	public static int write(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return len;
	}

	/**
	 * Replaces every target in src.
	 */
	public static String replace(String target, String replacement, String src) {
		// target is a literal string, not a regex.
		return src.replace(target, replacement);
	}

	/**
	 * Splits src at each sep (a plain string); limit as in String.split.
	 */
	public static String[] splitString(String src, String sep, int limit) {
		// The quoting makes a sep such as "." or "|" literal. limit 0 drops trailing empty
		// strings.
		return src.split(Pattern.quote(sep), limit);
	}

	/**
	 * Base64 of data from off, broken into lines of lineLen characters.
	 */
	public static String base64Encoder(byte[] data, int off, int lineLen) {
		// lineLen is rounded down to a multiple of 4. Below 4 there are no line breaks.
		return Base64.getMimeEncoder(lineLen, new byte[] { '\n' })
				.encodeToString(Arrays.copyOfRange(data, off, data.length));
	}

	public static byte[] base64Decoder(char[] data, int off) {
		// The MIME decoder skips line breaks and any other characters outside the Base64 alphabet.
		return Base64.getMimeDecoder().decode(new String(data, off, data.length - off));
	}
}
