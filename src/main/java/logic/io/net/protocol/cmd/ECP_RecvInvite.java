/*
 * Decodes an invite-result event by parsing the whole line into a fresh Recv_InviteHandler, which
 * getHandler exposes. The handler is null until the first decodec. encodec only sets this event's
 * seq and type values and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.Recv_InviteHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * @ClassName ECP_RecvInvite
 * @Description 接收邀请成功的事件
 */
public class ECP_RecvInvite extends ECPCommand {
	public static final int cmd = 56;
	private Recv_InviteHandler handler;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	/**
	 * [事件格式] <event tid="[请求tid]" typeValue="return_invite" /> <item typeValue ="[类型]">
	 * <账号>[内容]</item>
	 */
	@Override
	public void decodec(String strLine) {
		// Each decode replaces the handler, so a reference taken earlier keeps the previous
		// result.
		handler = null;
		handler = new Recv_InviteHandler();
		SimpleXmlHelper.parseXml(handler, strLine);
	}

	public Recv_InviteHandler getHandler() {
		return handler;
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_RECVINVITE.getValue();
		typeValue = ECPCommandType.ECP_CMD_RECVINVITE.getValue();
		return null;
	}
}
