/*
 * Sends a request to leave a group and reports whether the server accepted it. The login name
 * passed to the constructor is sent as the gowner attribute beside the group ID. decodec sets ok
 * only on an "ok" result and otherwise keeps the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_QuitGroup extends ECPCommand {
    public static final int cmd = 121;
    private String gowner;
    private String gid;

    public ECP_QuitGroup() {
    }

    public ECP_QuitGroup(String loginName, String gid) {
        gowner = loginName;
        this.gid = gid;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String strLine) {
        ECPLog.Lz_d("ECP_QuitGroup:" + strLine);
        if (SimpleXmlHelper.getPropValue(strLine, "result").equals("ok")) {
            ok = true;
        } else {
            // 业务逻辑处理错误
            code = SimpleXmlHelper.getTagValue(strLine, "code");
        }
    }

    // <group gid="[组ID]" gowner="[群主]"></group>
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_QUIT_GROUP.getValue();
        typeValue = ECPCommandType.ECP_CMD_QUIT_GROUP.getValue();
        // The element is written with an explicit closing tag rather than self-closed, matching
        // the format in the comment above.
        sb.append("<group gid=\"").append(gid).append("\" gowner=\"").append(gowner).append("\">").append("</group>");
        return genReqString(sb.toString());
    }
}
