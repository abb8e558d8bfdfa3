/*
 * Heartbeat text command with serial number 0, exposed as one shared instance. Encoding always
 * yields an empty heartbeat request with id 0000. Decoding sets ok when the result property is ok,
 * and otherwise stores the code tag's text.
 */
package logic.io.socket.protocol;

import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 心跳包
 */
public class ECP_Hearbeat extends ECPCommand {
	public static final int cmd = 0;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	private static ECP_Hearbeat oneX = new ECP_Hearbeat();

	public static ECP_Hearbeat getOne() {
		return oneX;
	}

	@Override
	public void decodec(String out) {
		ECPLog.Lz_d("ECP_Heartbeat:decodec==" + out);
		if (SimpleXmlHelper.getPropValue(out, "result").equals("ok")) {
			ok = true;
		} else {
			code = SimpleXmlHelper.getTagValue(out, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		typeValue = "heartbeat";
		seq = "0000";
		return genReqString(sb.toString());
	}
}
