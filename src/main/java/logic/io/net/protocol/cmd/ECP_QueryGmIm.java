/*
 * Queries the members of one group. encodec uses the group ID both as seq and as the escaped
 * groupid attribute of an im element. decodec records the reply's id attribute, then on "ok" runs
 * the reply through a QuerygmimHandler held in a public field for callers to read; other results
 * store the code tag. dispose drops the handler, so results must be read before it.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import logic.io.net.protocol.cmd.handler.QuerygmimHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：查询群组成员命令
 * 参数：groupId
 */
public class ECP_QueryGmIm extends ECPCommand {
    public static final int cmd = 82;
    private String groupId;
    /**
     * Taken from the reply's id attribute on every decode, whatever the result.
     */
    public String cmdId = null;
    public QuerygmimHandler mQuerygmimHandler = new QuerygmimHandler();

    public ECP_QueryGmIm() {
    }

    public ECP_QueryGmIm(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_QueryGmIm:" + data);
        String result = SimpleXmlHelper.getPropValue(data, "result");
        // Read before the result check, so it is also set for failed replies.
        cmdId = SimpleXmlHelper.getPropValue(data, "id");
        if (result.equals("ok")) {
            ok = true;
            // The rsp tag serves only as an emptiness check; the parser receives the whole reply,
            // not just that tag's text.
            String msg = SimpleXmlHelper.getTagValue(data, "rsp");
            if (!TextUtils.isEmpty(msg)) {
                SimpleXmlHelper.parseXml(mQuerygmimHandler, data);
            }
        } else {
            // 失败码
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        // Unlike the other commands here, seq comes from the group ID rather than from an ECPSeq
        // entry.
        seq = groupId;
        typeValue = ECPCommandType.ECP_CMD_QUERYGMIM.getValue();
        // Example: group ID a&b gives <im groupid="a&amp;b"/>.
        return genReqString("<im groupid=\"" + escapeXml(groupId) + "\"/>");
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public void dispose() {
        mQuerygmimHandler = null;
        super.dispose();
    }
}
