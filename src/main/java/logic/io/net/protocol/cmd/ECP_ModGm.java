/*
 * Updates the details of a group other than its avatar. encodec always writes the gid and adds the
 * gname, bulletin, subject and dispname attributes only for non-null fields, escaping each of
 * those values. It then wraps the group element with genReqString. decodec logs the reply and
 * either sets ok or stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 *
 * 修改群头像外的其他信息
 * RCMD_MODGM = 87	//修改群头像外的其他信息<br>
 有序节点和无序节点均可使用<br>
 group节点支持多个属性：<br>
 gid：群组id<br>
 gname：群组名<br>
 bulletin：群组公告<br>
 subject：群组描述<br>
 dispname：对于所属群内的显示名<br>

 */

public class ECP_ModGm extends ECPCommand {
	public static final int cmd = 87;

	private String gid, gname,bulletin,subject,dispname;

	public ECP_ModGm() {

    }

	public ECP_ModGm(String gid,String gname,String bulletin,String subject,String dispname)
	{
		this.gid = gid;
		this.gname = gname;
		this.bulletin = bulletin;
		this.subject = subject;
		this.dispname = dispname;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_ModGm:"+data);
        if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_MODGM.getValue();
		typeValue = ECPCommandType.ECP_CMD_MODGM.getValue();

		sb.append("<group");
		sb.append(" gid=\"").append(gid).append("\"");
		// A null field leaves its attribute out, while an empty string still writes one, so
		// bulletin "" adds a bulletin attribute; callers pick the fields to send by passing null
		// for the others.
		if(gname!=null)
			sb.append(" gname=\"").append(SimpleXmlHelper.xmlEscape(gname)).append("\"");
		if(bulletin!=null)
			sb.append(" bulletin=\"").append(SimpleXmlHelper.xmlEscape(bulletin)).append("\"");
		if(subject!=null)
			sb.append(" subject=\"").append(SimpleXmlHelper.xmlEscape(subject)).append("\"");
		if(dispname!=null)
			sb.append(" dispname=\"").append(SimpleXmlHelper.xmlEscape(dispname)).append("\"");
		// The group element is closed with an explicit end tag rather than being self-closed.
		sb.append("></group>");

		return genReqString(sb.toString());
    }

}
