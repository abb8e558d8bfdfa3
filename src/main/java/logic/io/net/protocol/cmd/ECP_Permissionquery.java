/*
 * Queries a permission value. encodec sends a request with no body. On an "ok" reply decodec sets
 * ok and copies the value tag; otherwise it copies the code tag, and in both cases it then logs
 * the outcome. dispose drops value before the base cleanup runs.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 查询权限值
 */

public class ECP_Permissionquery extends ECPCommand {
    public static final int cmd = 5;
    /**
     * Stays an empty string until an "ok" reply is decoded, and becomes null after dispose.
     */
    public String value = "";

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        String result = SimpleXmlHelper.getPropValue(data, "result");
        if (result.equals("ok")) {
            ok = true;
            value = SimpleXmlHelper.getTagValue(data, "value");
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
        ECPLog.Lz_d("ECP_Permissionquery " + ok + " value:" + value);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PERMISSIONQUERY.getValue();
        typeValue = ECPCommandType.ECP_CMD_PERMISSIONQUERY.getValue();
        // Unlike most commands here, null is passed instead of the buffer text, which after
        // setLength(0) would be empty.
        return genReqString(null);
    }

    @Override
    public void dispose() {
        value = null;
        super.dispose();
    }
}
