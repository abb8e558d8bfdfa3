/*
 * Links a contact to a group using the ECP_CMD_PABRELATION enum values. Its body, ContactID and
 * GroupID inside RelationInfo with action code "301", matches ECP_PabMobileRelation. The reply is
 * only logged, so ok and code stay at their inherited values.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：联系人和分组的建立
 * 参数：contactID, groupID
 */
public class ECP_PabRelation extends ECPCommand {
    public static final int cmd = 30;
    /**
     * Set only by the two-argument constructor and with no setters, so an instance built empty
     * encodes null IDs.
     */
    private String contactID;
    private String groupID;

    public ECP_PabRelation() {
    }

    /**
     * @param contactID 联系人ID
     * @param groupID 分组ID
     */
    public ECP_PabRelation(String contactID, String groupID) {
        this.contactID = contactID;
        this.groupID = groupID;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabRelation:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABRELATION.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABRELATION.getValue();
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("ContactID", contactID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("GroupID", groupID));
        // Example: c1 and g2 produce RelationInfo containing ContactID c1 and then GroupID g2.
        return genReqStringWithActionCode("301", SimpleXmlHelper.buildStrByTagAndValue("RelationInfo", sb.toString()));
    }
}
