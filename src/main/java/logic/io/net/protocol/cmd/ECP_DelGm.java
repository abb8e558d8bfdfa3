/*
 * Command 86 deletes a group. encodec sends an empty group element carrying only the gid, and
 * decodec logs the reply and sets ok or stores the code element.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_DelGm extends ECPCommand {
	public final static int cmd = 86;
	private String gid;

	public ECP_DelGm(String gid) {
		this.gid = gid;
	}

	public ECP_DelGm() {
		
	}

	@Override
	public int getSerialNum() {
		
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_DelGm:"+data);
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DELGM.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DELGM.getValue();
		// The gid is inserted unescaped, so it must be attribute-safe text.
		sb.append("<group gid=\"")
		  .append(gid)
		  .append("\">")		
		  .append("</group>");
		return genReqString(sb.toString());
	}


	

}
