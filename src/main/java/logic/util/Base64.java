package logic.util;

import java.nio.charset.Charset;

/**
 * 标准 Base64（字母表 A-Z a-z 0-9 + /，以 '=' 补位）。解码时跳过字母表以外的字符（如换行）。
 * WAP 推送链接用的 URL 安全写法见 logic.util.base64.Base64。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/**
	 * 先按 charset 取字节再编码
	 */
	public static String encode(String text, String charset) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(Charset.forName(charset)));
	}

	public static byte[] decode(byte[] data) {
		// The MIME decoder skips characters outside the alphabet, such as line breaks, so wrapped
		// input decodes; the basic decoder would throw on them.
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	/**
	 * 解码后按 charset 还原成字符串
	 */
	public static String decode(String text, String charset) {
		return new String(decode(text), Charset.forName(charset));
	}
}
