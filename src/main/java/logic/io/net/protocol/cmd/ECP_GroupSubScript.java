/*
 * Subscribes to a group. encodec sends an sb element with the group id and a fixed expires value.
 * decodec sets ok on an "ok" result and otherwise stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 群订阅
 * 
 * 
 */
public class ECP_GroupSubScript extends ECPCommand {
	public final static int cmd = 80;
	private String groupId;

	public ECP_GroupSubScript() {
	}

	public ECP_GroupSubScript(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <sb groupid="IrJKwH6S2pkqyD6" expires="7767110"/>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GroupSubScript:" + xmlStr);
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");

		if (m_result.equals("ok")) {
			ok = true;
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_GROUPSUBSCRIBE.getValue();
		typeValue = ECPCommandType.ECP_CMD_GROUPSUBSCRIBE.getValue();

		// The expires attribute is fixed at 7200; no constructor or field sets it.
		return genReqString("<sb groupid=\"" + groupId + "\" expires=\"7200\"/>");
	}
}
