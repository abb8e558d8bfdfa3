/*
 * Sends a delete request for one personal contact by ID under action code 103. It reuses the
 * ECP_PabAdd plumbing, but its decodec only logs the reply, so ok and code are not set here.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_PabDel extends ECP_PabAdd{
    public static final int cmd = 22;
    public int getSerialNum() {
        return cmd;
    }
    /**
     * This private field hides the inherited contactID, so the ID passed to the constructor is the
     * one encodec sends.
     */
    private String contactID;
    public ECP_PabDel(String contactID) {
        this.contactID = contactID;
    }
    
    public ECP_PabDel() {
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabDel:===decodec:"+data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABDEL.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABDELETE.getValue();
        return  genReqStringWithActionCode("103",SimpleXmlHelper
                .buildStrByTagAndValue("PabContactInfo", SimpleXmlHelper
                        .buildStrByTagAndValue("ContactID", contactID)));
    }
}
