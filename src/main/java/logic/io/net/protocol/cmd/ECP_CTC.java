package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 电话会议请求：
 * <ctc smsresp="0|1" respphone=""><caller name="" phone=""/><callee name="" phone=""/>...</ctc>
 */
public class ECP_CTC extends ECPCommand {
	public final static int cmd = 106;
	/**
	 * The five-argument constructor leaves this false, so smsresp="0" is sent.
	 */
	private boolean smsresp;
	private String respPhone;
	private String name;
	private String phone;
	private String[] names;
	private String[] phones;

	public ECP_CTC(boolean smsresp, String respPhone, String name, String phone, String[] names,
			String[] phones) {
		// The other constructor copies all the other fields first. Only smsresp is set here.
		this(respPhone, name, phone, names, phones);
		this.smsresp = smsresp;
	}

	public ECP_CTC(String respPhone, String name, String phone, String[] names, String[] phones) {
		this.respPhone = respPhone;
		this.name = name;
		this.phone = phone;
		this.names = names;
		this.phones = phones;
	}

	public ECP_CTC() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			this.ok = true;
		} else {
			this.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CTC.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CTC.getValue();

		// Example: smsresp true and respPhone "139" give <ctc smsresp="1" respphone="139">.
		sb.append("<ctc smsresp=\"").append(smsresp ? "1" : "0")
				.append("\" respphone=\"").append(SimpleXmlHelper.xmlEscape(respPhone)).append("\">");
		sb.append("<caller name=\"").append(SimpleXmlHelper.xmlEscape(name))
				.append("\" phone=\"").append(SimpleXmlHelper.xmlEscape(phone)).append("\"/>");
		// names and phones are paired by index.
		for (int i = 0; i < phones.length; i++) {
			// phones must be non-null, and names needs at least phones.length entries. Surplus
			// names are ignored.
			sb.append("<callee name=\"").append(SimpleXmlHelper.xmlEscape(names[i]))
					.append("\" phone=\"").append(SimpleXmlHelper.xmlEscape(phones[i])).append("\"/>");
		}
		sb.append("</ctc>");
		return genReqString(sb.toString());
	}
}
