/*
 * Sends a group IM, either as plain text or, after setMulti(true), as a music or media body built
 * by the ECP_SendImBasic helpers. Constructors store the receiver in both this class's field and
 * the inherited one. The text constructors also fill font and encryption settings. The setters
 * fill inherited file fields and must be called before encodec. decodec keeps the reply id and
 * sets ok or stores the error code.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.MsgAttachment;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.C;
import logic.util.logutil.ECPLog;

public class ECP_SendGpIm extends ECP_SendImBasic {

	public static final int cmd = 0x54;

	private int message_id;
	private String message_id_s;
	private String reciever;
	private String content;
	public String cmdId = null;
	private boolean isTempGroup;

	private MsgAttachment mAttach = null;

	public ECP_SendGpIm() {

	}

	public ECP_SendGpIm(int message_id, String reciever, String content, boolean isTempGroup) {
		this.message_id = message_id;
		this.reciever = reciever;
		super.reciever = reciever;
		this.content = content;
		// Formatting used for plain group text by this constructor and the String-id one: charset
		// "0", size 18 and encryption off.
		this.bCharSet = "0";
		this.size = 18;
		this.fontFace = "新宋体";
		this.fontColor = "0x00000000";
		this.isEncrypt = false;
		this.isTempGroup = isTempGroup;
	}

	public ECP_SendGpIm(String reciever, String content, String bCharSet, int size, String fontFace, String fontColor,
			boolean isEncrypt) {
		this.reciever = reciever;
		super.reciever = reciever;
		this.content = content;
		this.bCharSet = bCharSet;
		this.size = size;
		this.fontFace = fontFace;
		this.fontColor = fontColor;
		this.isEncrypt = isEncrypt;
	}

	public ECP_SendGpIm(String message_recv_id, String reciever, String content, boolean isTempGroup) {
		this.message_id_s = message_recv_id;
		this.reciever = reciever;
		super.reciever = reciever;
		this.content = content;
		this.bCharSet = "0";
		this.size = 18;
		this.fontFace = "新宋体";
		this.fontColor = "0x00000000";
		this.isEncrypt = false;
		this.isTempGroup = isTempGroup;
	}

	/**
	 * Only the receiver and the attachment are set; font and encryption fields are left untouched.
	 */
	public ECP_SendGpIm(String reciever, MsgAttachment attach) {
		this.reciever = reciever;
		super.reciever = reciever;
		this.mAttach = attach;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		ECPLog.Lz_d("ECP_SendGpIm:" + response);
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
		// seq comes only from message_id_s, which only the String-id constructor assigns.
		seq = message_id_s;
		typeValue = ECPCommandType.ECP_CMD_SENDGPIM.getValue();
		// This branch relies on generateMusicBody or generateMediaBody appending to sb, because sb
		// is what genReqString wraps afterwards.
		if (isMulti) {
			if (C.MimeType.isMusicType(mimeType)) {
				generateMusicBody();
			} else {
				generateMediaBody();
			}
		} else {
			// For a temporary group the marker is prefixed before Base64 encoding, so the receiver
			// finds it inside the decoded text.
			if (isTempGroup)
				content = "<*#ECPPROPMSG#*>" + content;
			sb.append("<im reciever=\"").append(SimpleXmlHelper.xmlEscape(reciever)).append("\" content=\"")
					.append(Base64.encode(content, "UTF-8"))
					.append("\"/>");
		}
		ECPLog.zcc_d("GPIM:" + sb);
		ECPLog.zcc_d("GPIMISMULTI:" + isMulti);
		return genReqString(sb.toString());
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
