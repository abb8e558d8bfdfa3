/*
 * Uploads a user's photo. The constructors take the image either as text, stored as is, or as
 * bytes, which are Base64-encoded. encodec puts the image inside a data element whose userid and
 * filename attributes are XML-escaped, and logs the built body before genReqString wraps it.
 * decodec sets ok only on an "ok" result and stores no code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.logutil.ECPLog;

/***********************************************************************************************
 * 上传用户头像
 */
public class ECP_PutUserPhoto extends ECPCommand {
    public static final int cmd = 40;
    /**
     * The string constructor stores its argument unchanged, while the byte constructor stores
     * Base64 text, so encodec always appends text.
     */
    private String photo = null;
    private String account = null;
    private String filename = null;

    public ECP_PutUserPhoto() {
    }

    public ECP_PutUserPhoto(String account, String filename, String data) {
        this.account = account;
        this.filename = filename;
        this.photo = data;
    }

    public ECP_PutUserPhoto(String account, String filename, byte[] data) {
        this.account = account;
        this.filename = filename;
        this.photo = new String(Base64.encode(data));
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
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PUTUSERPHOTO.getValue();
        typeValue = ECPCommandType.ECP_CMD_PUTUSERPHOTO.getValue();
        // The attribute values are escaped because they sit between double quotes. Example:
        // filename a"b.jpg is written as a&quot;b.jpg.
        sb.append("<data userid=\"").append(escapeXml(account)).append("\" filename=\"").append(escapeXml(filename)).append("\">");
        // The photo text is appended as element content without passing through escapeXml.
        sb.append(photo);
        sb.append("</data>");
        ECPLog.lhh_d(sb.toString());
        return genReqString(sb.toString());
    }

    /**
     * Uses the same five-entity escaping as the other commands in this package, and null returns
     * null. Example: <x> becomes &lt;x&gt;.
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
