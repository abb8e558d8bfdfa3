/*
 * Builds a request that adds one or more personal address-book contacts and decodes the contact ID
 * and name spellings from the reply. The constructors set the list that encodec serializes under
 * action code 101. decodec reads the result attribute and the ActionCode tag, and on "ok" parseMsg
 * fills pabContactInfo. Several other commands extend this class and reuse its fields and
 * parseMsg.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class ECP_PabAdd extends ECPCommand{
    public static final int cmd = 18;
    public int getSerialNum() {
        return cmd;
    }
    
    public List<PabContactInfo> mContactInfoList;
    public PabContactInfo pabContactInfo;
    public ECP_PabAdd(ArrayList<PabContactInfo> list) {
        mContactInfoList = list;
    }
    /**
     * The no-arg form leaves mContactInfoList null, but encodec reads its size, so sending needs
     * one of the other constructors.
     */
    public ECP_PabAdd() {
    	
    }
    public ECP_PabAdd(PabContactInfo pab) {
    	if(mContactInfoList==null) {
    		mContactInfoList = new ArrayList<PabContactInfo>();
    	}
    	mContactInfoList.add(pab);
    }
	/**
	 * 应答
	 */
    protected String actionCode = "ActionCode";
    /**
     * Like actionCode above, these fields start out as the tag names that parseMsg looks up. Each
     * lookup replaces the field with the value found, so the lookup depends on that starting
     * value.
     */
    protected String contactID= "contactID";
    protected String spellFull = "spellFull";
    protected String spellSimple = "spellSimple";

    @Override
    public void decodec(String data) {
    	ECPLog.zcc_d("ECP_PabAdd:===decodec:"+data);
    	String result = SimpleXmlHelper.getPropValue(data, "result");
    	// actionCode is read before the result check, so it is set even when the reply is a
    	// failure.
    	actionCode = SimpleXmlHelper.getTagValue(data, actionCode);
    	if (result.equals("ok")) {
    		if(Util.isEmpty(data)) {
    			return;
    		}
    		ok = true;
    		parseMsg(data);
    		disposable = false;
    	}else {
    		code = SimpleXmlHelper.getTagValue(data, "code");
    	}
	}
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABADD.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABADD.getValue();
        return genMsg();
    }

    /**
     * Each contact is serialized with action 101 and the pieces are joined; for example, two
     * contacts give two fragments in one body sent under action code 101. An empty list gives a
     * request with no body and no action code.
     */
    private String genMsg() {
        int iNum = mContactInfoList.size();
        if (iNum > 0) {
            sb.setLength(0);
            Iterator<PabContactInfo> iter = mContactInfoList.iterator();
            while (iter.hasNext()) {
                PabContactInfo item = iter.next();
                sb.append(item.toXmlString("101"));
            }
            return genReqStringWithActionCode("101", sb.toString());
        }
        return genReqString(null);
    }
    /**
     * Only replies with action 101 or 102 are parsed. pabContactInfo is then replaced by a new
     * object that holds only the returned ID and the two spellings.
     */
    protected void parseMsg(String msgBody) {
    	if (actionCode.equals("101") || actionCode.equals("102"))
		{
			contactID = SimpleXmlHelper.getTagValue(msgBody, contactID);
			spellFull = SimpleXmlHelper.getTagValue(msgBody, spellFull);
			spellSimple = SimpleXmlHelper.getTagValue(msgBody, spellSimple);
			pabContactInfo = new PabContactInfo();
			pabContactInfo.contactID = contactID;
			pabContactInfo.spellFull = spellFull;
			pabContactInfo.spellSimple = spellSimple;
		}
	}
}
