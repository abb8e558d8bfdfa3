/*
 * Sends a contact update built from a map of tag names to values, and reports only success or an
 * error code. encodec writes one element per map entry inside a single ContactInfo element. Each
 * key is used verbatim as the tag name, and only the value is escaped. decodec sets ok on an "ok"
 * result and otherwise keeps the code tag. No data is read from a successful reply.
 */
package logic.io.net.protocol.cmd;

import java.util.HashMap;
import java.util.Iterator;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 修改联系人(cmd:<b>111</seq>)
 *
 */

public class ECP_EBAContactUpdate extends ECPCommand {
    public final static int cmd = 0x6f;

    /**
     * Keys become element names as given, so they must already be valid XML names. Values pass
     * through escapeXml.
     */
    private HashMap<String, String> contactInfoMap;

    public ECP_EBAContactUpdate() {
    }

    /**
     * Create a Command object with params
     *
     * @param contactInfoMap tag names mapped to their values
     */
    public ECP_EBAContactUpdate(HashMap<String, String> contactInfoMap) {
        this.contactInfoMap = contactInfoMap;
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
        // Reset so that the body holds only this request.
        sb.setLength(0);

        typeValue = ECPCommandType.ECP_CMD_EBA_CONTACT_UPDATE.getValue();
        seq = ECPSeq.ECP_CMD_EBA_CONTACT_UPDATE.getValue();

        genMsg();

        return sb.toString();
    }

    private String genMsg() {
        sb.append("<").append("ContactInfo").append(">");
        // HashMap iteration order is unspecified, so the child elements may come out in any order,
        // not the order they were put in. An empty map yields just the empty ContactInfo element.
        // With the default constructor the map is null, and keySet throws NullPointerException.
        Iterator iterator = contactInfoMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = contactInfoMap.get(key);
            sb.append("<").append(key).append(">")
                    .append(escapeXml(value))
                    .append("</").append(key).append(">");
        }
        sb.append("</").append("ContactInfo").append(">");
        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, so "x>y" is sent as "x&gt;y". A null
     * value stays null, and the caller's append then writes "null".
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
