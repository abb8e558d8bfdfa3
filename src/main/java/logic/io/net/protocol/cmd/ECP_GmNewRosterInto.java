/*
 * Receives the event that announces a new member in a group. decodec logs the message and passes
 * it to SimpleXmlHelper.parseXml together with the GmNewRosterIntoHandler, so the parsed data is
 * read from handler afterwards. encodec sets the sequence and type values and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.GmNewRosterIntoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.model.ServiceCapabilityHistory;
import logic.util.logutil.ECPLog;

/**
 * 新成员入群事件
 * 
 * 
 */
public class ECP_GmNewRosterInto extends ECPCommand {
	public GmNewRosterIntoHandler handler = new GmNewRosterIntoHandler();
	public final static int cmd = 92;
	public ServiceCapabilityHistory serviceCapabilityHistory;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GmNewRosterInto:" + xmlStr);
		SimpleXmlHelper.parseXml(handler, xmlStr);
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_EVENT_TYPE_GMNEWROSTERINTO.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_GMNEWROSTERINTO.getValue();

		return null;
	}

	@Override
	public void dispose() {
		// handler is set to null here, so its parsed data must be read before dispose.
		handler = null;
		super.dispose();
	}
}
