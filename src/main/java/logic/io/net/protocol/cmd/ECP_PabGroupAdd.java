/*
 * Sends a request that creates a personal address-book group under action code 201, using the
 * group's toString as the body. The reply is only logged, so ok and code are not set.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

public class ECP_PabGroupAdd extends ECPCommand {
    public static final int cmd = 24;

    public int getSerialNum() {
        return cmd;
    }

    /**
     * Set only by the one-argument constructor; encodec calls toString on it, so it must be set
     * before sending.
     */
    private PabGroupInfo pabGroupInfo;

    public ECP_PabGroupAdd(PabGroupInfo pabgroupinfo) {
        this.pabGroupInfo = pabgroupinfo;
    }

    public ECP_PabGroupAdd() {
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabGroupAdd:===decodec:"+data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABGROUPADD.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABGROUPADD.getValue();
        return genReqStringWithActionCode("201", pabGroupInfo.toString());
    }
}
