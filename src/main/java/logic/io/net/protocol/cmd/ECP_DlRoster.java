/*
 * Command 12 downloads the roster. The request has no body. On a reply with result "ok", the whole
 * reply is parsed into rosterHandler, which callers read afterwards; on any other result only the
 * code element is kept.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.RosterHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_DlRoster extends ECPCommand {
	public final static int cmd = 12;
	public RosterHandler rosterHandler = new RosterHandler();

	public ECP_DlRoster() {
	
	}
	@Override
	public int getSerialNum() {
		return cmd;
	}
	
	@Override
	public void decodec(String data) {
		if(SimpleXmlHelper.getPropValue(data, "result").equals("ok")){
			this.ok = true;		
			SimpleXmlHelper.parseXml(rosterHandler, data);
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DLROSTER.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DLROSTER.getValue();
		String msg = null;
		// msg is null, so genReqString is given no body text.
		return genReqString(msg);
	}

	@Override
	public void dispose() {
		// The handler is cleared before the base cleanup, so rosterHandler reads as null after
		// dispose.
		rosterHandler = null;
		super.dispose();
	}
}
