/*
 * Moves a contact between groups with the same body and action code "301" as
 * ECP_PabMobileMovRelation. It differs only in the seq and type values, which come from the
 * ECP_CMD_PABMOVRELATION enum entries. encodec nests ContactID, preGroupID and GroupID inside
 * RelationInfo, and decodec only logs the reply.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：联系人移动分组
 * 参数：contactID, preGroupID, groupID
 */
public class ECP_PabMovRelation extends ECPCommand {

    /**
     * getSerialNum returns this value, which differs from the mobile variant's 33.
     */
    public static final int cmd = 32;
    public String contactID;
    public String preGroupID;
    public String groupID;

    public ECP_PabMovRelation(){
    }

    /**
     * @param contactID 联系人ID
     * @param preGroupID 原分组ID
     * @param groupID 分组ID
     */
    public ECP_PabMovRelation(String contactID,String preGroupID,String groupID){
        this.contactID=contactID;
        this.preGroupID=preGroupID;
        this.groupID=groupID;
    }

    @Override
    public int getSerialNum()
    {
        return cmd;
    }

    @Override
    public void decodec(String data)
    {
        ECPLog.zcc_d("ECP_PabMovRelation:===decodec:"+data);
    }
    @Override
    public String encodec()
    {
        // The inherited buffer is cleared before appending so that text from an earlier encode
        // does not leak into this body.
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOVRELATION.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOVRELATION.getValue();
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("ContactID", contactID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("preGroupID", preGroupID));
        sb.append(SimpleXmlHelper.buildStrByTagAndValue("GroupID", groupID));
        // Example: IDs c1, g0 and g2 give RelationInfo holding ContactID c1, preGroupID g0 and
        // GroupID g2, in that order.
        return genReqStringWithActionCode("301",SimpleXmlHelper.buildStrByTagAndValue("RelationInfo", sb.toString()));
    }
}
