/*
 * Decodes an incoming single-chat IM event into public fields that describe one message for
 * display. decodec reads the id and the inner event element. When the encode attribute is base64,
 * it decodes the content and routes it by prefix. Media and music bodies become a MsgAttachment,
 * and greeting and conference prefixes set imType. Other tagged bodies go through unEnableFormat,
 * and untagged bodies go to parseTextBody. Subclasses reuse these protected parsers. dispose
 * releases the attachment and lists before the base cleanup.
 */
package logic.io.net.protocol.cmd;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Http_UpDown_enum;
import logic.extenal.android.bean.enums.Im_RecvType_enum;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.EncryptUtil;
import logic.io.socket.protocol.util.IDGenerater;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 单聊---接收消息
 * 
 */
public class ECP_RecvIM extends ECPCommand {
	public static final int cmd = 9;
	/**
	 * Pattern for send times passed to CommonUtil.getCST. The English locale keeps day and month
	 * names parseable whatever the device language. The static field shares it with subclasses.
	 */
	protected static final DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	public String bCharSet;
	public String size;
	public String fontFace;
	public String fontColor;
	public Boolean bPcLongImPic = false;
	/**
	 * Set false by the decode paths that meet an unusable tagged body, and by the group subclass
	 * for duplicates.
	 */
	public Boolean bShow = true; // 是否默认属于显示处理的消息对象
	public Boolean bEnable = true; // 能否处理此消息格式
	public String fromType = ""; // 发送端设备类型
	public boolean isOfflineMsg = false;// 是否是离线消息
	/**
	 * Stays IM_TYPE_COMMON (-1) unless a greeting or conference prefix matched.
	 */
	public int imType = -1;
	public static final int IM_TYPE_COMMON = -1;
	public static final int IM_TYPE_SAYHELLOTYPE_NEARPERSON = 0;// 招呼类型
																// 附近的人
	public static final int IM_TYPE_SAYHELLOTYPE_ENCOUNTER = 1;// 招呼类型 偶遇
	public static final int IM_TYPESAYHELLOTYPE_CTC = 2;// 电话会议到期提示
	private String imXml = "";
	public String msg_id = "";
	public String sender = "";
	public String strNickName = "";
	public String encode = "";
	public String type = "";
	public String content = "";
	/**
	 * This field and historyArrayList stay null until parseTextBody finds an image marker. dispose
	 * clears and nulls both.
	 */
	public ArrayList<MsgAttachment> contentList; // 用于存放图文混编附件
	public ArrayList<Message_History> historyArrayList; // 图文混编消息记录
	public MsgAttachment mAttach; // 多媒体附件描述
	public Date sendTime = new Date();
	public boolean unkownmsg = false;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String strLine) {
		disposable = false;
		msg_id = SimpleXmlHelper.getPropValue(strLine, "id");
		imXml = SimpleXmlHelper.getTagValue(strLine, "event");
		sender = SimpleXmlHelper.getPropValue(imXml, "senderid");
		String bufTemp = null;
		encode = SimpleXmlHelper.getPropValue(imXml, "encode");
		type = SimpleXmlHelper.getPropValue(imXml, "type");
		// Without base64 encoding, only the id, sender, encode and type fields are filled and
		// content stays empty.
		if ("base64".equals(encode)) {
			// base64 解码
			content = SimpleXmlHelper.getPropValue(imXml, "content");
			content = Base64.decode(content, "UTF-8");
			ECPLog.d("dddd", "content=" + content);
			// Prefixes are tested in order. For example, content starting
			// "<*#ECPPROPMSG#*><*#Music#*>" fails both media checks and reaches parseMusicBody.
			if (content.startsWith("<*#ECPPROPMSG#*>")) {
				// 多媒体消息
				if (content.startsWith("<*#ECPPROPMSG#*><*#Media#*><4>type=file;id=") || content.startsWith("<*#ECPPROPMSG#*><*#Media#*><4>type=pic;id=")) {
					parseMediaBody();
				} else if (content.startsWith("<*#ECPPROPMSG#*><*#Music#*>")) {
					parseMusicBody();
				} else if (content.startsWith("<*#ECPPROPMSG#*><*#hello#*><5>")) {
					// A greeting carries a nickname attribute and an inner content tag. An empty
					// content tag is treated as an unsupported, hidden message.
					strNickName = SimpleXmlHelper.getPropValue(content, "nickname");
					content = SimpleXmlHelper.getTagValue(content, "content");
					if (TextUtils.isEmpty(content)) {
						unEnableFormat();
						bShow = false;
						return;
					}
					imType = IM_TYPE_SAYHELLOTYPE_NEARPERSON;
				} else if (content.startsWith("<*#ECPPROPMSG#*><*#hello_shake#*><5>")) {
					strNickName = SimpleXmlHelper.getPropValue(content, "nickname");
					content = SimpleXmlHelper.getTagValue(content, "content");
					if (TextUtils.isEmpty(content)) {
						unEnableFormat();
						bShow = false;
						return;
					}
					imType = IM_TYPE_SAYHELLOTYPE_ENCOUNTER;
				} else if (content.startsWith("<*#ECPPROPMSG#*><*#YYPT_PUSH#*>getUserPerm")) {
					// The pushed body is discarded and a fixed notice is shown in its place.
					content = "对不起，您电话会议业务的免费试用已到期，感谢您的参与!";
					if (TextUtils.isEmpty(content)) {
						unEnableFormat();
						bShow = false;
						return;
					}
					imType = IM_TYPESAYHELLOTYPE_CTC;
				} else {
					// Any other tagged body is marked unsupported and hidden. Unlike the greeting
					// cases, it does not return early, so it still reaches the log line.
					unEnableFormat();
					bShow = false;
				}
			} else {
				// 文本消息 分析命令
				parseTextBody();
			}

			if (Util.isEmpty(bufTemp)) {
				bufTemp = null;
			} else {
				try {
					sendTime = CommonUtil.getCST(bufTemp, df);
					isOfflineMsg = true;
				} catch (ParseException e) {
					// 报错默认是当前时间
				}
			}
		}
		ECPLog.d("dddd", "id=" + msg_id + " sender=" + sender + " encode=" + encode + " type=" + type + "  datetime=" + sendTime);
	}

	/**
	 * Drops any attachment, replaces the content with fixed placeholder text and a fixed font
	 * colour, and flags the message as unusable. bShow is left to the caller, so the media and
	 * music parsers keep the placeholder visible.
	 */
	protected void unEnableFormat() {
		mAttach = null;
		content = "收到暂不支持的消息格式";
		fontColor = "0x00ee0000";
		bEnable = false;
		unkownmsg = true;
	}

	/**
	 * Accepts only the listed MIME types, compared exactly and case-sensitively, so "image/JPEG"
	 * is rejected. A null attachment is rejected.
	 */
	protected Boolean checkMediaType(MsgAttachment attach) {
		if (attach == null)
			return false;
		if (attach.mimeType.equals("image/x-MS-bmp") || attach.mimeType.equals("image/jpeg") || attach.mimeType.equals("audio/3gpp") || attach.mimeType.equals("audio/mp4") || attach.mimeType.equals("audio/m4a") || attach.mimeType.equals("music/love") || attach.mimeType.equals("music/xia"))
			return true;
		return false;
	}

	/**
	 * Keeps the v2 value only when it equals one of the four Im_RecvType_enum values. A null or
	 * any other value becomes an empty string.
	 */
	private String checkFromType(String fromType) {
		if (fromType == null)
			return "";
		if (fromType.equals(Im_RecvType_enum.SP.getValue()) || fromType.equals(Im_RecvType_enum.PC.getValue()) || fromType.equals(Im_RecvType_enum.WAP.getValue()) || fromType.equals(Im_RecvType_enum.WEB.getValue()))
			return fromType;
		else
			return "";
	}

	/**
	 * Example: for content "<*#ECPPROPMSG#*><*#Media#*><4>type=pic;id=42|name=\"a\" ...",
	 * iStartPos is the prefix length and index points at the first '|'. The attachment ID becomes
	 * "42", and content becomes the attribute text after the bar. Without a bar, the method
	 * returns with content and mAttach untouched.
	 */
	protected void parseMediaBody() {
		int iStartPos;
		int index;
		if (content.startsWith("<*#ECPPROPMSG#*><*#Media#*><4>type=file;id=")) {
			iStartPos = "<*#ECPPROPMSG#*><*#Media#*><4>type=file;id=".length();
		} else {
			iStartPos = "<*#ECPPROPMSG#*><*#Media#*><4>type=pic;id=".length();
		}
		// The first '|' in the whole string ends the ID, so the ID itself cannot contain one.
		index = content.indexOf('|');
		if (index == -1) {
			return;
		}
		String msgIdString = content.substring(iStartPos, index);
		iStartPos = index + 1;
		content = content.substring(iStartPos);
		mAttach = new MsgAttachment();
		mAttach.httptype = Http_UpDown_enum.DOWNLOAD.getValue(); // 标志下载文件
		mAttach.msg_recv_id = msgIdString;
		// name="a" size="2233" mime="x/y" key="" type="1" encrypt="1" />
		// <description>[可选]</description>
		mAttach.fileName = SimpleXmlHelper.getPropValue(content, "name");
		mAttach.fileSize = Util.getLong(SimpleXmlHelper.getPropValue(content, "size"), 0, 0L);
		mAttach.mimeType = SimpleXmlHelper.getPropValue(content, "mime");
		mAttach.fileKey = SimpleXmlHelper.getPropValue(content, "key");
		mAttach.fileUrl = SimpleXmlHelper.getTagValue(content, "url");
		mAttach.fileDesc = SimpleXmlHelper.getTagValue(content, "description");
		if (!checkMediaType(mAttach)) {
			// 不支持的格式
			unEnableFormat();
		}
	}

	/**
	 * Strips the music prefix and builds a download-less attachment keyed by the event's msg_id
	 * rather than an embedded ID. A type tag of "1" maps to music/love and anything else to
	 * music/xia. The description is assembled from the cid, music, singer, size and imageUrl tags.
	 */
	protected void parseMusicBody() {
		int iStartPos;
		iStartPos = "<*#ECPPROPMSG#*><*#Music#*>".length();
		content = content.substring(iStartPos);
		mAttach = new MsgAttachment();
		mAttach.msg_recv_id = msg_id;
		String type = SimpleXmlHelper.getTagValue(content, "type");
		if (type.equals("1")) {
			mAttach.mimeType = "music/love";
		} else {
			mAttach.mimeType = "music/xia";
		}
		String fileSize = SimpleXmlHelper.getTagValue(content, "size");
		String cid = SimpleXmlHelper.getTagValue(content, "cid");
		String music = SimpleXmlHelper.getTagValue(content, "music");
		String singer = SimpleXmlHelper.getTagValue(content, "singer");
		String fileUrl = SimpleXmlHelper.getTagValue(content, "fileUrl");
		String imageUrl = SimpleXmlHelper.getTagValue(content, "imageUrl");
		mAttach.fileUrl = fileUrl;
		// As with media, a missing or non-numeric size falls back to 0.
		mAttach.fileSize = Util.getLong(fileSize, 0, 0L);
		mAttach.fileDesc = CommonUtil.assembleFileDesc(cid, music, singer, fileSize, imageUrl);
		mAttach.status = 5;
		if (!checkMediaType(mAttach)) {
			// 不支持的格式
			unEnableFormat();
		}
	}

	/**
	 * Removes every marker occurrence first; only bodies then starting with "<?xml" are parsed,
	 * and others keep their text. The parse reads font attributes, the sender device type and the
	 * nickname. It then takes the unescaped content tag, decrypting it with the encoding attribute
	 * when encrypt is "1". A "{ecp/image_" marker makes parsePcLongIM split the text into
	 * attachments and empties content. A failed split marks the message unsupported.
	 */
	protected void parseTextBody() {
		content = content.replace("<*#ECPPROPMSG#*>", "");
		if (content.startsWith("<?xml")) {
			bCharSet = SimpleXmlHelper.getPropValue(content, "bCharSet");
			size = SimpleXmlHelper.getPropValue(content, "size");
			fontFace = SimpleXmlHelper.getPropValue(content, "face");
			fontColor = SimpleXmlHelper.getPropValue(content, "color");
			fromType = checkFromType(SimpleXmlHelper.getPropValue(content, "v2")); // v2字段标识发送IM消息设备类型
			strNickName = SimpleXmlHelper.getPropValue(content, "name"); // 发送者昵称

			ECPLog.Lz_d("--->parseTextBody body=" + content + ";fromType=" + fromType);

			// A missing colour defaults to a fixed value so later display code always has one.
			if (Util.isEmpty(fontColor))
				fontColor = "0x00000000";
			// 解析内容
			String bEncryt = SimpleXmlHelper.getPropValue(content, "encrypt");
			String strEncodeType = SimpleXmlHelper.getPropValue(content, "encoding"); // 加密
			content = SimpleXmlHelper.getTagValue(content, "content"); // 开始解析xml正文内容，
			// 转义
			content = SimpleXmlHelper.xmlUnEscape(content);

			// One UUID per message, shared by every attachment parsed from it.
			String mTid = IDGenerater.getUUID();
			if ((!Util.isEmpty(bEncryt)) && (bEncryt.equals("1"))) {
				// If decryption throws, content keeps the still-encrypted text and the image check
				// is skipped.
				try {
					content = EncryptUtil.unEncryptIm(content, strEncodeType);
					if (content.indexOf("{ecp/image_") != -1) {
						contentList = new ArrayList<MsgAttachment>();
						if (CommonUtil.parsePcLongIM(content, contentList, mTid)) {
							content = "";
							historyArrayList = new ArrayList<Message_History>();
						} else {
							unEnableFormat();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				if (content.indexOf("{ecp/image_") != -1) {
					// 图片信息，pc端过来的消息，需要自己重新组织
					contentList = new ArrayList<MsgAttachment>();
					if (CommonUtil.parsePcLongIM(content, contentList, mTid)) {
						content = "";
						historyArrayList = new ArrayList<Message_History>();
					} else {
						unEnableFormat();
					}
				}
			}
		}
	}

	@Override
	public String encodec() {
		return null;
	}

	/**
	 * The lists are cleared before being dropped, so any other holder of the same list objects
	 * also sees them empty.
	 */
	@Override
	public void dispose() {
		mAttach = null;
		sendTime = null;
		if (contentList != null) {
			contentList.clear();
			contentList = null;
		}
		if (historyArrayList != null) {
			historyArrayList.clear();
			historyArrayList = null;
		}
		super.dispose();
	}

}
