/*
 * Requests a verification SMS and names the user either by IMSI or by phone number. The
 * three-argument constructor records which of the two to use and stores the value in the matching
 * field. encodec resets the buffer, and genMsg writes one element carrying the purpose type and
 * then frames it. A successful reply leaves the returned sms tag in sms.
 */
package logic.io.net.protocol.cmd;

import android.util.Log;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * send sms to get certify code
 * 
 * 
 */
public class ECP_GetSMS extends ECPCommand {

	/**
	 * Purpose codes, sent as the type attribute of the request element.
	 */
	public final static int SMS_REGISTER = 1;
	public final static int SMS_LOGIN = 2;
	public final static int SMS_RESET = 3;
	public final static int SMS_CTC = 4;

	private String imsi;
	private String phone;
	private int type;
	private int useWhich;
	public String sms;

	public final static int cmd = 3;
	/**
	 * Selectors for useWhich; they decide which element genMsg writes.
	 */
	public final static int USE_IMSI = 0;
	public final static int USE_PHONE = 1;

	public ECP_GetSMS() {
	}

	/**
	 * Requests the sms by phone number.
	 */
	public ECP_GetSMS(int type, String phone) {
		this(USE_PHONE, type, phone);
	}

	/**
	 * @param useDynamic
	 *            USE_IMSI or USE_PHONE, decides how the value is sent
	 */
	public ECP_GetSMS(int useDynamic, int type, String phone) {

		this.useWhich = useDynamic;
		this.type = type;

		// A selector other than USE_IMSI or USE_PHONE stores nothing, so genMsg later writes an
		// empty body.
		switch (useDynamic) {
		case USE_IMSI:
			this.imsi = phone;
			break;
		case USE_PHONE:
			this.phone = phone;
			break;
		}

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String xmlStr) {
		Log.d("MyLog", "GetSMS: " + xmlStr);
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");
		// On failure sms stays unset and the reply's code tag goes to code.
		if (m_result.equals("ok")) {
			ok = true;
			parseMsg(xmlStr);
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		typeValue = ECPCommandType.ECP_CMD_GET_SMS.getValue();
		seq = ECPSeq.ECP_CMD_GET_SMS.getValue();
		// genMsg wraps the body with genReqString; that framed request is returned.
		return genMsg();
	}

	private String genMsg() {
		// Example: new ECP_GetSMS(SMS_LOGIN, "x") takes the USE_PHONE path and yields <phone
		// type="2">x</phone> before framing.
		switch (useWhich) {
		case USE_IMSI:
			sb.append("<imsi type=\"").append(type).append("\">").append(imsi).append("</imsi>");
			break;
		case USE_PHONE:
			sb.append("<phone type=\"").append(type).append("\">").append(phone).append("</phone>");
			break;
		}
		return genReqString(sb.toString());
	}

	private void parseMsg(String xmlStr) {
		sms = SimpleXmlHelper.getTagValue(xmlStr, "sms");
	}
}
