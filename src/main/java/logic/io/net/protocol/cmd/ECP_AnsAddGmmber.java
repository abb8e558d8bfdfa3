package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.AnsaddgmmberHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * XML command 90: the invitee answers a join invitation with one group element.
 * The reply carries the group (gid attribute, meta-data and roster list).
 */
public class ECP_AnsAddGmmber extends ECPCommand {

	public static final int cmd = 90;
	private String gid;
	private String gowner;
	private String rosterid;
	private String dispname;
	private String type;
	public String cmd_gid;
	public AnsaddgmmberHandler handler = new AnsaddgmmberHandler();

	public ECP_AnsAddGmmber() {
	}

	public ECP_AnsAddGmmber(String gid, String gowner, String rosterid, String dispname, String type) {
		this.gid = gid;
		this.gowner = gowner;
		this.rosterid = rosterid;
		this.dispname = dispname;
		this.type = type;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_AnsAddGmmber:" + data);
		// getPropValue returns "" rather than null when the result attribute is absent, so such a
		// reply takes the failure branch.
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
			// The gid is read straight from the reply text before the SAX pass fills the handler.
			cmd_gid = SimpleXmlHelper.getPropValue(data, "gid");
			// Parse errors are only logged, so ok is already true even if the handler stays partly
			// filled.
			SimpleXmlHelper.parseXml(handler, data);
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		// sb is reused between calls, so it is cleared first to keep an earlier body out of this
		// one.
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_ANSADDGMMBER.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ANSADDGMMBER.getValue();

		// Only gowner and dispname are escaped. Example body: <group gid="g1" gowner="a"
		// rosterid="r1" dispname="x" type="t"></group>.
		sb.append("<group gid=\"").append(gid)
				.append("\" gowner=\"").append(SimpleXmlHelper.xmlEscape(gowner))
				.append("\" rosterid=\"").append(rosterid)
				.append("\" dispname=\"").append(SimpleXmlHelper.xmlEscape(dispname))
				.append("\" type=\"").append(type).append("\">")
				.append("</group>");
		return super.genReqString(sb.toString());
	}
}
