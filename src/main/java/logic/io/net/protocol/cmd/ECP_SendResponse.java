/*
 * Builds the accept-transfer-session answer, command 58, and reads its reply. encodec resets sb,
 * sets seq and typeValue from the SENDRESPONSE enums, and wraps a response content block through
 * genReqString. decodec sets ok on result="ok"; otherwise it keeps the code tag's text.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/********************************************
 * 创建文件传输会话 ATS(Accept Transfer Session)
 * 
 *********************************************/

public class ECP_SendResponse extends ECPCommand
{

	public final static int cmd = 58;

	private String md5; 
	private String md5Accpet;
	private String uuid;
	private String uuidAccpet;

	public ECP_SendResponse()
	{
	}

	public ECP_SendResponse(String md5, String md5Accpet, String uuid,
			String uuidAccpet)
	{
		this.md5 = md5;
		this.md5Accpet = md5Accpet;
		this.uuid = uuid;
		this.uuidAccpet = uuidAccpet;
	}

	@Override
	public int getSerialNum()
	{
		return 58;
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
		seq = ECPSeq.ECP_CMD_SENDRESPONSE.getValue();
		typeValue = ECPCommandType.ECP_CMD_SENDRESPONSE.getValue();

		// One response element is sent per file key: first the md5 key with md5Accpet as its
		// accept value, then the uuid key with uuidAccpet. This matches the two keyed invites that
		// ECP_SendInvite sends.
		sb.append("<content type=\"response\">");
		// The id prefix is written as md5: together with the key, forming the attribute value.
		sb.append("<response id=\"md5:").append(md5)
				.append("\" accept=\"").append(md5Accpet).append("\"/>");
		sb.append("<response id=\"uuid:").append(uuid)
				.append("\" accept=\"").append(uuidAccpet).append("\"/>");
		sb.append("</content>");
		return genReqString(sb.toString());
	}

}
