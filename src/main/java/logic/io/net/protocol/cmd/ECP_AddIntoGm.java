/*
 * Builds a request (serial 96) that adds one account to a group, as a single empty group element
 * carrying gid, owner, member id and display name. The reply sets ok or keeps the error code, and
 * is logged first.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_AddIntoGm extends ECPCommand {

	public static final int cmd = 96;
	private String gid;
	private String gowner;
	private String account;
	private String dispname;

	public ECP_AddIntoGm() {
	}

	/**
	 * Arguments come as gid, owner, display name, then account, which differs from the attribute
	 * order encodec writes.
	 */
	public ECP_AddIntoGm(String gid, String gowner, String dispname,
			String account) {
		this.gid = gid;
		this.gowner = gowner;
		this.dispname = dispname;
		this.account = account;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_AddIntoGm:" + data);
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}

	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_ADDINTOGM.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_ADDINTOGM.getValue();

		// gowner and dispname go through xmlEscape, so quotes or ampersands in names stay inside
		// their attributes; gid and account go in as given.
		sb.append("<group gid=\"").append(gid).append("\" gowner=\"")
				.append(SimpleXmlHelper.xmlEscape(gowner))
				.append("\" rosterid=\"").append(account)
				.append("\" dispname=\"")
				.append(SimpleXmlHelper.xmlEscape(dispname)).append("\">")
				.append("</group>");
		return super.genReqString(sb.toString());
	}

}
