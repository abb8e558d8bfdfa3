/*
 * Asks the server about one account (serial 61), sending the account and a fixed Android version
 * type. On an "ok" reply it also keeps the business code and description for the getters. On
 * failure the code tag goes to the base class's code field instead, and businessCode stays null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 功能：可用来判断探测版本。
 */
public class ECP_ActivityStatus extends ECPCommand {
	public static final int cmd = 61;

	private String account;
	private String businessCode;
	private String businessDesc;

	/**
	 * With this constructor account stays null, so encodec appends the text "null" inside the
	 * account element.
	 */
	public ECP_ActivityStatus() {

	}

	/**
	 * 功能：请查询[被查询人]的版本号 　　input：account表示被查询人的帐号
	 * 
	 * @param account
	 */
	public ECP_ActivityStatus(String account) {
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
			// Both branches read the same code tag: here it goes to businessCode, and on failure
			// it goes to super.code.
			businessCode = SimpleXmlHelper.getTagValue(data, "code");
			businessDesc = SimpleXmlHelper.getTagValue(data, "desc");
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}

	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_ACTIVITY_STATUS.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ACTIVITY_STATUS.getValue();

		sb.append("<info>");
		sb.append("<account>");
		sb.append(account);
		sb.append("</account>");
		sb.append("<version_type>");
		sb.append("Android");
		sb.append("</version_type>");
		sb.append("</info>");

		return super.genReqString(sb.toString());
	}
}
