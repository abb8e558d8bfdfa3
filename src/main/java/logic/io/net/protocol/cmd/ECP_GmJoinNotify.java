/*
 * Handles the notice that a member has joined a group. It holds the same four values as the join
 * event, in private fields. decodec fills them only when the reply's result is "ok" and otherwise
 * stores the code tag. encodec sets the sequence and type values and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 入组通知
 * 
 * 
 */
public class ECP_GmJoinNotify extends ECPCommand {
	public final static int cmd = 99;
	private String gname;
	private String rosterid;
	private String dispname;
	private String gid;

	public ECP_GmJoinNotify() {
	}

	public ECP_GmJoinNotify(String gname, String rosterid, String dispname,
			String gid) {
		this.gname = gname;
		this.rosterid = rosterid;
		this.dispname = dispname;
		this.gid = gid;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <gmjoin gname="测试群6" rosterid="email" dispname="成员" gid="<顶级组id>"/>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GmJoin:" + xmlStr);
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");

		// The values come straight from attributes of the full reply; a failed reply leaves the
		// constructor's values in place.
		if (m_result.equals("ok")) {
			ok = true;
			gname = SimpleXmlHelper.getPropValue(xmlStr, "gname");
			rosterid = SimpleXmlHelper.getPropValue(xmlStr, "rosterid");
			dispname = SimpleXmlHelper.getPropValue(xmlStr, "dispname");
			gid = SimpleXmlHelper.getPropValue(xmlStr, "gid");
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_EVENT_TYPE_GMJOINNOTIFY.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_GMJOINNOTIFY.getValue();
		return null;
	}

}
