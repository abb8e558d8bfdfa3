/*
 * Builds a request (serial 88) that adds several members to one group. It writes one group element
 * per entry in rosterids, each repeating gid and the escaped group name alongside that member's id
 * and escaped display name. The reply only sets ok or stores the error code, and both reply and
 * request are logged.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_AddGmmber extends ECPCommand {

	public static final int cmd = 88;
	private String gid;
	private String groupname;
	/**
	 * Paired by index with dispnames. The constructor replaces both lists with the caller's, and
	 * dispnames must be at least as long as rosterids or get(i) throws.
	 */
	private ArrayList<String> rosterids = new ArrayList<String>();
	private ArrayList<String> dispnames = new ArrayList<String>();

	public ECP_AddGmmber() {
	}

	public ECP_AddGmmber(String gid, String gname,
			ArrayList<String> rosterids, ArrayList<String> rosternames) {
		this.gid = gid;
		this.groupname = gname;
		this.rosterids = rosterids;
		this.dispnames = rosternames;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_AddGmmber:" + data);
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}

	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_ADDGMMBER.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ADDGMMBER.getValue();

		int len = rosterids.size();
		// For example, two ids give two sibling group elements with no outer wrapper, and an empty
		// list sends an empty body.
		for (int i = 0; i < len; i++) {
			// Only the group name and the display name go through xmlEscape; gid and rosterid are
			// appended as given.
			sb.append("<group gid=\"").append(gid).append("\" gname=\"")
					.append(SimpleXmlHelper.xmlEscape(groupname))
					.append("\"  rosterid=\"").append(rosterids.get(i))
					.append("\" dispname=\"")
					.append(SimpleXmlHelper.xmlEscape(dispnames.get(i)))
					.append("\">").append("</group>");
		}
		ECPLog.lhh_d(sb.toString());
		return super.genReqString(sb.toString());
	}
}
