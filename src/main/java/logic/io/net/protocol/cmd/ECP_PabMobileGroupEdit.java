/*
 * Sends an edited group to the server with the same body as group creation, the group's toString
 * text, but with action code "202". decodec only logs the reply, so ok and code are not set here.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端编辑分组
 * 参数：pabGroupInfo
 */
public class ECP_PabMobileGroupEdit extends ECPCommand {
    public static final int cmd = 27;
    /**
     * Stays null unless the one-argument constructor is used, and encodec calls toString on it, so
     * it must be set before encoding.
     */
    private PabGroupInfo pabGroupInfo = null;

    public ECP_PabMobileGroupEdit() {
    }

    public ECP_PabMobileGroupEdit(PabGroupInfo pabGroupInfo) {
        this.pabGroupInfo = pabGroupInfo;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileGroupEdit:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEGROUPEDIT.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEGROUPEDIT.getValue();
        return genReqStringWithActionCode("202", pabGroupInfo.toString());
    }
}
