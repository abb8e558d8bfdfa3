/*
 * Command 49 creates a group from a gid and a name, sent as one self-closing group element.
 * decodec logs the reply and sets ok on result "ok", or else stores the code element.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_CreatGroup extends ECPCommand {
	public final static int cmd = 49;
	private String gid;
	private String name;

	public ECP_CreatGroup(String gid, String name) {
		this.gid = gid;
		this.name = name;
	}

	public ECP_CreatGroup() {
		
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    
	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_CreatGroup:"+data);
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CREATGROUP.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CREATGROUP.getValue();
		// gid is written as given, while name is escaped. For example, gid g1 and name Team give
		// <group gid="g1" name="Team"/>.
		sb.append("<group gid=\"")
		  .append(gid).append("\" name=\"")
		  .append(SimpleXmlHelper.xmlEscape(name)).append("\"/>");
		return genReqString(sb.toString());
	}


	

}
