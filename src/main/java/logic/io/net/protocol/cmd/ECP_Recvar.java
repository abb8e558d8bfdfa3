/*
 * Decodes a pushed status notice into public fields: id, arid, display name and status come from
 * attributes of the whole response, and a second id comes from inside the event element. No
 * request is built.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Recvar extends ECPCommand {

	public static final int cmd = 0x2d;

	public String arid;
	public String displayname;
	public String status;
	public String event_id;
	public String ar_id;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public String encodec() {
		return null;
	}

	@Override
	public void decodec(String response) {
		event_id = SimpleXmlHelper.getPropValue(response, "id");
		arid = SimpleXmlHelper.getPropValue(response, "arid");
		displayname = SimpleXmlHelper.getPropValue(response, "displayname");
		status = SimpleXmlHelper.getPropValue(response, "status");
		// event_id takes id from the whole response, while ar_id reads id only from the event
		// tag's content, so the two values may differ.
		String event = SimpleXmlHelper.getTagValue(response, "event");
		ar_id = SimpleXmlHelper.getPropValue(event, "id");
	}

}
