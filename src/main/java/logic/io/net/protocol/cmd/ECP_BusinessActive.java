package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 功能：体验业务激活。
 * 请求 <info><account>A</account></info>，应答 <code/> <desc/>。
 */
public class ECP_BusinessActive extends ECPCommand {
	/**
	 * XML command 63.
	 */
	public static final int cmd = 63;

	private String account;
	private String businessCode;
	private String businessDesc;

	public ECP_BusinessActive() {

	}

	public ECP_BusinessActive(String account) {
		this.account = account;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public String getBusinessDesc() {
		return businessDesc;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
			// On success the code and desc tags are business values, not an error code.
			businessCode = SimpleXmlHelper.getTagValue(data, "code");
			businessDesc = SimpleXmlHelper.getTagValue(data, "desc");
		} else {
			// The error code is the raw inner text of the first code tag.
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_BUSINESS_ACTIVE.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_BUSINESS_ACTIVE.getValue();

		// Example: account "a" gives <info><account>a</account></info>.
		sb.append("<info>");
		sb.append("<account>").append(SimpleXmlHelper.xmlEscape(account)).append("</account>");
		sb.append("</info>");

		return super.genReqString(sb.toString());
	}
}
