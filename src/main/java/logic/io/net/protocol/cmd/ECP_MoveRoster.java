/*
 * Moves a contact from one group to another. The constructor stores the current and new group id,
 * name and index id, and blanks the new index id when no new group id is given; rosterAccount is a
 * public field set separately. encodec writes all six values as attributes of a roster element
 * with the account as its text and wraps it with genReqString. decodec logs the reply, then sets
 * ok or stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 	cmd = 48 移动联系人到另一个组名
 * 	移动联系人到另一个组名
 * 返回XML：
 * NULL

 */
public class ECP_MoveRoster extends ECPCommand {
    public static final int cmd = 48;

    public String currentGid,currentName,currentIndexid;
    public String newGid, newName, newIndexid;
    public String rosterAccount;

    public ECP_MoveRoster() {
    }

    public ECP_MoveRoster(String currentGid, String currentName, String currentIndexid,
                             String newGid, String newName, String newIndexid){
    	this.currentGid = currentGid;
    	this.currentName = currentName;
    	this.currentIndexid = currentIndexid;
    	this.newGid = newGid;

    	this.newName = newName;
    	// With an empty newGid the given index id is dropped, so newGid "" with newIndexid "5"
    	// sends new_indexid="".
    	if(Util.isEmpty(this.newGid))
    		this.newIndexid = "";
    	else
    		this.newIndexid = newIndexid;

    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_MoveRoster:"+data);
        if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_MOVEROSTER.getValue();
        typeValue = ECPCommandType.ECP_CMD_MOVEROSTER.getValue();

        // Only the two names are escaped; the group ids and index ids are written as given.
        sb.append("<roster current_gid=\"")
        .append(currentGid).append("\" current_name=\"")
        .append(SimpleXmlHelper.xmlEscape(currentName)).append("\" current_indexid=\"")
        .append(currentIndexid).append("\" new_gid=\"")
        .append(newGid).append("\" new_name=\"")
        .append(SimpleXmlHelper.xmlEscape(newName)).append("\" new_indexid=\"")
        .append(newIndexid).append("\">");

        // No constructor sets rosterAccount, so it must be assigned before encodec; StringBuilder
        // appends a null String as the text null.
        sb.append(rosterAccount);

        sb.append("</roster>");
        return genReqString(sb.toString());
    }
}
