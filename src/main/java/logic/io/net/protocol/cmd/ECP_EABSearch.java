/*
 * Command 108 searches contacts by a condition name, a search string and an optional region code.
 * encodec clears the shared buffer and sets the sequence and type. It then has genMsg append
 * ConditionName, SearchString and RegionCode elements, each with escaped text. decodec, on result
 * "ok", passes the reply to parseMsg, which runs a new ContactInfoHandler over it and keeps that
 * handler's list. Any other result stores only the code element.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfo;
import logic.io.net.protocol.cmd.handler.ContactInfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 查找联系人
 * 
 */
public class ECP_EABSearch extends ECPCommand {
    public final static int cmd = 108;
    private String conditionName;
    private String searchString;
    private String regionCode;
    
    /**
     * Filled only by a successful decode; it stays null after a failed one or before any decode.
     */
    public ArrayList<ContactInfo> contactInfos;

    public ECP_EABSearch(String conditionName, String searchString,String regionCode) {
        this.conditionName = conditionName;
        this.searchString = searchString;
        this.regionCode = regionCode;
    }

    /**
     * The two-argument form sends an empty RegionCode element.
     */
    public ECP_EABSearch(String conditionName, String searchString) {
        this(conditionName,searchString,"");
    }

    public ECP_EABSearch() {

    }

    @Override
    public int getSerialNum() {

        return cmd;
    }

    @Override
    public void decodec(String data) {
        if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
            this.ok = true;
            parseMsg(data);
        } else {
            this.code = SimpleXmlHelper.getTagValue(data, "code");
        }

    }

    @Override
    public String encodec() {
        // Clearing first makes genMsg's appends start from an empty buffer on each encode.
        sb.setLength(0);
        this.seq = ECPSeq.ECP_CMD_EAB_SEARCH.getValue();
        this.typeValue = ECPCommandType.ECP_CMD_EABSEARCH.getValue();
        genMsg();
        return sb.toString();
    }
    
    /**
     * 生成消息
     * 格式 <ConditionName/><SearchString/><RegionCode/>
     */
    private String genMsg(){
        // The three elements are always written in this order, even when a value is empty.
        sb.append("<ConditionName>")
        .append(SimpleXmlHelper.xmlEscape(conditionName)).append("</ConditionName>");
        sb.append("<SearchString>")
        .append(SimpleXmlHelper.xmlEscape(searchString)).append("</SearchString>");
        sb.append("<RegionCode>")
        .append(SimpleXmlHelper.xmlEscape(regionCode)).append("</RegionCode>");
        return genReqString(sb.toString());
         
     }
    
    /**
     * A new handler is made for each reply, so every successful decode replaces contactInfos
     * instead of adding to it.
     */
    private void parseMsg(String msg){
        ContactInfoHandler contactInfoHandler = new ContactInfoHandler();
        SimpleXmlHelper.parseXml(contactInfoHandler, msg);
        this.contactInfos = contactInfoHandler.contactInfos;
    }
}
