/*
 * Builds the XML request for serial 59 as an empty info element wrapped by genReqString. On the
 * reply it sets ok when the result attribute is "ok" and otherwise stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_AccountSubquery extends ECPCommand {
	public static final int cmd=59;
	
	@Override
	public int getSerialNum() {
		
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if(SimpleXmlHelper.getPropValue(data, "result").equals("ok")){
			super.ok=true;
		}else{
			super.code=SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		// sb is reused across calls, so it is cleared first; seq and typeValue are set before
		// genReqString is called.
		sb.setLength(0);
		super.seq=ECPSeq.ECP_CMD_ACCOUNTSUBQUERY.getValue();
		super.typeValue=ECPCommandType.ECP_CMD_ACCOUNTSUBQUERY.getValue();
		
		sb.append("<info/>");
		
		return super.genReqString(sb.toString());
	}

}
