/*
 * Looks up accounts by phone number. encodec sends the escaped phone inside a phone element.
 * decodec sets ok on an "ok" result and, if the reply carries a non-empty account attribute,
 * appends it to a private list. A failed result stores no code.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

/***********************************************************************************************
 * 利用手机号查询账号
 */
public class ECP_QueryAccount extends ECPCommand {
    public static final int cmd = 42;
    private String phone;
    /**
     * Each decode reads a single account attribute, so it adds at most one entry, and repeated
     * decodes on the same instance accumulate.
     */
    private ArrayList<String> accountList=new ArrayList<String>();

    public ECP_QueryAccount() {
    }

    public ECP_QueryAccount(String phone) {
        this.phone = phone;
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
            String account = SimpleXmlHelper.getPropValue(data, "account");
            // An "ok" reply without an account attribute still sets ok but leaves the list
            // unchanged.
            if (!Util.isEmpty(account)) {
                accountList.add(account);
            }
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_QUERY_ACCOUNT.getValue();
        typeValue = ECPCommandType.ECP_CMD_QUERY_ACCOUNT.getValue();
        sb.append("<phone>");
        // Example: phone 1&2 is sent as <phone>1&amp;2</phone>.
        sb.append(escapeXml(phone));
        sb.append("</phone>");
        return genReqString(sb.toString());
    }

    /**
     * Replaces &, <, >, double and single quotes with entity references; null input returns null.
     */
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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
