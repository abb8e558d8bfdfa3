package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 自动推荐事件 (ECP.ECP_EVENT_TYPE_AUTO_RECOMMEND): attrs type senderid arname artype arcontent.
 * ECPCommandType has no constant for it, so the factory never makes one; the serial is the one
 * AutoRecommend switches on.
 */
public class ECP_AutoRecommend extends ECPCommand {
	/**
	 * Inbound only: it has no request body, and this serial is the value callers switch on.
	 */
	public static final int cmd = 102;
	private String type;
	private String senderid;
	private String arName;
	private String arType;
	private String arContent;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public String getType() {
		return type;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getArName() {
		return arName;
	}

	public String getArType() {
		return arType;
	}

	public String getArContent() {
		return arContent;
	}

	@Override
	public void decodec(String strLine) {
		// Values are returned as they appear in the text, not unescaped, and a missing attribute
		// gives "".
		type = SimpleXmlHelper.getPropValue(strLine, "type");
		senderid = SimpleXmlHelper.getPropValue(strLine, "senderid");
		arName = SimpleXmlHelper.getPropValue(strLine, "arname");
		arType = SimpleXmlHelper.getPropValue(strLine, "artype");
		arContent = SimpleXmlHelper.getPropValue(strLine, "arcontent");
	}

	@Override
	public String encodec() {
		// Nothing is ever sent for this event.
		return null;
	}
}
