/*
 * Moves a contact from one group to another. encodec appends ContactID, preGroupID and GroupID
 * elements in that order to the buffer, wraps them in a RelationInfo element and sends them with
 * action code "301". decodec only logs the reply. Because the three fields are public, they can be
 * set directly after the no-argument constructor.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端联系人移动分组
 * 参数：contactID, preGroupID, groupID
 */
public class ECP_PabMobileMovRelation extends ECPCommand {

    public static final int cmd = 33;
    public String contactID;
    public String preGroupID;
    public String groupID;

    public ECP_PabMobileMovRelation() {
    }

    /**
     * @param contactID 联系人ID
     * @param preGroupID 原分组ID
     * @param groupID 分组ID
     */
    public ECP_PabMobileMovRelation(String contactID, String preGroupID, String groupID) {
        this.contactID = contactID;
        this.preGroupID = preGroupID;
        this.groupID = groupID;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileMovRelation:===decodec:" + data);
    }

    @Override
    public String encodec() {
        // The buffer is cleared first because the fields are appended to it, and leftover text
        // would otherwise end up inside RelationInfo.
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEMOVRELATION.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEMOVRELATION.getValue();
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("ContactID", contactID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("preGroupID", preGroupID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("GroupID", groupID));
        // The buffer text becomes the RelationInfo value. The same action code is used by the
        // linking command, which sends only ContactID and GroupID.
        return genReqStringWithActionCode("301", SimpleXmlHelper.buildStrByTagAndValue("RelationInfo", sb.toString()));
    }
}
