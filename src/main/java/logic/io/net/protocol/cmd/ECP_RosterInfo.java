/*
 * Fetches one roster contact. The two-argument constructor stores the account and etag, and
 * encodec wraps them in a user element with the roster-info seq and type. decodec parses an ok
 * reply through a fresh RosterInfoHandler into contact, and dispose drops handler and contact
 * before the base cleanup.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.Roster;
import logic.io.net.protocol.cmd.handler.RosterInfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_RosterInfo extends ECPCommand {
	public static final int cmd = 0x77;

	private String account;

	private String etag;

	private RosterInfoHandler handler;

	public Roster contact;

	public ECP_RosterInfo() {
	}

	public ECP_RosterInfo(String account, String etag) {
		this.account = account;
		this.etag = etag;
	}

	@Override
	public void dispose() {
		handler = null;
		contact = null;
		super.dispose();
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		// Only an "ok" result is parsed; on any other result contact keeps its previous value, and
		// ok is never set in this class.
		if (resultstr.equals("ok")) {
			handler = new RosterInfoHandler();
			disposable = false;
			SimpleXmlHelper.parseXml(handler, response);
			contact = handler.contact;
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_ROSTERINFO.getValue();
		typeValue = ECPCommandType.ECP_CMD_ROSTERINFO.getValue();
		// For account u1 and etag 7 the body is a single user element whose account and etag
		// attributes hold those two escaped values.
		sb.append("<user account=\"").append(SimpleXmlHelper.xmlEscape(account)).append("\" ").append("etag=\"")
				.append(SimpleXmlHelper.xmlEscape(etag)).append("\"/>");
		return genReqString(sb.toString());
	}
}
