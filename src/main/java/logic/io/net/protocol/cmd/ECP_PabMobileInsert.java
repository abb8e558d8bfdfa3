/*
 * Uploads a batch of phone contacts for automatic import. encodec walks the two parallel lists,
 * strips a leading "+86" from each phone and escapes both strings. It appends one self-closing
 * user element per entry to the buffer, which genReqString then wraps. The constructor keeps the
 * lists it is given, and decodec only logs the reply.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 函数：手机端通讯录自动导入
 * 参数：phones, names
 */
public class ECP_PabMobileInsert extends ECPCommand {
    public static final int cmd = 34;
    /**
     * Parallel to names: index i in each list describes the same person.
     */
    private ArrayList<String> phones;
    private ArrayList<String> names;

    public ECP_PabMobileInsert() {

    }

    public ECP_PabMobileInsert(ArrayList<String> phones, ArrayList<String> names) {
        this.phones = phones;
        this.names = names;

    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabMobileAdd:===decodec:" + data);
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBIEAUTOINSERT.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBIEAUTOINSERT.getValue();
        String name;
        String phone;
        // The loop length comes from phones, so names must hold at least as many entries as
        // phones.
        int size = phones.size();
        for (int i = 0; i < size; i++) {
            name = names.get(i);
            phone = phones.get(i);
            // 去掉国家码前缀
            if (phone.startsWith("+86")) {
                phone = phone.substring("+86".length());
            }
            // Example: name Tom & Co with phone 139 gives <user name="Tom &amp; Co" phone="139"/>.
            sb.append("<user name=\"").append(escapeXml(name)).append("\" phone=\"").append(escapeXml(phone)).append("\"/>");
        }
        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entity references so a value can sit inside a
     * double-quoted attribute; null input returns null. Example: a"b becomes a&quot;b.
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
