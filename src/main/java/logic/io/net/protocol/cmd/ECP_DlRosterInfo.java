/*
 * Command 125 downloads friend profiles incrementally, keyed by an etag. encodec sends the current
 * etag and wraps it with the ver attribute set to "0". On success, decodec replaces etag with the
 * value from the reply and parses the reply into dlRosterInfoHandler. Reusing an instance
 * therefore sends the latest tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.DlRosterInfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 下载好友资料
 */
public class ECP_DlRosterInfo extends ECPCommand {
	public final static int cmd = 125;
	public DlRosterInfoHandler dlRosterInfoHandler = new DlRosterInfoHandler();
	/**
	 * Starts empty, or holds the tag given to the constructor. It is replaced only on a successful
	 * decode, from the etag element.
	 */
	public String etag = "";

	public ECP_DlRosterInfo() {

	}

	public ECP_DlRosterInfo(String tag) {
		this.etag = tag;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			this.ok = true;
			this.etag = SimpleXmlHelper.getTagValue(data, "etag");
			SimpleXmlHelper.parseXml(dlRosterInfoHandler, data);
		} else {
			this.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DLROSTERINFO.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DLROSTERINFO.getValue();

		// This local buffer shadows the shared sb, so the body is built apart from the field
		// cleared above.
		StringBuffer sb = new StringBuffer();
		// etag is inserted unescaped; an empty tag gives <etag></etag>.
		sb.append("<etag>" + etag + "</etag>");
		// genReqStringWithTag is used here instead of genReqString, adding a ver tag with value
		// "0".
		return genReqStringWithTag("ver","0",sb.toString());
	}

	@Override
	public void dispose() {
		dlRosterInfoHandler = null;
		super.dispose();
	}

}
