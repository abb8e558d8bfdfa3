/*
 * Asks the server for a wap token URL. The request has an empty body with a fixed sequence and
 * type. A successful reply puts the url tag's text into url, and a failure sets the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * wap token 获取
 */
public class ECP_Wap extends ECPCommand {
    public static final int cmd = 123;
    /**
     * Stays null until a successful reply is decoded.
     */
    public String url = null;

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String msgBody) {
        ECPLog.Lz_d("ECP_Wap:" + msgBody);
        String result = SimpleXmlHelper.getPropValue(msgBody, "result");
        if (result.equals("ok")) {
            ok = true;
            this.url = SimpleXmlHelper.getTagValue(msgBody, "url");
        } else {
            code = SimpleXmlHelper.getTagValue(msgBody, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_WAP.getValue();
        typeValue = ECPCommandType.ECP_CMD_WAP.getValue();
        // sb was just cleared, so the body handed to genReqString is empty.
        genReqString(sb.toString());
        ECPLog.Lz_d("ECP_Wap:encodec" + sb.toString());
        return sb.toString();
    }
}
