/*
 * Carries a group join event: the group name, the member's roster id, the display name and the
 * group id. The four-argument constructor fills these for local use, and decodec overwrites them
 * from attributes of the gmjoin element. encodec sets the sequence and type values and returns
 * null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 邀请
 * 
 * 
 */
public class ECP_GmJoin extends ECPCommand {
	public final static int cmd = 97;

	public String dispname;

	public String gid;

	public String gname;

	public String rosterid;

	public ECP_GmJoin() {

	}

	public ECP_GmJoin(String groupTitle, String addRosterid,
			String addDispName, String groupjid) {
		gname = groupTitle;
		rosterid = addRosterid;
		dispname = addDispName;
		gid = groupjid;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <gmjoin gname="测试群6" rosterid="email" dispname="成员" gid="<顶级组id>"/>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GmJoin:" + xmlStr);
		// The attributes are read from the whole message, not from an extracted tag, and no result
		// check is made, so ok stays unset.
		gname = SimpleXmlHelper.getPropValue(xmlStr, "gname");
		rosterid = SimpleXmlHelper.getPropValue(xmlStr, "rosterid");
		dispname = SimpleXmlHelper.getPropValue(xmlStr, "dispname");
		gid = SimpleXmlHelper.getPropValue(xmlStr, "gid");
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_EVENT_TYPE_GMJOIN.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_GMJOIN.getValue();
		return null;
	}

}
