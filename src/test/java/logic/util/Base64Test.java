package logic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void standardAlphabetRoundTrip() {
		// Mixed CJK, spaces and XML-special characters show that the charset argument is used for
		// both encoding and decoding.
		String text = "群消息 <a&b>";
		String encoded = Base64.encode(text, "UTF-8");
		assertEquals(text, Base64.decode(encoded, "UTF-8"));
		// '+' '/' and '=' belong to this alphabet
		assertEquals("+/8=", new String(Base64.encode(new byte[] { (byte) 0xfb, (byte) 0xff })));
		// The '=' pad is accepted on decode, and both input bytes come back.
		assertArrayEquals(new byte[] { (byte) 0xfb, (byte) 0xff }, Base64.decode("+/8="));
	}

	@Test
	public void lineBreaksInInputAreSkipped() {
		assertEquals("hello world", Base64.decode("aGVsbG8g\r\nd29ybGQ=", "UTF-8"));
	}
}
