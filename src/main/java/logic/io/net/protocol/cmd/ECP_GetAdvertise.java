/*
 * Requests advertisement content for an account and keeps the two values the server returns.
 * encodec builds an info body with the account, a fixed Android OS type and the app version data
 * from ECPAppConfig, then frames it with genReqString. decodec fills urlText and urlImg when the
 * reply's result attribute is "ok"; otherwise it stores the reply's code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.ECPAppConfig;

/*
 * 获取广告信息
 * 
 */
public class ECP_GetAdvertise extends ECPCommand {
	/**
	 * Value returned by getSerialNum.
	 */
	public final static int cmd = 75;
	private String account;
	public String urlText;
	public String urlImg;

	public ECP_GetAdvertise() {
	}

	public ECP_GetAdvertise(String account) {
		this.account = account;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String msg) {

		String m_result = SimpleXmlHelper.getPropValue(msg, "result");

		// Only a successful reply sets ok and the two URL fields; on failure they keep their
		// earlier values, which are null on a fresh instance.
		if (m_result.equals("ok")) {

			ok = true;
			urlText = SimpleXmlHelper.getTagValue(msg, "word_advertise");
			urlImg = SimpleXmlHelper.getTagValue(msg, "image_advertise");

		} else {
			code = SimpleXmlHelper.getTagValue(msg, "code");
		}
	}

	@Override
	public String encodec() {
		// sb is reset first so text from an earlier encode on this instance does not end up in
		// front of the new body.
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_GETADVERTISE.getValue();
		typeValue = ECPCommandType.ECP_CMD_GETADVERTISE.getValue();
		sb.append("<info>").append("<account>").append(account).append("</account>")

		.append("<os_type>").append("Android").append("</os_type>")

		.append("<version>").append(ECPAppConfig.getCurApkVersion()).append("</version>")
				.append("<versiontype>").append(ECPAppConfig.getVersionType()).append("</versiontype>")
				.append("</info>");
		return genReqString(sb.toString());
	}
}
