/*
 * Sends a one-to-one IM as plain text, as text tagged with a helper type and id, or, after
 * setMulti(true), as a music or media body from ECP_SendImBasic. encodec sets seq and type,
 * genIMMsg fills sb, and genReqString wraps the result. decodec keeps the reply id and sets ok or
 * the error code. The setters write inherited file fields and take effect only if called before
 * encodec.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.C;
import logic.util.logutil.ECPLog;

public class ECP_SendIM extends ECP_SendImBasic {

	public static final int cmd = 0x08;

	private int message_id;
	private String message_id_s;
	public boolean ok = false;
	public String cmdId = null;
	private String happyId = "";
	private String happyType = "";

	public ECP_SendIM() {

	}

	public ECP_SendIM(int message_id, String reciever, String content) {
		this.message_id = message_id;
		this.reciever = reciever;
		this.reciever = reciever;
		this.content = content;
	}

	public ECP_SendIM(String msg_recv_id, String reciever, String content) {
		this.message_id_s = msg_recv_id;
		this.reciever = reciever;
		this.reciever = reciever;
		this.content = content;
	}

	/**
	 * This is the only constructor that sets happyId and happyType, which switch genIMMsg to the
	 * helper form.
	 */
	public ECP_SendIM(String reciever, String content, String happyId, String happyType) {
		this.reciever = reciever;
		this.reciever = reciever;
		this.content = content;
		this.happyId = happyId;
		this.happyType = happyType;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		ECPLog.Lz_d("ECP_SendIM:" + response);
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		cmdId = SimpleXmlHelper.getPropValue(response, "id");

		if (resultstr.equals("ok")) {
			ok = true;
			ECPLog.zcc_d("cmdId:" + cmdId);
		} else {
			code = SimpleXmlHelper.getTagValue(response, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		// As in the group variant, only the String-id constructor gives seq a value.
		seq = message_id_s;
		typeValue = ECPCommandType.ECP_CMD_SENDIM.getValue();
		return genReqString(genIMMsg());
	}

	private String genIMMsg() {
		// isMulti takes precedence over happyId: once it is set, no im element is written here and
		// the body comes from the base helpers through sb.
		if (isMulti) {
			if (C.MimeType.isMusicType(mimeType)) {
				generateMusicBody();
			} else {
				generateMediaBody();
			}
		} else {
			// With an empty happyId the element carries only receiver and content. Otherwise
			// helper and id attributes are added, for example helper t and id 5.
			if (TextUtils.isEmpty(happyId)) {
				sb.append("<im reciever=\"").append(SimpleXmlHelper.xmlEscape(reciever)).append("\" content=\"")
						.append(Base64.encode(content, "UTF-8")).append("\"/>");
			} else {
				sb.append("<im reciever=\"").append(SimpleXmlHelper.xmlEscape(reciever)).append("\" content=\"")
						.append(Base64.encode(content, "UTF-8")).append("\" helper=\"")
						.append(SimpleXmlHelper.xmlEscape(happyType)).append("\" id=\"")
						.append(SimpleXmlHelper.xmlEscape(happyId)).append("\" />");
			}

		}
		ECPLog.Lz_d("ECP_SendIM: encodec" + sb.toString());
		return sb.toString();
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileKey(String fileKey) {
		this.filekey = fileKey;
	}

}
