/*
 * Parses the event confirming that the user has joined a group. decodec takes the event tag's
 * content and copies type, gname, gowner, gownername and gid from its attributes into public
 * fields. encodec only sets the sequence and type values and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 用户已经加入群组的反馈，自已会收到的内容
 * 
 * 
 */
public class ECP_GmInvited extends ECPCommand {
	public final static int cmd = 89;
	public String type;
	public String gname;
	public String gowner;
	public String gownername;
	public String gid;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <event type="gminvited" gname="测试群" gowner="owner@example.com"
	// gownername="群主"/>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GmInvited:" + xmlStr);
		// No result check is made, so ok is never set here, and each field gets whatever
		// SimpleXmlHelper returns for its attribute.
		String content = SimpleXmlHelper.getTagValue(xmlStr, "event");
		type = SimpleXmlHelper.getPropValue(content, "type");
		gname = SimpleXmlHelper.getPropValue(content, "gname");
		gowner = SimpleXmlHelper.getPropValue(content, "gowner");
		gownername = SimpleXmlHelper.getPropValue(content, "gownername");
		gid = SimpleXmlHelper.getPropValue(content, "gid");
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_EVENT_TYPE_GMINVITED.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_GMINVITED.getValue();

		return null;
	}

}
