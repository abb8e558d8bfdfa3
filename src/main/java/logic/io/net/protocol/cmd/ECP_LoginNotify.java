/*
 * Login notification: decodec only writes the raw reply to two log channels and sets neither ok
 * nor code, while encodec sets the login-notify sequence and type and passes a null body to
 * genReqString.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

/**
 * cmd = 7
 * 服务器返回登陆通知<br>
 * 返回XML：<br>
 * 无<br>
 */
public class ECP_LoginNotify extends ECPCommand {
	public static final int cmd = 7;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Liu_d("ECP_LoginNotify:" + data);
		ECPLog.Lz_d("ECP_LoginNotify:" + data);
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_LOGIN_NOTIFY.getValue();
		typeValue = ECPCommandType.ECP_CMD_LOGIN_NOTIFY.getValue();
		return genReqString(null);
	}
}
