package logic.util.base64;

/**
 * URL 安全的 Base64（字母表 A-Z a-z 0-9 - _），以 '~' 补位；用于解析 WAP 推送链接最后一段中的令牌。
 */
public class Base64 {

	/** 补位字符 */
	public static final byte PAD = '~';

	/**
	 * 解码：把 '~' 换成标准的 '=' 后按 URL 安全字母表解码。例如 "9JxFqe4_OMw~" 得到 8 个字节。
	 * 含其它字符时抛出 IllegalArgumentException。
	 */
	public static byte[] decode(byte[] data) {
		// Works on a copy, so the caller's array keeps its '~' characters.
		byte[] src = data.clone();
		for (int i = 0; i < src.length; i++) {
			if (src[i] == PAD) {
				src[i] = '=';
			}
		}
		return java.util.Base64.getUrlDecoder().decode(src);
	}
}
