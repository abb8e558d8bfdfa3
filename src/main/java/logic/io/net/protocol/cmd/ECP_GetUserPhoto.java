/*
 * Fetches a user's avatar image. encodec sends a param element with the account as userid and the
 * requested file name, logs the framed request and returns it. On an "ok" result, decodec copies
 * the reply's userid, filename and type attributes and Base64-decodes the data tag into imgdata.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.logutil.ECPLog;

/**
 * 获取用户头像
 */
public class ECP_GetUserPhoto extends ECPCommand {
	private String account;
	private String name;
	public final static int cmd = 38;
	public String user_id = "";
	public String filename = "";
	public String type = "";
	public byte[] imgdata = null;

	public ECP_GetUserPhoto() {

	}

	public ECP_GetUserPhoto(String account, String name) {
		this.account = account;
		this.name = name;

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// response:
	// [ETag]ECP_200_OK(<param userid="%s" filename="user_128.png" type="
	// image/png" content-length="%d"/><data>%s</data>)
	@Override
	public void decodec(String msg) {
		String m_result = SimpleXmlHelper.getPropValue(msg, "result");
		// There is no else branch, so a failed reply leaves ok unset, code untouched and the
		// fields at their defaults: empty strings and a null array.
		if (m_result.equals("ok")) {
			ok = true;
			user_id = SimpleXmlHelper.getPropValue(msg, "userid");
			filename = SimpleXmlHelper.getPropValue(msg, "filename");
			type = SimpleXmlHelper.getPropValue(msg, "type");
			// CRLF pairs are removed first and then lone LF characters, so the Base64 text that
			// reaches the decoder is one unbroken run.
			String data2 = SimpleXmlHelper.getTagValue(msg, "data").replaceAll("\r\n", "").replaceAll("\n", "");
			imgdata = Base64.decode(data2);
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_GETUSERPHOTO.getValue();
		typeValue = ECPCommandType.ECP_CMD_GETUSERPHOTO.getValue();

		sb.append("<param userid=\"" + account + "\"" + " filename=\"" + name + "\"/>");

		String str = genReqString(sb.toString());
		ECPLog.Lz_d(str);
		return str;
	}

	@Override
	public void dispose() {
		// The decoded fields are dropped before the base dispose runs.
		user_id = null;
		filename = null;
		type = null;
		imgdata = null;
		super.dispose();
	}

}
