/*
 * Adds one or more mobile address-book contacts, mirroring ECP_PabAdd without extending it.
 * encodec serializes every contact with action 101, and decodec reads the ActionCode tag before
 * parseMsg stores the returned ID and spellings in fields. Unlike ECP_PabAdd, decodec reads no
 * result attribute, never sets ok or code, and builds no PabContactInfo.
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
import logic.util.logutil.ECPLog;

public class ECP_PabMobileAdd extends ECPCommand{
    public static final int cmd = 19;
    public int getSerialNum() {
        return cmd;
    }
    
    public List<PabContactInfo> mContactInfoList;
    public ECP_PabMobileAdd(ArrayList<PabContactInfo> list) {
        mContactInfoList = list;
    }
    public ECP_PabMobileAdd(PabContactInfo pab) {
    	if(mContactInfoList==null) {
    		mContactInfoList = new ArrayList<PabContactInfo>();
    	}
    	mContactInfoList.add(pab);
    }
	public ECP_PabMobileAdd() {
	}
	/**
	 * 应答
	 */
    protected String actionCode = "ActionCode";
    /**
     * These fields and actionCode begin as the tag names to look up and are overwritten with the
     * values found, so the lookup depends on that starting content.
     */
    protected String contactID= "contactID";
    protected String spellFull = "spellFull";
    protected String spellSimple = "spellSimple";

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileAdd:===decodec:"+data);
        actionCode = SimpleXmlHelper.getTagValue(data, actionCode);
        parseMsg(data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEADD.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEADD.getValue();
        return genMsg();
    }

    private String genMsg() {
        int iNum = mContactInfoList.size();
        // An empty list yields a request with no body and no action code.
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
     * For any action other than 101 or 102, the fields keep their earlier content.
     */
    protected void parseMsg(String msgBody) {
    	if (actionCode.equals("101") || actionCode.equals("102"))
		{
			contactID = SimpleXmlHelper.getTagValue(msgBody, contactID);
			spellFull = SimpleXmlHelper.getTagValue(msgBody, spellFull);
			spellSimple = SimpleXmlHelper.getTagValue(msgBody, spellSimple);
		}
	}
}
