/*
 * Command 51 deletes a group. It sends a self-closing group element with the gid and the escaped
 * name, followed by one member element per entry in the optional member list. decodec logs the
 * reply and sets ok, or stores the code element.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_DelGroup extends ECPCommand {
	public final static int cmd = 51;
	private String gid;
	private String name;
    private ArrayList<String> members;
    /**
     * The tag name used for every entry of the member list.
     */
    private final String MEMBER = "member";
	public ECP_DelGroup(String gid, String name,ArrayList<String> members) {
		this.gid = gid;
		this.name = name;
		this.members = members;
	}

	public ECP_DelGroup() {
		
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    
	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_DelGroup:"+data);
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_DELGROUP.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_DELGROUP.getValue();
		sb.append("<group gid=\"")
		  .append(gid).append("\" name=\"")
		  .append(SimpleXmlHelper.xmlEscape(name)).append("\"/>");
		// A null list adds nothing. Otherwise the member elements follow the group element as
		// siblings; for example, two members give the group element and then two member elements.
		if(members != null)
		for(String member:members){
			sb.append(SimpleXmlHelper.buildStrByTagAndValue(MEMBER, member));
		}
		return genReqString(sb.toString());
	}


	

}
