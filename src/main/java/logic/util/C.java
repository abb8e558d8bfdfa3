package logic.util;

/**
 * 常量
 */
public class C {

	/**
	 * 附件的 MIME 类型判断，参数为 MsgAttachment.mimeType；null 一律为 false。
	 */
	public static class MimeType {

		/** PC 端长消息（文本片段） */
		public static final String PC_LONG_MSG = "txt/txt";

		/** WAP 推送短信 */
		public static final String WAP_PUSH_MSG = "txt/wappush";

		/** image/jpeg、image/x-MS-bmp 等 */
		public static boolean isImageType(String mimeType) {
			// The prefix match is case-sensitive, so any image subtype counts but "Image/png" does
			// not.
			return mimeType != null && mimeType.startsWith("image/");
		}

		/** audio/mp4、audio/3gpp、audio/m4a 等 */
		public static boolean isAudioType(String mimeType) {
			return mimeType != null && mimeType.startsWith("audio/");
		}

		/** music/love（爱音乐）、music/xia */
		public static boolean isMusicType(String mimeType) {
			return mimeType != null && mimeType.startsWith("music/");
		}

		public static boolean isPCLongMsg(String mimeType) {
			// The constant is the receiver, so a null mimeType gives false instead of throwing.
			return PC_LONG_MSG.equals(mimeType);
		}

		public static boolean isWapPushMsg(String mimeType) {
			return WAP_PUSH_MSG.equals(mimeType);
		}
	}
}
