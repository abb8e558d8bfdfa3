/*
 * Builds the file-transfer invite request, command 57, and reads its reply. encodec resets the
 * shared sb, sets seq and typeValue from the SENDINVITE enums, writes a receiver element plus an
 * invite content block, and passes the body to genReqString. decodec sets ok when the reply's
 * result attribute is "ok"; otherwise it stores the text of the code tag.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/********************************************
 * 发送文件传输邀请
 *********************************************/

public class ECP_SendInvite extends ECPCommand
{

	public final static int cmd = 57;

	private String account;// 服务端用户帐号
	private String md5;// 文件的key
	private String uuid;
	private String fileSize;
	private String fileName;
	private String fileType;

	public ECP_SendInvite()
	{
	}

	public ECP_SendInvite(String account, String md5, String uuid,
						  String fileSize, String fileName, String fileType)
	{
		this.account = account;
		this.md5 = md5;
		this.uuid = uuid;
		this.fileSize = fileSize;
		this.fileName = fileName;
		this.fileType = fileType;
	}

	@Override
	public int getSerialNum()
	{
		return 57;
	}

	@Override
	public void decodec(String recvStr)
	{
		if (SimpleXmlHelper.getPropValue(recvStr, "result").equals(
				"ok"))
		{
			ok = true;

		} else
		{
			code = SimpleXmlHelper.getTagValue(recvStr,
												  "code");
		}
	}

	@Override
	public String encodec()
	{
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_SENDINVITE.getValue();
		typeValue = ECPCommandType.ECP_CMD_SENDINVITE.getValue();

		// Two invite elements follow with identical file attributes. The first is identified by
		// "md5:" plus the md5 field and the second by "uuid:" plus the uuid field, so the peer
		// gets both keys for the same file.
		sb.append("<reciever type=\"im\">" + account + "</reciever>");
		sb.append("<content type=\"invite\">");

		// Each escaped value is computed once and reused in both invites; for example, a name of
		// a<b is written as a&lt;b.
		String nameAttr = escapeXml(fileName);
		String sizeAttr = escapeXml(fileSize);
		String mimeAttr = escapeXml(fileType);

		sb.append("<invite type=\"transfer\" id=\"");
		sb.append("md5:").append(md5).append("\">");
		sb.append("<file key=\"").append("md5:").append(md5).append("\"");
		sb.append(" name=\"").append(nameAttr).append("\"");
		sb.append(" size=\"").append(sizeAttr).append("\"");
		sb.append(" mime=\"").append(mimeAttr).append("\"/>");
		sb.append("</invite>");

		sb.append("<invite type=\"transfer\" id=\"");
		sb.append("uuid:").append(uuid).append("\">");
		sb.append("<file key=\"").append("uuid:").append(uuid).append("\"");
		sb.append(" name=\"").append(nameAttr).append("\"");
		sb.append(" size=\"").append(sizeAttr).append("\"");
		sb.append(" mime=\"").append(mimeAttr).append("\"/>");
		sb.append("</invite>");

		sb.append("</content>");
		return genReqString(sb.toString());
	}

	/**
	 * Escapes the five XML special characters for use inside attribute values. Null stays null,
	 * and every other character is copied unchanged.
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
