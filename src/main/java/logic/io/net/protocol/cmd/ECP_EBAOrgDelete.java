/*
 * Deletes organizations by ID and reports success or an error code. Either constructor leaves an
 * array of OrganizationInfo. encodec sends only the orgID of each entry, as one OrgID element per
 * entry inside OrganizationList. decodec sets ok on an "ok" result and otherwise stores the code
 * tag. It reads no other data.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.OrganizationInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 删除组织结构(cmd:<b>115</seq>)
 *
 */
public class ECP_EBAOrgDelete extends ECPCommand {
    public final static int cmd = 0x73;

    /**
     * Only the orgID of each entry is read when encoding; the other fields are ignored.
     */
    private OrganizationInfo[] organizationInfos;

    public ECP_EBAOrgDelete() {
    }


    /**
     * <p>Create a Command object with params.</p>
     *
     * @param orgIDs IDs of the organizations to delete
     */
    public ECP_EBAOrgDelete(String[] orgIDs) {
        // Wraps each ID in a fresh OrganizationInfo so that both constructors feed the same
        // encoding path. The array's length and order match orgIDs. A null orgIDs throws
        // NullPointerException at orgIDs.length.
        organizationInfos = new OrganizationInfo[orgIDs.length];
        for (int i = 0; i < orgIDs.length; i++) {
            organizationInfos[i] = new OrganizationInfo();
            organizationInfos[i].orgID = orgIDs[i];
        }
    }

    /**
     * <p>Create a Command object with params.</p>
     * <p>Only the {@code orgID} of each object is sent.</p>
     *
     * @param organizationInfos The list of info Objects
     * @see OrganizationInfo
     */
    public ECP_EBAOrgDelete(OrganizationInfo[] organizationInfos) {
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
        // Clears the shared builder before this request's list is written.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_ORG_DELETE.getValue();
        seq = ECPSeq.ECP_CMD_EBA_ORG_DELETE.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        sb.append("<").append("OrganizationList").append(">");
        // For IDs "a" and "b" this writes
        // <OrganizationList><OrgID>a</OrgID><OrgID>b</OrgID></OrganizationList>. An empty array
        // sends just the empty list element. A null entry throws NullPointerException when
        // organizationInfo.orgID is read.
        for (OrganizationInfo organizationInfo : organizationInfos) {
            sb.append("<").append("OrgID").append(">").append(escapeXml(organizationInfo.orgID))
                    .append("</").append("OrgID").append(">");
        }
        sb.append("</").append("OrganizationList").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, for example "'" with "&apos;". A
     * null value stays null.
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
