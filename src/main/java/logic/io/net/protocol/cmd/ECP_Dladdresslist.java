/*
 * Command 13 downloads the address list incrementally. encodec sends the current etag in an etag
 * element. decodec, on success, takes the new etag and parses the whole reply into handler; on
 * failure it stores the code element.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.DladdresslistHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Dladdresslist extends ECPCommand {
	public final static int cmd = 13;
	public String etag = "";
	public DladdresslistHandler handler = new DladdresslistHandler();

	public ECP_Dladdresslist() {

	}

	public ECP_Dladdresslist(String tag) {
		this.etag = tag;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// 响应的 etag 在 res 标签的属性中
	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			this.ok = true;
			// It reads an attribute here, whereas ECP_DlRosterInfo reads an etag element.
			this.etag = SimpleXmlHelper.getPropValue(data, "etag");
			SimpleXmlHelper.parseXml(handler, data);
		} else {
			this.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DLADDRESSLIST.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DLADDRESSLIST.getValue();
		// This local buffer shadows the shared sb; the field cleared above is not used for this
		// body.
		StringBuffer sb = new StringBuffer();
		sb.append("<etag>" + etag + "</etag>");
		return genReqString(sb.toString());
	}

	@Override
	public void dispose() {
		// Dropped before the base cleanup, so reading handler after dispose gives null.
		handler = null;
		super.dispose();
	}

}
