/*
 * Builds a web SMS push request from sender, recipient and file details, and parses the server's
 * answer. The constructor stores everything. encodec serializes it with an XmlSerializer into an
 * fsinfo document (sender, recipient list, file info) plus an optional wbtype element, and wraps
 * it with the message id as the sequence. decodec fills the sender fields, result id, file id and
 * url on success, or the error code otherwise, and reads the reply id in both cases. Parsing a
 * reply overwrites the sender fields the constructor set.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import java.io.StringWriter;
import java.util.ArrayList;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * ECP - WEB短信推送
 */
public class ECP_WebSmsPush extends ECPCommand {

    private final static String TAG_FSINFO = "fsinfo";
    private final static String TAG_SENDER = "sender";
    private final static String TAG_PHONE_NO = "phone_no";
    private final static String TAG_NICK_NAME = "nick_name";
    private final static String TAG_ECP_NO = "ecp_no";
    private final static String TAG_SEND_TIME = "send_time";
    private final static String TAG_RECIPIENT_LIST = "recipient_list";
    private final static String TAG_RECIPIENT_ITEM = "recipient_item";
    private final static String TAG_FILE_INFO = "file_info";
    private final static String TAG_URL = "url";
    private final static String TAG_FILE_ID = "file_id";
    private final static String TAG_DESCRIBE = "describe";
    private final static String TAG_TYPE = "type";
    private final static String TAG_SIZE = "size";
    private final static String TAG_STATUS = "status";
    private final static String TAG_WBTYPE = "wbtype";

    public final static int cmd = 66;
    public String result_id;
    public String result_url;
    public String result_file_id;
    public String sender_Phone_no;
    public String sender_nick_name;
    public String sender_ecp_no;
    public String sender_send_time;
    public String cmdId = null;
    private ArrayList<String> item_phone_no = new ArrayList<String>();
    private ArrayList<String> item_nick_name = new ArrayList<String>();
    private ArrayList<String> item_ecp_no = new ArrayList<String>();
    private String file_status = "1";

    private int message_id;
    private String file_url;
    private String file_id;
    private String file_describe;
    private String file_type;
    private long file_size;
    /**
     * When true, the status element is left out of file_info even for SMS files.
     */
    private boolean bForServiceBuild;
    private String wbtype;

    public ECP_WebSmsPush() {
    }

    /**
     * The lists are kept by reference, not copied, so later changes the caller makes to them show
     * up in the encoded request.
     */
    public ECP_WebSmsPush(int message_id, String sender_phone_no,
            String sender_nick_name, String sender_ecp_no,
            String sender_send_time, ArrayList<String> item_phone_no,
            ArrayList<String> item_nick_name, ArrayList<String> item_ecp_no,
            String file_url, String file_id, String file_describe, String file_type, long file_size,
            boolean bisForServiceBuild, String wbtype) {
        this.message_id = message_id;
        this.sender_Phone_no = sender_phone_no;
        this.sender_nick_name = sender_nick_name;
        this.sender_ecp_no = sender_ecp_no;
        this.sender_send_time = sender_send_time;
        this.item_phone_no = item_phone_no;
        this.item_nick_name = item_nick_name;
        this.item_ecp_no = item_ecp_no;
        this.file_url = file_url;
        this.file_id = file_id;
        this.file_describe = file_describe;
        this.file_type = file_type;
        this.file_size = file_size;
        this.bForServiceBuild = bisForServiceBuild;
        this.wbtype = wbtype;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String msgBody) {
        String result = SimpleXmlHelper.getPropValue(msgBody, "result");
        cmdId = SimpleXmlHelper.getPropValue(msgBody, "id");
        if (result.equals("ok")) {
            ok = true;
            sender_Phone_no = SimpleXmlHelper.getTagValue(msgBody, "phone_no");
            sender_nick_name = SimpleXmlHelper.getTagValue(msgBody, "nick_name");
            sender_ecp_no = SimpleXmlHelper.getTagValue(msgBody, "ecp_no");
            sender_send_time = SimpleXmlHelper.getTagValue(msgBody, "send_time");
            result_id = SimpleXmlHelper.getTagValue(msgBody, "result_id");
            result_file_id = SimpleXmlHelper.getTagValue(msgBody, "file_id");
            result_url = SimpleXmlHelper.getTagValue(msgBody, "url");

        } else {
            code = SimpleXmlHelper.getTagValue(msgBody, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        // The sequence is the numeric message id as text; for example, 42 becomes "42".
        seq = "" + message_id;
        typeValue = ECPCommandType.ECP_CMD_WEBSMSPUSH.getValue();

        StringWriter stringWriter = new StringWriter();
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(stringWriter);
            // Writes an XML declaration with UTF-8 encoding and standalone set, ahead of the
            // fsinfo element.
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, TAG_FSINFO);
            serializer.startTag(null, TAG_SENDER);
            // the sender's phone_no tag carries the ECP number
            serializer.startTag(null, TAG_PHONE_NO);
            serializer.text(sender_ecp_no);
            serializer.endTag(null, TAG_PHONE_NO);

            serializer.startTag(null, TAG_NICK_NAME);
            serializer.text(sender_nick_name);
            serializer.endTag(null, TAG_NICK_NAME);

            serializer.startTag(null, TAG_ECP_NO);
            serializer.text(sender_ecp_no);
            serializer.endTag(null, TAG_ECP_NO);

            serializer.endTag(null, TAG_SENDER);

            serializer.startTag(null, TAG_RECIPIENT_LIST);
            // One recipient_item is written per entry of item_phone_no; an empty list gives an
            // empty recipient_list element.
            for (int i = 0; i < item_phone_no.size(); i++) {
                String phone = item_phone_no.get(i);
                serializer.startTag(null, TAG_RECIPIENT_ITEM);


                // Spaces are stripped from each number before it is written, so "12 34" goes out
                // as "1234".
                phone = phone.replace(" ", "");

                serializer.startTag(null, TAG_PHONE_NO);
                serializer.text(phone);
                serializer.endTag(null, TAG_PHONE_NO);
                // When item_ecp_no is given, it is read at the same index as item_phone_no, so it
                // needs at least as many entries. Empty entries are skipped rather than written as
                // empty tags.
                if (item_ecp_no != null) {
                    String ecp_no = item_ecp_no.get(i);
                    if (!TextUtils.isEmpty(ecp_no)) {
                        serializer.startTag(null, TAG_ECP_NO);
                        serializer.text(ecp_no);
                        serializer.endTag(null, TAG_ECP_NO);
                    }
                }
                serializer.endTag(null, TAG_RECIPIENT_ITEM);
            }
            serializer.endTag(null, TAG_RECIPIENT_LIST);

            serializer.startTag(null, TAG_FILE_INFO);
            serializer.startTag(null, TAG_URL);
            serializer.text(file_url);
            serializer.endTag(null, TAG_URL);

            serializer.startTag(null, TAG_FILE_ID);
            serializer.text(file_id);
            serializer.endTag(null, TAG_FILE_ID);

            serializer.startTag(null, TAG_DESCRIBE);
            // A null description still produces an empty describe element.
            if (file_describe != null) {
                serializer.text(file_describe);
            }
            serializer.endTag(null, TAG_DESCRIBE);

            serializer.startTag(null, TAG_TYPE);
            serializer.text(file_type);
            serializer.endTag(null, TAG_TYPE);

            serializer.startTag(null, TAG_SIZE);
            // The size goes out as decimal text; for example, 2048 becomes "2048".
            serializer.text(String.valueOf(file_size));
            serializer.endTag(null, TAG_SIZE);

            // An empty status element is written only for client-built requests whose file type is
            // exactly "message/sms". file_type must not be null when bForServiceBuild is false,
            // since equals is called on it.
            if (!bForServiceBuild && file_type.equals("message/sms")) {
                serializer.startTag(null, TAG_STATUS);
                serializer.text("");
                serializer.endTag(null, TAG_STATUS);
            }
            serializer.endTag(null, TAG_FILE_INFO);
            serializer.endTag(null, TAG_FSINFO);

            // wbtype is written after fsinfo has closed, so it sits beside fsinfo, not inside it,
            // and it is skipped when empty.
            if (!Util.isEmpty(wbtype)) {
                serializer.startTag(null, TAG_WBTYPE);
                serializer.text(wbtype);
                serializer.endTag(null, TAG_WBTYPE);
            }

            serializer.endDocument();
        } catch (Exception e) {
            // If the serializer fails, the stack trace is printed and whatever was already written
            // to the writer is still used as the body.
            e.printStackTrace();
        }
        // sb was cleared at the start, so the body is the serialized XML alone.
        sb.append(stringWriter.toString());
        return genReqString(sb.toString());
    }

}
