/*
 * Builds a send request for IM, group or SMS receivers, or a message-status notice, and reads the
 * reply. The long constructor collects receivers into a set and holds either text or file details,
 * while the four-argument constructor holds one account and a status. encodec writes the notice
 * when type is empty, and otherwise writes the receivers list plus a Base64 text or attachment
 * content. decodec keeps the reply id and then either the receiver text or the error code.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Sends a text or file message to IM, group or SMS receivers, or a message status notification.
 * 
 */
public class ECP_Send extends ECPCommand {
	public static final int cmd = 0x2b;

	public static final String TYPE_SMS = "sms";
	public static final String TYPE_IM = "im";
	public static final String TYPE_GROUP = "grp";

	private String type;
	private String id = "";
	private String account = "";
	private String status = "";
	public String cmdId = null;
	public String reciever = null;
	private ArrayList<String> account_s;
	private Set<String> mReceivers;

	private String context;
	private String message_recv_id;

	private String fileName;
	private String fileUrl;
	private String mimeType;
	private long fileSize;
	private String filekey;
	private String fileDesc;

	public ECP_Send() {

	}

	public ECP_Send(String type, int id, ArrayList<String> account_s, String context, String message_recv_id,
			String fileName, String fileUrl, long fileSize, String filekey, String mimeType, String fileDesc) {
		this.type = type;
		this.id = String.valueOf(id);
		this.account_s = account_s;
		addReceivers();
		this.context = context;
		this.message_recv_id = message_recv_id;
		this.fileName = fileName;
		this.fileUrl = fileUrl;
		this.fileSize = fileSize;
		this.filekey = filekey;
		this.mimeType = mimeType;
		this.fileDesc = fileDesc;
	}

	public ECP_Send(String type, String id, String account, String status) {
		this.type = type;
		this.id = id;
		this.account = account;
		this.status = status;
	}

	/**
	 * Copies account_s into a HashSet and skips empty entries, so duplicates are sent once and
	 * receiver order is not kept. With a null list, mReceivers stays null and no reciever elements
	 * are written.
	 */
	private void addReceivers() {
		if (this.account_s != null) {
			mReceivers = new HashSet<String>();
			for (String s : this.account_s) {
				if (!TextUtils.isEmpty(s))
					mReceivers.add(s);
			}
		}
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		ECPLog.Lz_d("ECP_Send:" + response);
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		cmdId = SimpleXmlHelper.getPropValue(response, "id");

		if (resultstr.equals("ok")) {
			ok = true;
			// On success the text of the reciever element is stored; on failure code holds the
			// code element's text instead.
			reciever = SimpleXmlHelper.getTagValue(response, "reciever");
		} else {
			code = SimpleXmlHelper.getTagValue(response, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = id;
		typeValue = ECPCommandType.ECP_CMD_SEND.getValue();
		// The req wrapper is written here directly, with seq taken from id, instead of through
		// genReqString.
		sb.append("<req cmd=\"" + typeValue + "\" id=\"" + seq + "\">");
		// An empty type selects the msgstatus notice, sent to the single account with the escaped
		// status as its text.
		if (Util.isEmpty(type)) {
			sb.append("<reciever type=\"im\">" + SimpleXmlHelper.xmlEscape(account) + "</reciever>");
			sb.append("<content type=\"notify\">");
			sb.append("<notify name=\"msgstatus\">" + SimpleXmlHelper.xmlEscape(status) + "</notify>");
			sb.append("</content>");
		} else {
			// receivers
			StringBuilder recievers = new StringBuilder();
			recievers.append("<recievers>");
			if (mReceivers != null) {
				for (String receiver : mReceivers) {
					// A +86 prefix is removed before escaping, so +86123 is sent as 123.
					if (receiver.startsWith("+86")) {
						receiver = receiver.substring("+86".length());
					}
					recievers.append("<reciever type=\"");
					recievers.append(SimpleXmlHelper.xmlEscape(type));
					recievers.append("\">");
					recievers.append(SimpleXmlHelper.xmlEscape(receiver));
					recievers.append("</reciever>");
				}
			}
			recievers.append("</recievers>");
			// content
			if (Util.isNotEmpty(context) && Util.isEmpty(fileUrl)) {
				recievers.append(generateText());
			} else if (Util.isEmpty(context) && Util.isNotEmpty(fileUrl)) {
				recievers.append(generateAttachment());
			}
			sb.append(recievers.toString());
		}
		sb.append("</req>");
		return sb.toString();
	}

	private String generateText() {
		StringBuilder builder = new StringBuilder();
		builder.append("<content encode=\"base64\" type=\"text\">");
		builder.append(Base64.encode(this.context, "UTF-8"));
		builder.append("</content>");

		return builder.toString();
	}

	private String generateAttachment() {
		StringBuilder sbTemp = new StringBuilder();
		// The attachment is an inline descriptor holding the message id, md5 file key, name, size,
		// mime type, url and description. The whole descriptor is Base64-encoded and sent as text
		// content, like a plain message.
		sbTemp.append("<*#ECPPROPMSG#*><*#Media#*><4>type=file;id=");
		sbTemp.append(this.message_recv_id).append("|");
		sbTemp.append(
				"<" + " file key=\"md5:" + SimpleXmlHelper.xmlEscape(this.filekey) + "\" name=\""
						+ SimpleXmlHelper.xmlEscape(this.fileName) + "\" size=\"" + String.valueOf(this.fileSize)
						+ "\" mime=\"" + SimpleXmlHelper.xmlEscape(this.mimeType) + "\" >");
		sbTemp.append(SimpleXmlHelper.buildStrByTagAndValue("url", this.fileUrl));
		sbTemp.append(SimpleXmlHelper.buildStrByTagAndValue("description", this.fileDesc));
		sbTemp.append("<" + " /file>");

		StringBuilder builder = new StringBuilder();
		builder.append("<content encode=\"base64\" type=\"text\">");
		builder.append(Base64.encode(sbTemp.toString(), "UTF-8"));
		builder.append("</content>");
		return builder.toString();
	}

}
