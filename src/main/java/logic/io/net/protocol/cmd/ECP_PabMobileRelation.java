/*
 * Links a contact to a group. encodec builds ContactID and GroupID elements, wraps them in
 * RelationInfo and sends them with action code "301", the same code the move commands use with an
 * extra preGroupID element. decodec only logs the reply and leaves ok unset.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端联系人和分组的建立
 * 参数：必填：groupID,contactID
 */
public class ECP_PabMobileRelation extends ECPCommand {

    public static final int cmd = 31;
    /**
     * Private and set only by the two-argument constructor; with the empty constructor both IDs
     * stay null when encoded.
     */
    private String contactID;
    private String groupID;

    public ECP_PabMobileRelation() {
    }

    /**
     * @param contactID 联系人ID
     * @param groupID 分组ID
     */
    public ECP_PabMobileRelation(String contactID, String groupID) {
        this.contactID = contactID;
        this.groupID = groupID;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileRelation:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILERELATION.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILERELATION.getValue();
        // The element text is built in the buffer and then nested, so the final body is
        // RelationInfo holding ContactID followed by GroupID.
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("ContactID", contactID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("GroupID", groupID));
        return genReqStringWithActionCode("301", SimpleXmlHelper.buildStrByTagAndValue("RelationInfo", sb.toString()));
    }
}
