/*
 * Drives password recovery. One command sends an account with a new password and an SMS code. The
 * reply's send_phone says which phone received the code. encodec puts the account in the user
 * element's login attribute and the password and code in child elements. decodec, on an "ok"
 * result, reads send_phone; otherwise it stores the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 找回密码(cmd:<b>101</b>)
 *
 * @see ECPCommandType#ECP_CMD_FIND_PASSWD
 */
public class ECP_FindPasswd extends ECPCommand {
    public final static int cmd = 0x65;

    private String account;
    private String password;
    /**
     * Public, so callers can read it or set it before encodec.
     */
    public String smscode;
    public String sendPhone; // 接收验证码手机号

    public ECP_FindPasswd() {
    }

    /**
     * Create a Command object with params.
     * Password and sms code are sent empty.
     *
     * @param account ECP account
     */
    public ECP_FindPasswd(String account) {
        // Passes empty strings, so the passwd and smscode elements are sent empty rather than with
        // the text "null".
        this(account, "", "");
    }

    /**
     * Create a Command object with params
     *
     * @param account  ECP account
     * @param password New account password
     * @param smscode  verification code
     */
    public ECP_FindPasswd(String account, String password, String smscode) {
        this.account = account;
        this.password = password;
        this.smscode = smscode;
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
        // Clears the shared builder before the user element is written.
        sb.setLength(0);

        seq = ECPSeq.ECP_CMD_FIND_PASSWD.getValue();
        typeValue = ECPCommandType.ECP_CMD_FIND_PASSWD.getValue();

        // Returns what genReqString produces from the body built in genMsg.
        return genMsg();
    }

    private String genMsg() {
        // The account is escaped because it sits inside a double-quoted attribute. For example,
        // x"y becomes x&quot;y.
        sb.append("<").append("user").append(" ").append("login")
                .append("=\"").append(escapeXml(account)).append("\">");
        sb.append("<").append("passwd").append(">").append(escapeXml(password)).append("</").append("passwd").append(">");
        sb.append("<").append("smscode").append(">").append(escapeXml(smscode)).append("</").append("smscode").append(">");
        sb.append("</").append("user").append(">");

        return genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, so a password containing "<" is sent
     * as "&lt;". A null value stays null.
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

    private void parseMsg(String msg) {
        // Filled only on an "ok" result. Otherwise sendPhone keeps its earlier value.
        sendPhone = SimpleXmlHelper.getTagValue(msg, "send_phone");
    }
}
