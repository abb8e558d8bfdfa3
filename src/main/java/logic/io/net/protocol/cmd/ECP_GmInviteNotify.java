/*
 * Parses the server's notice that the user was invited into a group. On an "ok" result, decodec
 * takes the event tag's content and reads the invite type, group name, owner, owner name and group
 * id from its attributes; otherwise it keeps the code tag. encodec only sets the sequence and type
 * values and returns null, so it produces no request body.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 被邀请事件
 * 
 * 
 */
public class ECP_GmInviteNotify extends ECPCommand {
	public final static int cmd = 91;
	private String mGroupId;
	private String type;
	private String gname;
	private String gowner;
	private String gownername;
	private String gid;

	public ECP_GmInviteNotify() {
		super();
	}

	public ECP_GmInviteNotify(String groupId) {
		this.mGroupId = groupId;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <event type="gminvite" gname="测试群" gowner="owner@example.com"
	// gownername="群主"/>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_EVENT_TYPE_GMINVITENOTIFY:" + xmlStr);
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");

		if (m_result.equals("ok")) {
			ok = true;
			// The attributes are read from the event tag's returned value, not from the whole
			// reply.
			String content = SimpleXmlHelper.getTagValue(xmlStr, "event");
			type = SimpleXmlHelper.getPropValue(content, "type");
			gname = SimpleXmlHelper.getPropValue(content, "gname");
			gowner = SimpleXmlHelper.getPropValue(content, "gowner");
			gownername = SimpleXmlHelper.getPropValue(content, "gownername");
			gid = SimpleXmlHelper.getPropValue(content, "gid");
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_EVENT_TYPE_GMINVITENOTIFY.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_GMINVITENOTIFY.getValue();

		return null;
	}
}
