/*
 * Requests a change to a contact's display name. encodec writes a single roster element with the
 * mid and the escaped name and wraps it with genReqString. decodec logs the raw reply, then sets
 * ok or stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * cmd = 47 ，修改用户显示名
 * 修改用户显示名
 * 返回XML：
 * NULL
 *
 */
public class ECP_ModDisname extends ECPCommand {
    public static final int cmd = 47;
    private int mType;
    private String mId;
    private String mName;
    // 修改名字的方式,1是联系人列表中的, 2是加好友以后修改
    private int TYPE_NORMAL = 1;
    private int TYPE_ADDROSTER = 2;

    public ECP_ModDisname() {
    }

    public ECP_ModDisname(int type, String id, String name) {
        this.mType = type;
        this.mId = id;
        this.mName = name;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_ModDisname:"+ data);
        // On failure the server's code tag is kept for the caller.
        if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_MODDISNAME.getValue();
        typeValue = ECPCommandType.ECP_CMD_MODDISNAME.getValue();

        // Only the name passes through xmlEscape; mid is appended exactly as given.
        sb.append("<roster")
                .append(" mid=\"").append(mId).append("\"")
                .append(" name=\"").append(SimpleXmlHelper.xmlEscape(mName)).append("\"")
                .append("/>");
        return genReqString(sb.toString());
    }
}
