/*
 * Requests a sync pull of the address book by extending ECP_PabGet. encodec sends an empty body
 * with the sync enum values. On an "ok" reply decodec sets ok, stores the version tag and hands
 * the reply to the inherited parseMsg; any other result stores only the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：通讯录同步拉取
 * 参数：无
 */
public class ECP_PabSynGet extends ECP_PabGet {
    /**
     * Returned by getSerialNum in place of the parent's value.
     */
    public static final int cmd = 16;

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_PabSynGet:decodec===" + data);
        String result = SimpleXmlHelper.getPropValue(data, "result");
        if (result.equals("ok")) {
            if (Util.isEmpty(data) == false) {
                ok = true;
                version = SimpleXmlHelper.getTagValue(data, "version");
                // Parsing is left to ECP_PabGet, which owns the fields it fills; version is set
                // just before, so it is available together with them.
                super.parseMsg(data);
                disposable = false;
            }
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABSYNCGET.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABSYNCGET.getValue();
        return genReqString(sb.toString());
    }
}
