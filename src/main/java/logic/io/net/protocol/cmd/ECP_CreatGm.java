/*
 * Command 85 creates a group with a type, a name, a display name, a bulletin and a subject.
 * encodec writes these as attributes of a group element with an empty body, together with a
 * locally generated gid. decodec sets ok and reads the gid the server returns, or stores the error
 * code. All text fields except type are XML-escaped.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.IDGenerater;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * type 类型
 * gname 名称
 * dispname 显示名称
 * bulletin 公告
 * subject  主题
 */
public class ECP_CreatGm extends ECPCommand {
	public final static int cmd = 85;
	private String type;
	/**
	 * A fresh UUID is made per instance, so encoding the same instance twice sends the same
	 * proposed id.
	 */
	private String gid = IDGenerater.getUUID();
	private String gname;
	private String dispname;
	private String bulletin;
	private String subject;
	/**
	 * Set only when the reply's result is "ok", from its gid attribute; it stays null after a
	 * failed reply.
	 */
	public String group_id;

	public ECP_CreatGm(String type, String gname, String dispname,	String bulletin, String subject) {
		this.type = type;
		this.gname = gname;
		this.dispname = dispname;
		this.bulletin = bulletin;
		this.subject = subject;
	}

	public ECP_CreatGm() {
		
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    
	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_CreatGm:"+data);
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
			group_id = SimpleXmlHelper.getPropValue(data, "gid");
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CREATGM.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CREATGM.getValue();
		
		sb.append("<group gid=\"")
		  .append(gid)
		  .append("\" type=\"")
		  .append(type)
		  .append("\" gname=\"")
		  .append(SimpleXmlHelper.xmlEscape(gname))
		  .append("\" dispname=\"")
		  .append(SimpleXmlHelper.xmlEscape(dispname))
		  .append("\" bulletin=\"")
		  .append(SimpleXmlHelper.xmlEscape(bulletin))
		  .append("\" subject=\"")
		  .append(SimpleXmlHelper.xmlEscape(subject))
		  .append("\">")		
		  .append("</group>");
		return genReqString(sb.toString());
	}
}
