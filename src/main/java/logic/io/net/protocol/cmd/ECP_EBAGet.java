/*
 * Fetches address-book organizations and contacts for one organization and version, selected by
 * address-book type. encodec sends OrgID, OrgVersion and EabType. decodec always records the
 * returned EabType attribute. On an "ok" result it parses the same reply twice, once with
 * OrganizationInfoEHandler and once with ContactInfoEHandler, and copies each handler's version,
 * operation types and list into public fields. When both lists come back empty or absent, okAll is
 * set and ReqOrgID is read from the reply. On any other result only code is stored.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfoE;
import logic.extenal.android.bean.OrganizationInfoE;
import logic.io.net.protocol.cmd.handler.ContactInfoEHandler;
import logic.io.net.protocol.cmd.handler.OrganizationInfoEHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 批量获取通讯录信息(cmd:<b>109</seq>)
 *
 */
public class ECP_EBAGet extends ECPCommand {
    /**
     * 0x6d is 109, the number in the class comment.
     */
    public final static int cmd = 0x6d;

    /**
     * This node is unit that type is 01
     */
    public final static String TYPE_UNIT = "01";

    /**
     * This node is share unit that type is 30
     */
    public final static String TYPE_SHARE = "30";

    /**
     * Request values. They are set only by the constructors and written, escaped, by genMsg.
     */
    private String orgID;
    private String orgVersion;
    private String eabType;

    /**
     * <p>组织信息中返回的<code>OrgVersion</code></p>
     */
    public String orgOrgVersion;
    /**
     * <p>组织信息中返回的操作类型</p>
     */
    public ArrayList<String> orgOperationTypes;
    /**
     * <p>联系人信息中返回的<code>OrgVersion</code></p>
     */
    public String conOrgVersion;
    /**
     * <p>联系人信息中返回的操作类型</p>
     */
    public ArrayList<String> conOperationTypes;

    /**
     * 组织列表与联系人列表均为空时为 {@code true}
     */
    public boolean okAll;
    /**
     * 响应报文中的{@code ReqOrgID}，仅在 {@code okAll} 为 true 时读取
     */
    public String reqOrgID;

    /**
     * Taken from the two handlers after an "ok" decode. Both are null before that.
     */
    public ArrayList<OrganizationInfoE> organizationInfoEs;
    public ArrayList<ContactInfoE> contactInfoEs;

    /**
     * 响应报文中返回的<code>EabType</code>属性
     */
    public String eabTypeR;

    public ECP_EBAGet() {
    }

    /**
     * Create a Command object with params
     *
     * @param eabType <p>{@code Unit type}: {@link #TYPE_UNIT}</p>
     *                <p>{@code Share type}: {@link #TYPE_SHARE}</p>
     */
    public ECP_EBAGet(String eabType) {
        // Sends OrgID "0" and an empty OrgVersion, so only the chosen type varies between requests
        // made this way.
        this("0", "", eabType);
    }

    /**
     * Create a Command object with params
     *
     * @param orgID      organization ID
     * @param orgVersion organization version
     * @param eabType    <p>{@code Unit type}: {@link #TYPE_UNIT}</p>
     *                   <p>{@code Share type}: {@link #TYPE_SHARE}</p>
     */
    public ECP_EBAGet(String orgID, String orgVersion, String eabType) {
        this.orgID = orgID;
        this.orgVersion = orgVersion;
        this.eabType = eabType;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        String result = SimpleXmlHelper.getPropValue(data, "result");
        // Read before the result check, so eabTypeR is filled for failure replies as well as
        // successful ones.
        eabTypeR = SimpleXmlHelper.getPropValue(data, "EabType");
        if (result.equals("ok")) {
            ok = true;
            parseMsg(data);
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // Clears the shared builder so that only this request's three elements are sent.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBAGET.getValue();
        seq = ECPSeq.ECP_CMD_EBAGET.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        // All three values are escaped. eabType is meant to be TYPE_UNIT or TYPE_SHARE, but any
        // string is sent as given.
        sb.append("<").append("OrgID").append(">").append(escapeXml(orgID))
                .append("</").append("OrgID").append(">");
        sb.append("<").append("OrgVersion").append(">").append(escapeXml(orgVersion))
                .append("</").append("OrgVersion").append(">");
        sb.append("<").append("EabType").append(">").append(escapeXml(eabType))
                .append("</").append("EabType").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Same five-entity escaping as the other commands; for example, "<" becomes "&lt;". A null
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

    /**
     * Each handler receives the full message and fills its own version, operation types and list.
     * The organization and contact results are copied separately.
     */
    private void parseMsg(String msg) {
        OrganizationInfoEHandler organizationInfoEHandler = new OrganizationInfoEHandler();
        ContactInfoEHandler contactInfoEHandler = new ContactInfoEHandler();

        SimpleXmlHelper.parseXml(organizationInfoEHandler, msg);
        SimpleXmlHelper.parseXml(contactInfoEHandler, msg);

        orgOrgVersion = organizationInfoEHandler.orgVersion;
        orgOperationTypes = organizationInfoEHandler.operationTypes;
        organizationInfoEs = organizationInfoEHandler.organizationInfoEs;
        conOrgVersion = contactInfoEHandler.orgVersion;
        conOperationTypes = contactInfoEHandler.operationTypes;
        contactInfoEs = contactInfoEHandler.contactInfoEs;

        // Example: an "ok" reply with no organizations and no contacts sets okAll to true and
        // fills reqOrgID from the ReqOrgID tag. If either list has even one entry, this block is
        // skipped, and okAll and reqOrgID keep whatever values they held before.
        if (((organizationInfoEs == null || organizationInfoEs.isEmpty()) &&
                (contactInfoEs == null || contactInfoEs.isEmpty()))) {
            okAll = true;
            reqOrgID = SimpleXmlHelper.getTagValue(msg, "ReqOrgID");
        }

    }
}
