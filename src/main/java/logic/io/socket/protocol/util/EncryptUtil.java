package logic.io.socket.protocol.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import logic.io.socket.protocol.enums.Encrypt;

/**
 * 包体加解密。
 * <p>
 * "1" (Encrypt.customize): the UTF-8 bytes of the text are XORed with the UTF-8 bytes of the key
 * (repeated), then Base64 encoded (standard alphabet, so the result holds no comma and no brace).
 * Decryption reverses it. Any other type ("0" none) leaves the text as it is; md5 is a digest
 * and no frame uses it.
 * </p>
 */
public class EncryptUtil {

	public static String doEncryptByEncryptType(String encryptType, String text, String key) {
		if (Encrypt.customize.getValue().equals(encryptType)) {
			// Example: text "A" (0x41) with key "B" (0x42) XORs to 0x03, which encodes as "Aw==".
			byte[] data = xor(text.getBytes(StandardCharsets.UTF_8), key);
			return Base64.getEncoder().encodeToString(data);
		}
		return text;
	}

	public static String doUnEncryptByEncryptType(String encryptType, String text, String key) {
		if (Encrypt.customize.getValue().equals(encryptType)) {
			// Text that is not valid Base64 makes the decoder throw IllegalArgumentException.
			byte[] data = xor(Base64.getDecoder().decode(text), key);
			return new String(data, StandardCharsets.UTF_8);
		}
		return text;
	}

	private static byte[] xor(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			// The array is changed in place. XOR undoes itself, so the same routine both encrypts
			// and decrypts.
			data[i] ^= k[i % k.length];
		}
		return data;
	}

	/** 32位小写十六进制 MD5 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking and %02x give exactly two characters per byte, so the 16 digest bytes
				// make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * PC 端加密的 IM 正文 (encrypt="1")：Base64 (MIME, line breaks allowed) of the text in the
	 * given encoding.
	 */
	public static String unEncryptIm(String content, String encoding) throws UnsupportedEncodingException {
		// The MIME decoder skips line separators, so wrapped Base64 still decodes.
		return new String(Base64.getMimeDecoder().decode(content), encoding);
	}
}
