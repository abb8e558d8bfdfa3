/*
 * Holds the common fields of an outgoing instant message and builds two special message bodies
 * from them: a music message and a file/media message. Each generator writes a marker-prefixed
 * body into a temporary builder. It Base64-encodes that body as UTF-8 and appends an im element
 * with the receiver and the encoded content to the inherited sb buffer, then returns the buffer's
 * text. The generators read fields such as mimeType, fileUrl, fileDesc, msgId, fileName, filekey
 * and fileSize directly, so these must be filled in before either generator runs.
 */
package logic.io.net.protocol.cmd;

import android.util.Log;

import logic.extenal.android.bean.MsgAttachment;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

/**
 * 发送消息基类
 */
public class ECP_SendImBasic extends ECPCommand
{

	protected String reciever;
	protected String content;
	protected String bCharSet;
	protected int size;
	protected String fontFace;
	protected String fontColor;
	protected boolean isEncrypt;
	protected MsgAttachment mAttach = null;
	protected String encoding = "GB2312";
	protected String mimeType = null;
	
	protected boolean isMulti = false;

	public ECP_SendImBasic()
	{

	}

	public ECP_SendImBasic(String mReciever, String mContent, String mBCharSet,
						   int mSize, String mFontFace, String mFontColor, boolean mIsEncrypt)
	{

		this.reciever = mReciever;
		this.content = mContent;
		this.bCharSet = mBCharSet;
		this.size = mSize;
		this.fontFace = mFontFace;
		this.fontColor = mFontColor;
		this.isEncrypt = mIsEncrypt;

	}

	/**
	 * Uses fixed default charset, size, font and colour values and turns encryption off, so
	 * callers only give the receiver and the text.
	 */
	public ECP_SendImBasic(String mReciever, String mContent, boolean mIsTempGroup)
	{
		this.reciever = mReciever;
		this.content = mContent;
		this.bCharSet = "0";
		this.size = 18;
		this.fontFace = "新宋体";
		this.fontColor = "0x00000000";
		this.isEncrypt = false;
	}

	/**
	 * Attachment messages set only the receiver and the attachment; content and the font fields
	 * keep Java defaults (null, zero, false).
	 */
	public ECP_SendImBasic(String mReciever, MsgAttachment attach)
	{
		this.reciever = mReciever;
		mAttach = attach;
	}

	@Override
	public int getSerialNum()
	{

		// The base class reports serial number 0.
		return 0;
	}
	
	

	@Override
	public void decodec(String recvStr)
	{

	}

	@Override
	public String encodec()
	{
		return null;
	}

	/**
	 * 生成音乐消息body
	 */
	protected String generateMusicBody()
	{
		StringBuilder sbTemp = new StringBuilder();
		// 包头
		sbTemp.append("<*#ECPPROPMSG#*>");
		sbTemp.append("<*#Music#*>");

		// <type>
		if (mimeType.equals("music/love"))
		{
			sbTemp.append(SimpleXmlHelper
					.buildStrByTagAndValue("type", "1"));
		} else
		{
			sbTemp.append(SimpleXmlHelper
					.buildStrByTagAndValue("type", "2"));
		}
		// 文件描述
		sbTemp.append(CommonUtil.fileDesc2Xml(fileDesc));
		// 文件地址
		sbTemp.append(SimpleXmlHelper.buildStrByTagAndValue(
				"fileUrl", fileUrl));
		
		ECPLog.Lz_d("SendgpimCmdOutPacket--->generateMsgBody content=" + sbTemp);

		// The whole music body travels Base64-encoded in the content attribute, so its markers and
		// nested tags are not read as part of the outer im element.
		sb.append("<im").append(" reciever=").append("\"").append(reciever).append("\"");
		sb.append(" content=").append("\"").append(Base64.encode(sbTemp.toString(), "UTF-8")).append("\"/>");

		return sb.toString();
	}

	protected String fileUrl;
	protected String fileDesc;
	protected String msgId;
	protected String fileName;
	protected String filekey;
	protected long fileSize;
	
	protected String generateMediaBody()
	{
		StringBuilder sbTemp = new StringBuilder();
		// 包头
		sbTemp.append("<*#ECPPROPMSG#*>");
		sbTemp.append("<*#Media#*><4>");

		// The media body is flat text: type=file;id=<msgId>| followed by a file element built from
		// the fields. Name and mime pass through escapeXml so that a quote or ampersand in them
		// cannot end the attribute early.
		sbTemp.append("type=");
		sbTemp.append("file");
		sbTemp.append(";");
		sbTemp.append("id=");
		sbTemp.append(msgId);
		sbTemp.append("|");
		sbTemp.append("< file key=\"");
		sbTemp.append(filekey);
		sbTemp.append("\" name=\"");
		sbTemp.append(escapeXml(fileName));
		sbTemp.append("\" size=\"");
		// fileSize is a long written as decimal text, e.g. 2048 becomes "2048".
		sbTemp.append(String.valueOf(fileSize));
		sbTemp.append("\" mime=\"");
		sbTemp.append(escapeXml(mimeType));
		sbTemp.append("\" >");
		sbTemp.append(SimpleXmlHelper.buildStrByTagAndValue("url", fileUrl));
		sbTemp.append(SimpleXmlHelper.buildStrByTagAndValue("description", fileDesc));
		sbTemp.append("< /file>");
		
		Log.e("back", "xxxxxxxxxxxxxxxxxxxxxxxxx" + sbTemp);

		ECPLog.Lz_d("BasicSendCmdOutPack--->generateMediaBody content=" + sbTemp);

		// Unlike the music body, this outer element carries type="media" before the receiver and
		// the encoded content.
		sb.append("<im");
		sb.append(" type=\"media\"");
		sb.append(" reciever=").append("\"").append(reciever).append("\"");
		sb.append(" content=").append("\"").append(Base64.encode(sbTemp.toString(), "UTF-8")).append("\"/>");
		return sb.toString();
	}

	/**
	 * Escapes the five XML special characters. For example, a&"b becomes a&amp;&quot;b. A null
	 * input gives null back.
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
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
