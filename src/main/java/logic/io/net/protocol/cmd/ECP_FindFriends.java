/*
 * Searches for friends page by page and gathers the matches. encodec builds a user element with a
 * namespace, account and ecp_number attributes. Inside it go a page element, whose per attribute
 * is the page size and whose text is the page number, and a cond element. decodec, on an "ok"
 * result, narrows the reply to the content of the rsp element. It parses that with the
 * FriendsHandler field and appends the handler's friends to this command's list. On any other
 * result it stores the code tag.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.Friend;
import logic.io.net.protocol.cmd.handler.FriendsHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_FindFriends extends ECPCommand {
    public final static int cmd=0x41;
    private String account;
    private String ecpNumber;
    private String countPage;
    private String page;
    private String cond;

    /**
     * Added to on each successful decode and never cleared. If one object decodes two replies, the
     * list holds the friends from both.
     */
    private List<Friend> friends=new ArrayList<>();

    /**
     * One handler per command object, reused on every decode.
     */
    private FriendsHandler mFriendsHandler=new FriendsHandler();

    public ECP_FindFriends()  {
    }

    public ECP_FindFriends(String account, String ecpNumber, String countPage, String page, String cond) {
        this.account = account;
        this.ecpNumber = ecpNumber;
        this.countPage = countPage;
        this.page = page;
        this.cond = cond;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    /**
     * Returns the live list, not a copy, so later decodes change what the caller holds.
     */
    public List<Friend> getFriends() {
        return friends;
    }

    @Override
    public void decodec(String data) {
        String result = SimpleXmlHelper.getPropValue(data, "result");

        if(result.equals("ok")){
            ok=true;
            // Only the content of the rsp element reaches the parser. The outer reply is no longer
            // used in this branch.
            data=SimpleXmlHelper.getTagValue(data,"rsp");
            SimpleXmlHelper.parseXml(mFriendsHandler,data);
            friends.addAll(mFriendsHandler.friends);
        }else {
            code=SimpleXmlHelper.getTagValue(data,"code");
        }
    }

    @Override
    public String encodec() {
        // Clears the shared builder before the user element is written.
        sb.setLength(0);

        seq = ECPSeq.ECP_CMD_FINDFRIENDS.getValue();
        typeValue = ECPCommandType.ECP_CMD_FINDFRIENDS.getValue();

        // Values must have their quotes escaped because account and ecp_number sit inside
        // double-quoted attributes. For example, the account a"b becomes a&quot;b, which keeps the
        // attribute closed.
        sb.append("<").append("user").append(" ").append("xmlns").append("=\"").append("http://www.messenger.example/im/add_friend1.0").append("\" ");
        sb.append("account").append("=\"").append(escapeXml(account)).append("\" ");
        sb.append("ecp_number").append("=\"").append(escapeXml(ecpNumber)).append("\">");
        // Example: countPage "20" and page "2" give <page per="20">2</page>.
        sb.append("<").append("page").append(" ").append("per").append("=\"")
                .append(escapeXml(countPage)).append("\">").append(escapeXml(page)).append("</").append("page").append(">");
        sb.append("<").append("cond").append(">").append(escapeXml(cond)).append("</").append("cond").append(">");
        sb.append("</").append("user").append(">");

        return  genReqString(sb.toString());
    }

    /**
     * Replaces the five XML special characters with entities, covering both attribute and text
     * values. A null value stays null.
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
