/*
 * Builds the file-archive request for a receiver and reads the server's reply. The caller passes a
 * message id, receiver, file key, name, size, server type and network type to the constructor.
 * encodec turns these into the request body and uses the message id as the sequence. decodec sets
 * ok and three download URLs on success, or the error code otherwise. In both cases it records the
 * reply's id in back_msg_id.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 *  端文件归档
 */
public class ECP_Store extends ECPCommand {
    public final static int cmd = 77;
    private static int NETTYPE_CT = 0;
    private static int NETTYPE_OTHER = 1;
    private String msg_id;
    private String receiver;
    private String fileName;
    private String fileKey;
    private long fileSize;
    private int netType;
    private int serverType;
    private long msgId;
    public String url;
    public String unicomurl;
    public String cmccurl;
    
    /**
     * Read from the reply's id attribute whatever the result, so it is set on failure too.
     */
    public String back_msg_id;

    public ECP_Store() {
    }

    /**
     * Each argument is stored as given; nothing is checked or escaped here.
     */
    public ECP_Store(String msg_id, String receiver, String fileName, String fileKey, long fileSize, int serverType, int netType) {
        this.msg_id = msg_id;
        this.receiver = receiver;
        this.fileName = fileName;
        this.fileKey = fileKey;
        this.fileSize = fileSize;
        this.serverType = serverType;
        this.netType = netType;
    }

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String msgBody) {
        ECPLog.Lz_d("ECP_Store:" + msgBody);
        String result = SimpleXmlHelper.getPropValue(msgBody, "result");
        back_msg_id = SimpleXmlHelper.getPropValue(msgBody, "id");
        if (result.equals("ok")) {
            ok = true;
            url = SimpleXmlHelper.getTagValue(msgBody, "param");
            // The three URLs are unescaped after extraction, so entities such as &amp; in the
            // reply become plain characters before use.
            url = SimpleXmlHelper.xmlUnEscape(url);
            unicomurl = SimpleXmlHelper.getTagValue(msgBody, "ucparam");
            unicomurl = SimpleXmlHelper.xmlUnEscape(unicomurl);
            cmccurl = SimpleXmlHelper.getTagValue(msgBody, "mcparam");
            cmccurl = SimpleXmlHelper.xmlUnEscape(cmccurl);
        } else {
            code = SimpleXmlHelper.getTagValue(msgBody, "code");
        }

    }

    @Override
    public String encodec() {
        sb.setLength(0);
        // The caller's message id becomes the request sequence, unlike the fixed enum sequences
        // the subscribe and wap commands use.
        seq = msg_id;
        typeValue = ECPCommandType.ECP_CMD_STORE.getValue();
        sb.append("<reciever type=\"im\">");
        sb.append(receiver);
        sb.append("</reciever>");
        // Receiver and key are appended without escaping, so quotes or angle brackets in
        // them go straight into the request.
        sb.append("<file key=\"");
        sb.append(fileKey);
        sb.append("\" name=\"");
        // Of the text fields, only the file name goes through xmlEscape before it is placed inside
        // an attribute.
        sb.append(SimpleXmlHelper.xmlEscape(fileName));
        sb.append("\" size=\"");
        sb.append(fileSize);
        sb.append("\"/>");
        sb.append("<server type=\"");
        sb.append(serverType);
        sb.append("\" clecs=\"");
        // The network type is sent in the clecs attribute of the server element, next to the
        // server type.
        sb.append(netType);
        sb.append("\"/>");
        return genReqString(sb.toString());
    }

}
