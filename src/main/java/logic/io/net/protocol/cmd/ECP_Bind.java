package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 绑定手机：<param account="" bindphone=""/>
 */
public class ECP_Bind extends ECPCommand {
	public final static int cmd = 105;
	private String account;
	private String bindPhone;

	public ECP_Bind(String account, String bindPhone) {
		this.account = account;
		this.bindPhone = bindPhone;
	}

	public ECP_Bind() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		// A missing result counts as failure, since getPropValue returns "" rather than null.
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			this.ok = true;
		} else {
			this.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_BIND.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_BIND.getValue();

		// Example: account "a" and bindPhone "138" give <param account="a" bindphone="138"/>.
		sb.append("<param account=\"").append(SimpleXmlHelper.xmlEscape(account))
				.append("\" bindphone=\"").append(SimpleXmlHelper.xmlEscape(bindPhone)).append("\"/>");
		return genReqString(sb.toString());
	}
}
