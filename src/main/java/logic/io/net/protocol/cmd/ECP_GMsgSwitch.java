/*
 * Sets whether a group's member messages are received and pushed, online and offline, as the class
 * comment puts it. It sends one group element: the recv_msg attribute carries the chosen type, the
 * owner attribute the owner, and the element's text the group ID. decodec logs the raw reply, then
 * sets ok on an "ok" result or stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * (群)是否接收和推送组成员消息（在线离线）(cmd:<b>120</b>)
 */
public class ECP_GMsgSwitch extends ECPCommand {

    public final static int cmd = 0x78;

    private String type;// recv_msg 属性值

    private String groupId;

    private String owner;

    public ECP_GMsgSwitch() {
    }

    /**
     * The parameters come in the order type, owner, groupId, which differs from the order the
     * fields are declared in. Swapping the last two arguments would send the owner as the group
     * text.
     */
    public ECP_GMsgSwitch(String type, String owner, String groupId) {
        this.type = type;
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        // Logged before parsing, so every reply is recorded whatever its result.
        ECPLog.Lz_d("ECP_GMsgSwitch:" + data);
        String result = SimpleXmlHelper.getPropValue(data, "result");
        if (result.equals("ok")) {
            ok = true;
        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);

        seq = ECPSeq.ECP_CMD_GROUP_MSG_SWITCH.getValue();
        typeValue = ECPCommandType.ECP_CMD_GROUP_MSG_SWITCH.getValue();

        // All three values are escaped, and two of them sit in double-quoted attributes. For
        // example, type "1", owner "u" and groupId "g9" give <group recv_msg="1"
        // owner="u">g9</group>.
        sb.append("<").append("group").append(" ").append("recv_msg").append("=\"").append(escapeXml(type)).append("\" ")
                .append("owner").append("=\"").append(escapeXml(owner)).append("\">").append(escapeXml(groupId)).append("</").append("group").append(">");

        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities. A null value stays null and is then
     * appended as "null".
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
