package logic.io.socket.protocol.util;

import java.util.UUID;

/**
 * 生成唯一ID
 */
public class IDGenerater {

	/** 32位十六进制，无连字符 */
	public static String getUUID() {
		// The 36-character form minus its four hyphens leaves 32 characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 36位，带连字符 */
	public static String get36UUID() {
		return UUID.randomUUID().toString();
	}
}
