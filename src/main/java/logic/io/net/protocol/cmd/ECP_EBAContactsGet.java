/*
 * Asks for several contacts at once and collects the replies as ContactInfoE objects. encodec
 * lists each requested ID as its own ContactID element inside one ContactInfo wrapper. decodec, on
 * an "ok" result, runs ContactInfoEHandler over the full reply and keeps its list. On any other
 * result it stores the code tag.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfoE;
import logic.io.net.protocol.cmd.handler.ContactInfoEHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 批量获取联系人信息(cmd:<b>116</seq>)
 *
 */
public class ECP_EBAContactsGet extends ECPCommand {
    public final static int cmd = 0x74;

    /**
     * The array's order is the order in which the ContactID elements are sent.
     */
    private String[] contactIDs;

    /**
     * Set only after a successful decode. It is the handler's own list, and it is null if the
     * handler left it null.
     */
    public ArrayList<ContactInfoE> contactInfoEs;

    public ECP_EBAContactsGet() {

    }

    /**
     * Create a Command object with params
     *
     * @param contactIDs Array of {@code ContactID}
     */
    public ECP_EBAContactsGet(String[] contactIDs) {
        this.contactIDs = contactIDs;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        String result = SimpleXmlHelper.getPropValue(data, "result");
        if (result.equals("ok")) {
            ok = true;
            parseMsg(data);
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_CONTACTS_GET.getValue();
        seq = ECPSeq.ECP_CMD_EBA_CONTACTS_GET.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        sb.append("<").append("ContactInfo").append(">");
        // Writes one element per array entry, duplicates included. For example, ["7","9"] gives
        // <ContactInfo><ContactID>7</ContactID><ContactID>9</ContactID></ContactInfo>. An empty
        // array sends an empty ContactInfo element. A null array, as left by the default
        // constructor, throws NullPointerException here.
        for (String contactID : contactIDs) {
            sb.append("<").append("ContactID").append(">").append(escapeXml(contactID))
                    .append("</").append("ContactID").append(">");
        }
        sb.append("</").append("ContactInfo").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, so "a&b" becomes "a&amp;b". A null
     * value stays null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private void parseMsg(String msg) {
        ContactInfoEHandler contactInfoEHandler = new ContactInfoEHandler();
        SimpleXmlHelper.parseXml(contactInfoEHandler, msg);
        contactInfoEs = contactInfoEHandler.contactInfoEs;
    }
}
