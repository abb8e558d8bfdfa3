/*
 * Command 93 removes a member from a group. It sends the group id, the owner and the member's
 * roster id as attributes of an empty group element. decodec logs the reply and sets ok on result
 * "ok", or otherwise keeps the code element.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_DelGmMber extends ECPCommand {
	public final static int cmd = 93;
	private String gid;
	private String gowner;
	private String rosterid;

	public ECP_DelGmMber(String gid, String gowner, String rosterid) {
		this.gid = gid;
		this.gowner = gowner;
		this.rosterid = rosterid;
		// A null or empty owner becomes "", so gowner is always a non-null string before it is
		// escaped and the attribute is written as gowner="".
		if(TextUtils.isEmpty(this.gowner)){
			this.gowner = "";
		}
	}
	public ECP_DelGmMber() {
		
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    
	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_DelGmMber:"+data);
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DELGMMBER.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DELGMMBER.getValue();
		// Only gowner is escaped here; gid and rosterid are inserted as given.
		sb.append("<group gid=\"")
		  .append(gid)
		  .append("\" gowner=\"")
		  .append(SimpleXmlHelper.xmlEscape(gowner))
		  .append("\" rosterid=\"")
		  .append(rosterid)
		  .append("\">")		
		  .append("</group>");
		return genReqString(sb.toString());
	}

	

}
