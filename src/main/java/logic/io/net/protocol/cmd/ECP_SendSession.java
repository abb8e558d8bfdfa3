/*
 * Builds the create-session request for file transfer, command 55, and reads its reply: ok on
 * result="ok", otherwise the code tag's text. encodec resets sb, sets seq and typeValue from the
 * SENDSESSION enums, and passes a receiver element plus a session content block to genReqString.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/********************************************
 * 创建文件传输会话
 * 
 *********************************************/

public class ECP_SendSession extends ECPCommand
{

	public final static int cmd = 55;

	public ECP_SendSession()
	{
	}

	@Override
	public int getSerialNum()
	{
		return 55;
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
		seq = ECPSeq.ECP_CMD_SENDSESSION.getValue();
		typeValue = ECPCommandType.ECP_CMD_SENDSESSION.getValue();

		sb.append("<reciever type=\"im\">").append("account").append(
				"</reciever>");
		// The content offers two transport sessions with the same address and port: TCP carrying
		// MSRP first, then UDP carrying UDT.
		sb.append("<content type=\"session\">");

		// tcp
		sb.append("<session suite=\"tcp\" protocol=\"msrp\">");
		sb.append("<address ip=\"").append("203.0.113.10").append("\" port=\"")
				.append("5000").append("\" version=\"ipv4\"/>");
		sb.append("</session>");

		// udt
		sb.append("<session suite=\"udp\" protocol=\"udt\">");
		sb.append("<address ip=\"").append("203.0.113.10").append("\" port=\"")
				.append("5000").append("\" version=\"ipv4\"/>");
		sb.append("</session>");

		sb.append("</content>");
		return genReqString(sb.toString());
	}

}
