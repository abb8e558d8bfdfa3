/*
 * Heartbeat command: decodec sets ok when the reply's result property is ok and otherwise keeps
 * the code tag, while encodec empties the shared buffer before building a request with no body.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Heartbeat extends ECPCommand {

	public ECP_Heartbeat() {
	}

	@Override
	public int getSerialNum() {
		// The heartbeat reports serial number 0 instead of a command constant.
		return 0;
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
		sb.setLength(0);
		genMsg();
		return sb.toString();
	}

	private String genMsg() {
		return genReqString(sb.toString());
	}
}
