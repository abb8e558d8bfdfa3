/*
 * Logout request whose type travels as a tag set by genReqStringWithTag. decodec sets ok only on a
 * result of ok and records no code when the reply reports a failure.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 登出，cmd=102<br>
 * 外部接口<br>
 * type：<br>
 * 0：手动logout<br>
 * 1：其它设备登录<br>
 * 返回XML：<br>
 * NULL<br>
 */
public class ECP_Logout extends ECPCommand {
	public static final int cmd = 102;
	private static final String TAG_TYPE = "type";

	private String type;

	/**
	 * The default sends an empty type, and the int constructor turns a value such as 1 into "1".
	 */
	public ECP_Logout() {
		this("");
	}

	public ECP_Logout(int type) {
		this(String.valueOf(type));
	}

	public ECP_Logout(String type) {
		this.type = type;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
			ok = true;
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_LOGOUT.getValue();
		typeValue = ECPCommandType.ECP_CMD_LOGOUT.getValue();

		// The body handed to genReqStringWithTag is the buffer's current text, which is empty
		// after the reset above.
		genMsg();
		return sb.toString();
	}

	private String genMsg() {
		return genReqStringWithTag(TAG_TYPE, type, sb.toString());
	}
}
