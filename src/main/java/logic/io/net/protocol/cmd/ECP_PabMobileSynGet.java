/*
 * Requests a sync pull of the mobile address book. It reuses ECP_PabMobileGet's lists, handler and
 * parsing, and adds a version read from the reply. encodec sends an empty body with the sync enum
 * values, and decodec matches the parent's except that it stores the version tag before parsing.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端同步拉取通讯录
 * 参数：无
 */
public class ECP_PabMobileSynGet extends ECP_PabMobileGet {
    /**
     * Hides the parent's cmd; getSerialNum below returns this value.
     */
    public static final int cmd = 17;

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_PabMobileSynGet:decodec===" + data);
        String result = SimpleXmlHelper.getPropValue(data, "result");
        if (result.equals("ok")) {
            if (Util.isEmpty(data) == false) {
                ok = true;
                // The version is read only on an "ok" reply; otherwise it keeps its initial empty
                // string.
                version = SimpleXmlHelper.getTagValue(data, "version");
                // super.parseMsg fills the inherited group and contact lists from the same reply.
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
        seq = ECPSeq.ECP_CMD_PABMOBILESYNCGET.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILESYNCGET.getValue();
        return genReqString(sb.toString());
    }
}
