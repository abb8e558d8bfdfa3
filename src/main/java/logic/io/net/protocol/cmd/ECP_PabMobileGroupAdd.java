/*
 * Sends a new contact group to the server. The group's toString text becomes the body of a request
 * with action code "201", and decodec only logs the reply, so it sets neither ok nor code.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端新增分组
 * 参数：pabGroupInfo
 */
public class ECP_PabMobileGroupAdd extends ECPCommand {
    public static final int cmd = 25;
    private PabGroupInfo pabGroupInfo;

    public ECP_PabMobileGroupAdd() {
    }

    public ECP_PabMobileGroupAdd(PabGroupInfo pabGroupInfo) {
        this.pabGroupInfo = pabGroupInfo;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileGroupAdd:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEGROUPADD.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEGROUPADD.getValue();
        // Precondition: the instance was built with the one-argument constructor, because toString
        // is called on pabGroupInfo here.
        return genReqStringWithActionCode("201", pabGroupInfo.toString());
    }

}
