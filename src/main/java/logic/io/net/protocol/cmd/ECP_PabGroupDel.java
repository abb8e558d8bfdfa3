/*
 * Sends a delete for one personal address-book group by ID under action code 203. decodec only
 * logs the reply, so ok and code are never set here.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_PabGroupDel extends ECPCommand{
    public static final int cmd = 28;
    public int getSerialNum() {
        return cmd;
    }
    
    private String groupID;
    public ECP_PabGroupDel(String groupid) {
        this.groupID = groupid;
    }
    
    public ECP_PabGroupDel() {
    }

    @Override   
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabGroupDel:===decodec:"+data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABGROUPDELETE.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABGROUPDELETE.getValue();
        // The body is built by buildStrByTagAndValue from the GroupID tag and the stored ID. That
        // result is then passed again with the GroupInfo tag.
        return  genReqStringWithActionCode("203",SimpleXmlHelper
                .buildStrByTagAndValue("GroupInfo", SimpleXmlHelper
                        .buildStrByTagAndValue("GroupID", groupID)));
    }
}
