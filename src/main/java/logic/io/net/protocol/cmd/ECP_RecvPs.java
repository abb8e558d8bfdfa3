/*
 * Decodes an event line by storing its changerid, content and terminal attributes in private
 * fields, without checking any result attribute. encodec returns null, as nothing is sent.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_RecvPs extends ECPCommand {
	public static final int cmd = 53;
	private String changerId;
	private String content;
	private String terminal;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String strLine) {
		ECPLog.Lz_d("ECP_RecvPs:" + strLine);
		changerId = SimpleXmlHelper.getPropValue(strLine, "changerid");
		content = SimpleXmlHelper.getPropValue(strLine, "content");
		terminal = SimpleXmlHelper.getPropValue(strLine, "terminal");
	}

	@Override
	public String encodec() {
		return null;
	}
}
