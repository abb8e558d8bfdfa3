package logic.extenal.android.bean;

/**
 * @ClassName: MultiMediaSms
 * @Description: 消息发送URL和附件对应MIME类型映射类
 */
public class MultiMediaSms {

	/**
	 * URL paired with the MIME type of its attachment.
	 */
	public String url;
	public String mimeType;
}
