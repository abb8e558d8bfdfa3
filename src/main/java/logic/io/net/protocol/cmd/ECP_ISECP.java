/*
 * Asks the server which phone numbers belong to ECP users. encodec builds a user element with an
 * optional type attribute and the etag, adds one entry per non-empty number in listArg, and wraps
 * the result with genReqString. decodec hands a successful reply that carries user data to the
 * shared IsEcpHandler, emptying its list first so entries from an earlier reply do not remain. A
 * failed reply stores its code tag, and dispose clears both lists and drops the handler.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.net.protocol.cmd.handler.IsEcpHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

/**
 * 服务器返回是否是ECP用户 0x48<br>
 * 返回xml格式为：<br>
 * <user type=[手机号码类型]> <br>
 * 手机号码类型：<br>
 * 0：手机号码<br>
 * 1：个人<br>
 * 2：公司<br>
 * 3:共享<br>
 * 4:其他<br>
 * <entry number=[接收的手机号码] ecpnumber=[ECP登陆号] avatar=[头像地址] <br>
 * name=[昵称] udpate_tag=[信息修改标志,如果用户更换头像,该字段会自 动生成并通知联系人]" />
 */
public class ECP_ISECP extends ECPCommand {
	public static final int cmd = 0x48;

	/**
	 * 头像类型《个人》
	 */
	public static final int Type_Address_Personal = 1;

	/**
	 * 头像类型《手机》
	 */
	public static final int Type_Address_Phone = 0;

	/**
	 * 头像类型《公司groups》
	 */
	public static final int Type_Address_Company = 2;

	/**
	 * 头像类型《共享》
	 */
	public static final int Type_Address_Share = 3;

	/**
	 * 头像类型《其他》
	 */
	public static final int Type_Address_Other = 4;

	/**
	 * Public so that callers can read the parsed entries after decodec; dispose sets it to null,
	 * so decodec cannot be used on this instance after dispose.
	 */
	public IsEcpHandler handler = new IsEcpHandler();

	private String ecp_number;
	private String eTag;
	private String type;
	private ArrayList<String> listArg = new ArrayList<String>();
	private ArrayList<String> listArg1 = new ArrayList<String>();

	public ECP_ISECP() {
	}

	public ECP_ISECP(String ecp_number, String eTag, String type,
			ArrayList<String> listArg, ArrayList<String> listArg1) {

		this.ecp_number = ecp_number;
		this.eTag = eTag;
		this.type = type;
		this.listArg = listArg;
		this.listArg1 = listArg1;
	}

	@Override
	public int getSerialNum() {

		return cmd;
	}

	@Override
	public void decodec(String data) {
		if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
			ok = true;
			// Parsing happens only when the user tag is non-empty; otherwise ok stays true and the
			// handler keeps whatever list it already held.
			String user = SimpleXmlHelper.getTagValue(data, "user");
			if (Util.isEmpty(user))
				;
			else {
				handler.list.clear();
				SimpleXmlHelper.parseXml(handler, data);
			}
		} else {
			code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_IS_ECP.getValue();
		typeValue = ECPCommandType.ECP_CMD_IS_ECP.getValue();

		// The type attribute is written only when type is non-empty, so type "1" gives type="1"
		// before etag, while an empty type goes straight to etag.
		sb.append("<user xmlns=\"http://www.ecp.example/ecp/friend_isecp1.0\" ").append(

		Util.isEmpty(this.type) ? ""
				: (new StringBuilder("type=\"").append(this.type)
						.append("\" ").toString())).append("etag=\"")
				.append(this.eTag).append("\">");

		// Each number becomes one entry with an empty name, and numbers the helper reports as
		// empty are skipped.
		for (int i = 0, count = listArg.size(); i < count; i++) {
			String number = listArg.get(i);
			if (!Util.isEmpty(number)) {
				StringBuilder temp = new StringBuilder();
				temp.append("<entry number=\"%s\" name=\"%s\"/>");
				sb.append(String.format(temp.toString(), number, ""));
			}
		}
		sb.append("</user>");

		return genReqString(sb.toString());
	}

	@Override
	public void dispose() {
		if (null != listArg)
			listArg.clear();

		if (null != listArg1)
			listArg1.clear();

		this.handler = null;

		super.dispose();
	}
}
