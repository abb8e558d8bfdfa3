package logic.util.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void wapPushTokenGivesEightBytes() {
		// WappushUtil appends '~' to the last url segment; '_' is part of the alphabet
		byte[] token = Base64.decode("9JxFqe4_OMw~".getBytes());
		// Twelve characters with one '~' pad give 12/4*3 = 9 bytes minus one, so 8.
		assertEquals(8, token.length);
		assertArrayEquals(new byte[] { (byte) 0xf4, (byte) 0x9c, 0x45, (byte) 0xa9, (byte) 0xee, 0x3f, 0x38,
				(byte) 0xcc }, token);
	}

	@Test
	public void urlSafeRoundTrip() {
		byte[] data = { (byte) 0xfb, (byte) 0xff, 1, 2, 3 };
		// The JDK URL-safe encoder already uses '-' and '_'. Swapping '=' for '~' gives this
		// decoder's pad, so 5 bytes become 8 characters.
		String encoded = java.util.Base64.getUrlEncoder().encodeToString(data).replace('=', '~');
		assertEquals("-_8BAgM~", encoded);
		assertArrayEquals(data, Base64.decode(encoded.getBytes()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void standardAlphabetIsRejected() {
		// '+' and '/' lie outside this alphabet, so decoding throws.
		Base64.decode("+/8~".getBytes());
	}
}
