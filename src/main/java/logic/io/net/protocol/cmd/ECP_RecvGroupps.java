/*
 * Decodes a group-operation event. On an "ok" result it keeps the changerid, content and terminal
 * attributes in public fields; otherwise it keeps the error code. encodec only sets this event's
 * seq and type values and returns null, so no request body is produced.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * @Description : 接收群组操作消息
 */
public class ECP_RecvGroupps extends ECPCommand {
	public static final int cmd = 81;
	public String changerId;
	public String content;
	public String terminal;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String strLine) {
		ECPLog.Lz_d("ECP_RecvGroupps:" + strLine);
		if (SimpleXmlHelper.getPropValue(strLine, "result").equals("ok")) {
			ok = true;
			changerId = SimpleXmlHelper.getPropValue(strLine, "changerid");
			content = SimpleXmlHelper.getPropValue(strLine, "content");
			terminal = SimpleXmlHelper.getPropValue(strLine, "terminal");
		} else {
			// 业务逻辑处理错误
			code = SimpleXmlHelper.getTagValue(strLine, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_EVENT_TYPE_RECVGROUPPS.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_RECVGROUPPS.getValue();
		return null;
	}
}
