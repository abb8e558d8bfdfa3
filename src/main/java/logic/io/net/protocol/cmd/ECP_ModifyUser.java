/*
 * Sends profile changes. genMsg opens a user element with the login and ECP number, appends one
 * child element for each field that qualifies, closes the element and passes the body to
 * genReqString. encodec empties the buffer and sets sequence and type first. decodec sets ok on
 * success or keeps the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

/**
 * 修改用户信息，cmd=36<br>
 */
public class ECP_ModifyUser extends ECPCommand {
	public static final int cmd = 36;
	private String nickName;
	private String remark;
	private String mobileTel;
	private String secondMobileTel;
	private String email;
	private String sex;
	private String account;
	private String ecpNumber;

	public ECP_ModifyUser() {
	}

	public ECP_ModifyUser(String nickName, String remark, String mobileTel,
			String secondMobileTel, String email, String sex, String account,
			String ecpNumber) {
		this.nickName = nickName;
		this.remark = remark;
		this.mobileTel = mobileTel;
		this.secondMobileTel = secondMobileTel;
		this.email = email;
		this.sex = sex;
		this.account = account;
		this.ecpNumber = ecpNumber;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
			ok = true;

		} else {
			code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		// encodec and genMsg share the buffer, so the reset must come first or a second call would
		// append after the previous body.
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_MODIFY_USER.getValue();
		typeValue = ECPCommandType.ECP_CMD_MODIFY_USER.getValue();

		genMsg();
		return sb.toString();
	}

	private String genMsg() {
		sb.append("<user").append(" login=\"").append(account).append("\"")
				.append(" ecpnumber=\"").append(ecpNumber).append("\">");
		// Nick, both phones, email and sex are sent only when non-empty, but remark only has to be
		// non-null, so an empty remark still produces a remark element.
		if (Util.isNotEmpty(nickName)) {
			// Only nick and remark are escaped; the phone numbers, email and sex go into their
			// elements as given.
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("nick",
					SimpleXmlHelper.xmlEscape(nickName)));
		}
		if (remark != null) {
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("remark",
					SimpleXmlHelper.xmlEscape(remark)));
		}
		if (Util.isNotEmpty(mobileTel)) {
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("mobile-tel",
					mobileTel));
		}
		if (Util.isNotEmpty(secondMobileTel)) {
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("second-mobile-tel",
					secondMobileTel));
		}
		if (Util.isNotEmpty(email)) {
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("email", email));
		}
		if (Util.isNotEmpty(sex)) {
			sb.append(SimpleXmlHelper.buildStrByTagAndValue("sex", sex));
		}
		sb.append("</user>");
		return genReqString(sb.toString());
	}
}
