/*
 * Asks the server to delete one group by its ID. encodec nests the ID in a GroupID tag inside a
 * GroupInfo tag and sends it with action code "203"; the reply is only logged.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端删除分组
 * 参数：groupID
 */
public class ECP_PabMobileGroupDel extends ECPCommand {
    public static final int cmd = 29;
    private String groupID;

    public ECP_PabMobileGroupDel() {
    }

    public ECP_PabMobileGroupDel(String groupID) {
        this.groupID = groupID;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileGroupDel:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEGROUPDELETE.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEGROUPDELETE.getValue();
        // The inner call's result becomes the value of the outer GroupInfo tag, so the ID sits one
        // level deep in the body.
        return genReqStringWithActionCode("203", SimpleXmlHelper.buildStrByTagAndValue("GroupInfo", SimpleXmlHelper.buildStrByTagAndValue("GroupID", groupID)));
    }
}
