package logic.io.socket.protocol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import logic.io.socket.protocol.enums.Encrypt;
import logic.io.socket.protocol.enums.Type;

import org.junit.Test;

public class EncryptUtilTest {
	private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	private static final String XML = "<rsp cmd=\"login\" id=\"0002\" result=\"ok\">a,b{中文}!@</rsp>";

	@Test
	public void customizeRoundTripIsFrameSafe() {
		// The output must contain only Base64 characters, so it can be cut across frames without
		// breaking.
		String enc = EncryptUtil.doEncryptByEncryptType(Encrypt.customize.getValue(), XML, KEY);
		assertFalse(enc.contains(XML));
		assertTrue(enc, enc.matches("[A-Za-z0-9+/=]+"));
		assertEquals(XML, EncryptUtil.doUnEncryptByEncryptType(Encrypt.customize.getValue(), enc, KEY));
		// the frame decoder joins the split pieces before one decryption
		String joined = enc.substring(0, 7) + enc.substring(7);
		assertEquals(XML, EncryptUtil.doUnEncryptByEncryptType("1", joined, KEY));
	}

	@Test
	public void noneIsIdentity() {
		assertEquals(XML, EncryptUtil.doEncryptByEncryptType(Encrypt.none.getValue(), XML, KEY));
		assertEquals(XML, EncryptUtil.doUnEncryptByEncryptType(Encrypt.none.getValue(), XML, KEY));
	}

	@Test
	public void md5AndSplitPrefix() {
		// MD5 in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.getMD5("abc"));
		// A split piece's prefix, with its "1/2" count after it, must not read as a whole command.
		assertEquals(2, Type.cmdAndCmd.getValue().length());
		assertFalse((Type.cmdAndCmd.getValue() + "1/2").equals(Type.cmd.getValue()));
	}

	@Test
	public void unEncryptIm() throws UnsupportedEncodingException {
		// The IM content is Base64 of text in the named charset.
		String b64 = Base64.getEncoder().encodeToString("你好".getBytes("GBK"));
		assertEquals("你好", EncryptUtil.unEncryptIm(b64, "GBK"));
	}

	@Test(expected = UnsupportedEncodingException.class)
	public void unEncryptImUnknownEncoding() throws UnsupportedEncodingException {
		EncryptUtil.unEncryptIm("YQ==", "");
	}
}
