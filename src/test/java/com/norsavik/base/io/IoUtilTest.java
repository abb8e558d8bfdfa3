package com.norsavik.base.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IoUtilTest {

	@Test
	public void bigEndianWritesAndMimeBase64() {
		byte[] b = new byte[14];
		// Each write returns its byte count (4, 2, 8), so n is the next offset and ends at 14.
		// Bytes come most significant first.
		int n = IoUtil.writeInt(0x01020304, b, 0);
		n += IoUtil.writeShort(0x0506, b, n);
		n += IoUtil.writeLong(0x0708090a0b0c0d0eL, b, n);
		assertEquals(14, n);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, b);

		byte[] photo = new byte[100];
		for (int i = 0; i < photo.length; i++)
			photo[i] = (byte) (i * 7);
		// 76 is the line length, so the first newline is at index 76.
		String text = IoUtil.base64Encoder(photo, 0, 76);
		assertEquals(76, text.indexOf('\n'));
		assertArrayEquals(photo, IoUtil.base64Decoder(text.toCharArray(), 0));
		// Replacing "x" with "" gives "a,,b", and the split keeps the empty middle field.
		assertArrayEquals(new String[] { "a", "", "b" }, IoUtil.splitString(IoUtil.replace("x", "", "a,x,b"), ",", 0));
	}
}
