/*
 * Requests a key for a phone. encodec writes a phone element when a phone number was given, or
 * otherwise an IMSI element, each with the auth code as an attribute. decodec reads the phone
 * attribute and the key tag of an "ok" reply into the public fields, or keeps the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_QueryKey extends ECPCommand {
	public static final int	cmd	= 10;
	/**
	 * Filled only by a successful decodec. Both stay empty strings otherwise.
	 */
	public String			phone	= "";
	public String			key		= "";
	private String			phonenum;
	private String			imsi;
	private String			authCode;

	public ECP_QueryKey() {
	}

	public ECP_QueryKey(String phonenum) {
		this.phonenum = phonenum;
	}

	public ECP_QueryKey(String phonenum, String imsi, String authCode) {
		this.phonenum = phonenum;
		this.imsi = imsi;
		this.authCode = authCode;
	}

	public int getSerialNum() {
		return cmd;
	}

	public void decodec(String strLine) {
		// <event result="ok" phone="[手机号码]"><key>[公钥信息]</key></event>
		if (SimpleXmlHelper.getPropValue(strLine, "result").equals("ok")) {
			ok = true;
			phone = SimpleXmlHelper.getPropValue(strLine, "phone");
			key = SimpleXmlHelper.getTagValue(strLine, "key");
		} else {
			// 业务逻辑处理错误
			code = SimpleXmlHelper.getTagValue(strLine, "code");
		}
	}

	public String encodec() {
		// <phone auth_code="[验证码]">[手机号码]</phone>或者
		// <imsi auth_code="[验证码]">[手机IMSI]</imsi>
		sb.setLength(0);
		typeValue = ECPCommandType.ECP_CMD_QUERY_KEY.getValue();
		seq = ECPSeq.ECP_CMD_QUERY_KEY.getValue();
		// The phone number takes precedence when both are set. With neither set, nothing is
		// appended and an empty body is wrapped.
		if (phonenum != null) {
			sb.append("<phone auth_code=\"").append(authCode).append("\">").append(phonenum).append("</phone>");
		} else if (imsi != null) {
			sb.append("<imsi auth_code=\"").append(authCode).append("\">").append(imsi).append("</imsi>");
		}
		// The body is wrapped by genReqString and its result is returned, like the other
		// commands.
		return genReqString(sb.toString());
	}
}
