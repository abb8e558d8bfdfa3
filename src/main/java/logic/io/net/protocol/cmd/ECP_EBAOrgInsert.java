/*
 * Adds organizations and collects the server's per-organization results. For each OrganizationInfo
 * in order, encodec writes four sibling elements directly inside OrganizationList: OrgID, OrgName,
 * OrgOrder and ParentID. There is no wrapper per organization. decodec, on an "ok" result, parses
 * the reply with OrganizationInfoRHandler into organizationInfoRs; otherwise it stores the code
 * tag.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.OrganizationInfo;
import logic.extenal.android.bean.OrganizationInfoR;
import logic.io.net.protocol.cmd.handler.OrganizationInfoRHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 添加组织结构(cmd:<b>113</seq>)
 *
 */
public class ECP_EBAOrgInsert extends ECPCommand {
    public final static int cmd = 0x71;

    private OrganizationInfo[] organizationInfos;

    /**
     * Holds the handler's list after an "ok" decode. It is null before that and after a failure
     * reply.
     */
    public ArrayList<OrganizationInfoR> organizationInfoRs;

    public ECP_EBAOrgInsert() {

    }

    /**
     * The array is kept by reference. Changes the caller makes to it before encodec are what get
     * sent.
     */
    public ECP_EBAOrgInsert(OrganizationInfo[] organizationInfos) {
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
            parseMsg(data);
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // Clears the shared builder so that earlier bodies are not repeated.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_ORG_INSERT.getValue();
        seq = ECPSeq.ECP_CMD_EBA_ORG_INSERT.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        sb.append("<").append("OrganizationList").append(">");
        // Two organizations produce eight elements in one flat sequence, so each group of four
        // elements is tied to its organization only by position. A null array or null entry throws
        // NullPointerException here.
        for (OrganizationInfo organizationInfo : organizationInfos) {
            sb.append("<").append("OrgID").append(">").append(escapeXml(organizationInfo.orgID))
                    .append("</").append("OrgID").append(">");
            sb.append("<").append("OrgName").append(">").append(escapeXml(organizationInfo.orgName))
                    .append("</").append("OrgName").append(">");
            // orgOrder and parentID are appended directly through StringBuilder.append, without
            // escapeXml, unlike the ID and the name.
            sb.append("<").append("OrgOrder").append(">").append(organizationInfo.orgOrder)
                    .append("</").append("OrgOrder").append(">");
            sb.append("<").append("ParentID").append(">").append(organizationInfo.parentID)
                    .append("</").append("ParentID").append(">");
        }
        sb.append("</").append("OrganizationList").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Escapes the five XML special characters, so "a&b" is sent as "a&amp;b". A null value stays
     * null.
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
     * Parses the whole reply and keeps the handler's list as it is.
     */
    private void parseMsg(String msg) {
        OrganizationInfoRHandler organizationInfoRHandler = new OrganizationInfoRHandler();
        SimpleXmlHelper.parseXml(organizationInfoRHandler, msg);
        organizationInfoRs = organizationInfoRHandler.organizationInfoRs;
    }
}
