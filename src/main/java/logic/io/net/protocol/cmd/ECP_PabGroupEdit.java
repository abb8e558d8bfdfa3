/*
 * Sends an edit of one personal address-book group under action code 202, with the group's
 * toString as the body. The reply is only logged and nothing is parsed.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

public class ECP_PabGroupEdit extends ECPCommand{
    public static final int cmd = 26;
    public int getSerialNum() {
        return cmd;
    }
    /**
     * Stays null with the no-arg constructor, and encodec calls toString on it, so the
     * one-argument constructor is needed for sending.
     */
    private PabGroupInfo pabGroupInfo = null;
    public ECP_PabGroupEdit() {
    }
    public ECP_PabGroupEdit(PabGroupInfo pabGroupInfo) {
        this.pabGroupInfo = pabGroupInfo;
    }
    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabGroupEdit:===decodec:"+data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABGROUPEDIT.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABGROUPEDIT.getValue();
        return genReqStringWithActionCode("202", pabGroupInfo.toString());
    }
}
