/*
 * Updates existing organizations. The request has the same flat layout as insertion: OrgID,
 * OrgName, OrgOrder and ParentID for each entry, all inside OrganizationList. decodec only sets ok
 * on an "ok" result or stores the code tag. No data is read from a successful reply.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.OrganizationInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 修改组织结构(cmd:<b>114</seq>)
 *
 */
public class ECP_EBAOrgUpdate extends ECPCommand {
    public final static int cmd = 0x72;

    /**
     * Every entry must be non-null, and all four of its fields are sent, even ones that did not
     * change.
     */
    private OrganizationInfo[] organizationInfos;

    public ECP_EBAOrgUpdate() {

    }

    public ECP_EBAOrgUpdate(OrganizationInfo[] organizationInfos) {
        this.organizationInfos = organizationInfos;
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
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // Clears the shared builder before the list is written.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_ORG_UPDATE.getValue();
        seq = ECPSeq.ECP_CMD_EBA_ORG_UPDATE.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        sb.append("<").append("OrganizationList").append(">");
        // Example: one organization with ID "5" and name "A&B" yields
        // <OrgID>5</OrgID><OrgName>A&amp;B</OrgName>, followed by its order and parent tags. An
        // empty array sends an empty OrganizationList.
        for (OrganizationInfo organizationInfo : organizationInfos) {
            sb.append("<").append("OrgID").append(">").append(escapeXml(organizationInfo.orgID))
                    .append("</").append("OrgID").append(">");
            sb.append("<").append("OrgName").append(">").append(escapeXml(organizationInfo.orgName))
                    .append("</").append("OrgName").append(">");
            // Order and parent are appended as they are, without escapeXml.
            sb.append("<").append("OrgOrder").append(">").append(organizationInfo.orgOrder)
                    .append("</").append("OrgOrder").append(">");
            sb.append("<").append("ParentID").append(">").append(organizationInfo.parentID)
                    .append("</").append("ParentID").append(">");
        }
        sb.append("</").append("OrganizationList").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Escapes the five XML special characters, so '"' becomes "&quot;". A null value stays null.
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
}
