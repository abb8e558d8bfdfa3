/*
 * Fetches one organization by ID. encodec sends a single escaped OrgID element. decodec, on an
 * "ok" result, parses the full reply with OrganizationInfoHandler and keeps its organizationInfo.
 * On any other result it stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.OrganizationInfo;
import logic.io.net.protocol.cmd.handler.OrganizationInfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 获取组织结构(cmd:<b>112</seq>)
 *
 */

public class ECP_EBAOrgGet extends ECPCommand {
    /**
     * 0x70 is 112, the number in the class comment.
     */
    public final static int cmd = 0x70;

    private String orgID;

    /**
     * Stays null until a successful decode copies the handler's result.
     */
    public OrganizationInfo organizationInfo;

    public ECP_EBAOrgGet() {
    }

    /**
     * <p>Create a Command object with params</p>
     *
     * @param orgID organization ID
     */
    public ECP_EBAOrgGet(String orgID) {
        this.orgID = orgID;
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
        // Reset so that the body contains only the one OrgID element.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_ORG_GET.getValue();
        seq = ECPSeq.ECP_CMD_EBA_ORG_GET.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        // With the default constructor orgID is null, and the element is then sent with the text
        // "null".
        sb.append("<").append("OrgID").append(">").append(escapeXml(orgID))
                .append("</").append("OrgID").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Escapes the five XML special characters, so "a<b" becomes "a&lt;b". A null value stays null.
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
     * Hands the whole reply to the handler and keeps only its organizationInfo.
     */
    private void parseMsg(String msg) {
        OrganizationInfoHandler organizationInfoHandler = new OrganizationInfoHandler();
        SimpleXmlHelper.parseXml(organizationInfoHandler, msg);
        organizationInfo = organizationInfoHandler.organizationInfo;
    }
}
