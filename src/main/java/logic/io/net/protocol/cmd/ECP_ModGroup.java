/*
 * Renames a group: encodec writes a self-closing group element with the gid and the escaped name
 * and wraps it with genReqString. decodec logs the reply, then sets ok on a result of ok or stores
 * the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * cmd = 50 ，修改群名称
 * 修改群名称
 * 	返回XML：
 * 	NULL

 */
public class ECP_ModGroup extends ECPCommand {
    public static final int cmd = 50;
	private String  gid,name;

    public ECP_ModGroup() {
    }

    public ECP_ModGroup(String gid,String name) {
        this.gid = gid;
        this.name = name;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
    	ECPLog.Lz_d("ECP_ModGroup:"+data);

        if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // Emptying the shared buffer first keeps text from an earlier encodec call on the same
        // instance out of this request.
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_MODGROUP.getValue();
        typeValue = ECPCommandType.ECP_CMD_MODGROUP.getValue();
        
        sb.append("<group gid=\"")
        .append(gid).append("\" name=\"")
        .append(SimpleXmlHelper.xmlEscape(name)).append("\"/>");
        return genReqString(sb.toString());
    }
}
