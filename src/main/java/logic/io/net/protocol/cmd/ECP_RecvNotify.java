package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 通知事件: attrs account status. ECPCommandType has no constant for it, so the factory never
 * makes one; the serial is the one RecvNotifyAction switches on.
 */
public class ECP_RecvNotify extends ECPCommand {
	/**
	 * Inbound only. This serial is the value RecvNotifyAction switches on.
	 */
	public static final int cmd = 101;
	private String account;
	private String status;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public String getAccount() {
		return account;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void decodec(String strLine) {
		// A missing attribute gives "". Values are not unescaped.
		account = SimpleXmlHelper.getPropValue(strLine, "account");
		status = SimpleXmlHelper.getPropValue(strLine, "status");
	}

	@Override
	public String encodec() {
		return null;
	}
}
