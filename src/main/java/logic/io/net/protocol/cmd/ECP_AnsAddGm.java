package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * XML command 98: the owner answers a join request with one group element.
 */
public class ECP_AnsAddGm extends ECPCommand {

	public static final int cmd = 98;
	private String gid;
	private String gowner;
	private String rosterid;
	private String dispname;
	private String type;

	public ECP_AnsAddGm() {
	}

	public ECP_AnsAddGm(String gid, String gowner, String rosterid, String dispname, String type) {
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
		// Any result other than "ok" leaves ok unset and reads the code element instead.
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		// sb is reused across calls. Clearing it stops a second encode from appending to the
		// first.
		sb.setLength(0);
		// seq and typeValue are set before genReqString builds the request.
		super.seq = ECPSeq.ECP_CMD_ANSADDGM.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ANSADDGM.getValue();

		// Only gowner and dispname are escaped. gid, rosterid and type go in as given, so they
		// must hold no quotes, ampersands or angle brackets.
		sb.append("<group gid=\"").append(gid)
				.append("\" gowner=\"").append(SimpleXmlHelper.xmlEscape(gowner))
				.append("\" rosterid=\"").append(rosterid)
				.append("\" dispname=\"").append(SimpleXmlHelper.xmlEscape(dispname))
				.append("\" type=\"").append(type).append("\">")
				.append("</group>");
		return super.genReqString(sb.toString());
	}
}
