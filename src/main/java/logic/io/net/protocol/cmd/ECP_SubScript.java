/*
 * Sends a subscription for the user's own account and reads whether the server accepted it. The
 * account gets an "rls_" prefix at construction, and decodec sets either ok or the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 发送订阅(自己)
 */
public class  ECP_SubScript  extends  ECPCommand{
    public final static int cmd = 54;
    private String account ;

    public ECP_SubScript(){}
    public ECP_SubScript(String user_account){
        this.account = "rls_" + user_account;
    }

    @Override
    public int getSerialNum() {
        return  cmd ;
    }

    @Override
    public void decodec(String msgBody) {
        ECPLog.Lz_d("ECP_SubScript:"+msgBody);
        String result = SimpleXmlHelper.getPropValue(msgBody, "result");
        if (result.equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(msgBody, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        // The sequence comes from a fixed enum value, so every subscribe request carries the same
        // one.
        seq = ECPSeq.ECP_CMD_SUBSCRIBE.getValue();
        typeValue = ECPCommandType.ECP_CMD_SUBSCRIBE.getValue();
        // The expires attribute is always sent as the literal 7200.
        return genReqString("<sb user=\"" + account + "\" expires=\"7200\"/>");
    }
}
