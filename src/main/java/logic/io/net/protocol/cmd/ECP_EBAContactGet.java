/*
 * Requests one contact by organization ID and contact ID, and exposes the parsed reply. A caller
 * builds the command with both IDs and calls encodec to get the request body. The server reply
 * later goes to decodec, which on success fills contactInfo through ContactInfoHandler. Both steps
 * work through the builder sb and the fields ok, code, typeValue and seq that ECPCommand provides.
 * typeValue and seq hold this command's values only after encodec has run.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.ContactInfo;
import logic.io.net.protocol.cmd.handler.ContactInfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 获取联系人(cmd:<b>110</seq>)
 *
 */

public class ECP_EBAContactGet extends ECPCommand {
    /**
     * Command number 0x6e is 110, the number in the class comment, and getSerialNum returns it.
     */
    public final static int cmd = 0x6e;

    private String orgID;
    private String contactID;

    /**
     * Stays null until decodec sees a result of "ok". It then holds whatever ContactInfoHandler
     * produced, which may itself be null.
     */
    public ContactInfo contactInfo;

    public ECP_EBAContactGet() {
    }

    /**
     * Create a Command object with params
     *
     * @param orgID     organization ID
     * @param contactID contact ID
     */
    public ECP_EBAContactGet(String orgID, String contactID) {
        this.orgID = orgID;
        this.contactID = contactID;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        String result = SimpleXmlHelper.getPropValue(data, "result");
        // Only an "ok" result is parsed for contact data. Any other value leaves contactInfo
        // untouched and stores the code tag instead.
        if (result.equals("ok")) {
            ok = true;
            parseMsg(data);
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // Clears the shared builder so that a reused command object does not repeat the previous
        // request body.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_CONTACT_GET.getValue();
        seq = ECPSeq.ECP_CMD_EBA_CONTACT_GET.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        // Both IDs are escaped before they go between tags. For a null ID, escapeXml returns null,
        // and StringBuilder appends that as the text "null".
        sb.append("<").append("OrgID").append(">").append(escapeXml(orgID))
                .append("</").append("OrgID").append(">");
        sb.append("<").append("ContactID").append(">").append(escapeXml(contactID))
                .append("</").append("ContactID").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, so values such as "a&b" are sent as
     * "a&amp;b". A null value is returned as null.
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

    /**
     * Parses the whole reply, not just one sub-element, and takes the handler's contactInfo as it
     * is.
     */
    private void parseMsg(String msg) {
        ContactInfoHandler contactInfoHandler = new ContactInfoHandler();
        SimpleXmlHelper.parseXml(contactInfoHandler, msg);
        contactInfo = contactInfoHandler.contactInfo;
    }
}
