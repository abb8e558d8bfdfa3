/*
 * Decodes an incoming notification about an IM message. It keeps the id attribute, the sender tag
 * and the notify tag nested inside the content tag in public fields. Nothing is sent, so encodec
 * returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_Recv extends ECPCommand {
	public static final int cmd = 39;
	public String id = ""; // 通知消息对应的IM消息ID。
	public String account = ""; // 发消息者的账号
	public String status = ""; // 消息状态

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String strLine) {
		disposable = false;
		id = SimpleXmlHelper.getPropValue(strLine, "id");
		account = SimpleXmlHelper.getTagValue(strLine, "sender");
		String bufTemp = SimpleXmlHelper.getTagValue(strLine, "content");
		status = SimpleXmlHelper.getTagValue(bufTemp, "notify");
		ECPLog.Lz_d("ECP_Recv:" + id + " " + account + " " + status);
	}

	@Override
	public String encodec() {
		return null;
	}

}
