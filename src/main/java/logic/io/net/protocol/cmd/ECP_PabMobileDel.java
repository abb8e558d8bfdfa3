/*
 * Sends a delete for one mobile address-book contact by ID under action code 103, using the
 * mobile-delete seq and type values. It only logs the reply.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_PabMobileDel extends ECP_PabAdd{
    public static final int cmd = 23;
    public int getSerialNum() {
        return cmd;
    }
    /**
     * Hides the inherited contactID from ECP_PabAdd. The value given to the constructor is what
     * encodec passes with the ContactID tag, and that is then passed again with the PabContactInfo
     * tag.
     */
    private String contactID;
    public ECP_PabMobileDel(String contactID) {
        this.contactID = contactID;
    }
    
    public ECP_PabMobileDel() {
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileDel:===decodec:"+data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEDEL.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEDELETE.getValue();
        return  genReqStringWithActionCode("103",SimpleXmlHelper
                .buildStrByTagAndValue("PabContactInfo", SimpleXmlHelper
                        .buildStrByTagAndValue("ContactID", contactID)));
    }
}
