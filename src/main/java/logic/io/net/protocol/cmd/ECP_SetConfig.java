/*
 * Sends user settings, command 67, as a list of name/value entry elements and reads the result.
 * encodec adds an entry for each of push, sms_push, search_allow, nominate and token that
 * Util.isEmpty does not reject. It always ends with token_type set to Android and passes the
 * entries to genReqString. decodec sets ok on result="ok"; otherwise it keeps the code tag's text.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

/********************************************
 * 设置用户参数
 * 
 *********************************************/

public class ECP_SetConfig extends ECPCommand
{

	public final static int cmd = 67;

	private String push = null;
	private String sms_push = null;
	private String search_allow = null;
	private String nominate = null;
	private String token = null;
	

	public ECP_SetConfig()
	{

	}

	public ECP_SetConfig(String push, String sms_push, String search_allow,
			String nominate, String token)
	{
		this.push = push;
		this.sms_push = sms_push;
		this.search_allow = search_allow;
		this.nominate = nominate;
		this.token = token;
	}

	@Override
	public int getSerialNum()
	{
		return cmd;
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
		seq = ECPSeq.ECP_CMD_SET_CONFIG.getValue();
		typeValue = ECPCommandType.ECP_CMD_SET_CONFIG.getValue();
		String temp;
		if (!Util.isEmpty(push))
		{
			// Each entry is added by appending a template with two %s slots, formatting the whole
			// buffer with the name and value, and then replacing the buffer with the result. For
			// example, push "1" yields <entry name="push">1</entry>.
			sb.append("<entry name=\"%s\">%s</entry>");
			temp = String.format(sb.toString(), "push", push);
			sb.setLength(0);
			sb.append(temp);
		}
		if (!Util.isEmpty(sms_push))
		{
			sb.append("<entry name=\"%s\">%s</entry>");
			temp = String.format(sb.toString(), "sms_push", sms_push);
			sb.setLength(0);
			sb.append(temp);
		}
		if (!Util.isEmpty(search_allow))
		{
			sb.append("<entry name=\"%s\">%s</entry>");
			temp = String
					.format(sb.toString(), "search_allow", search_allow);
			sb.setLength(0);
			sb.append(temp);
		}
		if (!Util.isEmpty(nominate))
		{
			sb.append("<entry name=\"%s\">%s</entry>");
			temp = String.format(sb.toString(), "nominate", nominate);
			sb.setLength(0);
			sb.append(temp);
		}
		if (!Util.isEmpty(token))
		{
			sb.append("<entry name=\"%s\">%s</entry>");
			temp = String.format(sb.toString(), "token", token);
			sb.setLength(0);
			sb.append(temp);
		}

		// 增加token_type=Android，标明终端类型
		sb.append("<entry name=\"%s\">%s</entry>");
		temp = String.format(sb.toString(), "token_type", "Android");
		sb.setLength(0); 
		sb.append(temp);

		return genReqString(sb.toString());
	}
}
