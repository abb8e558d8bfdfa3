/*
 * Command 46 deletes a roster entry identified by did, sent as a self-closing roster element.
 * decodec logs the reply and sets ok on result "ok", or else stores the code element.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_DelRoster extends ECPCommand {
	public final static int cmd = 46;
	private String did;

	public ECP_DelRoster(String did) {
		this.did = did;
	}
	
	public ECP_DelRoster() {
	
	}
	@Override
	public int getSerialNum() {
		return cmd;
	}
	
	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_DelRoster:"+data);
		if(SimpleXmlHelper.getPropValue(data, "result").equals("ok")){
			this.ok = true;			
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DELROSTER.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DELROSTER.getValue();
		// did is inserted unescaped, so it must not contain quotes or angle brackets.
		sb.append("<roster did=\"").append(did).append("\"/>");
		return genReqString(sb.toString());
	}

}
