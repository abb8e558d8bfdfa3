/*
 * Password change request. genMsg writes a user element with the login account and ECP number,
 * holding a passwd element whose oldvalue attribute is empty and whose text is the escaped new
 * password, and passes that body to genReqString. encodec empties the buffer and sets sequence and
 * type before calling it. decodec sets ok on success or keeps the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * cmd = 37 修改密码
 * 返回XM：
 * type 标志位，修改成功，还是失败
 * <p/>
 */
public class ECP_ModifyPasswd extends ECPCommand {
    public static final int cmd = 37;
    private String account;
    private String ecpNumber;
    private String newPasswd;

    public ECP_ModifyPasswd() {
    }

    public ECP_ModifyPasswd(String account, String ecpNumber,
                            String newPasswd) {
        this.account = account;
        this.ecpNumber = ecpNumber;
        this.newPasswd = newPasswd;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
            ok = true;

        } else {
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        // The reset has to come before genMsg, which appends to the same buffer.
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_MODIFY_PASSWD.getValue();
        typeValue = ECPCommandType.ECP_CMD_MODIFY_PASSWD.getValue();

        genMsg();
        return sb.toString();
    }

    private String genMsg() {
        sb.append("<user").append(" login=\"").append(account)
                .append("\"").append(" ecpnumber=\"").append(ecpNumber)
                .append("\">");
        // oldvalue is always sent as an empty string; this command supplies only the new password.
        sb.append("<passwd").append(" oldvalue=\"").append("")
                .append("\">");
        // The new password is inserted as XML-escaped element text.
        sb.append(SimpleXmlHelper.xmlEscape(newPasswd));
        sb.append("</passwd>");
        sb.append("</user>");
        return genReqString(sb.toString());
    }
}
