/*
 * Handles event 94, a pushed notice of a group member's removal. decodec copies the gid and
 * rosterid attributes into public fields, and encodec builds nothing and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_DelGmMberEvent extends ECPCommand {
	public final static int cmd = 94;
	public String gid;
	public String rosterid;
	
	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d(("ECP_DelGmMberEvent:"+data));
		this.gid = SimpleXmlHelper.getPropValue(data, "gid");
		this.rosterid = SimpleXmlHelper.getPropValue(data, "rosterid");
	}

	@Override
	public String encodec() {
		return null;
	}

}
