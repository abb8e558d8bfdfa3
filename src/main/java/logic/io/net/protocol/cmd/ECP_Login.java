/*
 * Builds and reads the login exchange. encodec writes its own req envelope with the command type,
 * sequence id and a fixed protocol version. It then adds account/password and/or phone/key
 * credentials, a client element giving app version, SDK, model and manufacturer, and an after
 * element that asks for online status. decodec sets ok on a result of ok, and otherwise stores the
 * code tag and logs the reply. The credential helpers append straight to the shared buffer, so
 * they must run between the opening req tag and the client element.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.enums.ECPState;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.ECPAppConfig;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * cmd = 2 ECP登陆<br>
 * 
 */
public class ECP_Login extends ECPCommand {
	public static final int cmd = 2;
	/**
	 * UUID
	 */
	public String uuid = "";

	private String account;
	private String passwd;
	private String key;

	private static final String uuid_tag = "uuid";

	/**
	 * Sent as the first_login attribute: "1" when the constructor flag is true, otherwise "0".
	 */
	protected String isFirstLogin = "0"; // 第一次启动

	public ECP_Login() {
	}

	public ECP_Login(String account, String passwd, String key,
			boolean isFirstLogin) {
		this.account = account;
		this.passwd = passwd;
		this.key = key;
		if (isFirstLogin) // 第一次启动
			this.isFirstLogin = "1";
		else
			this.isFirstLogin = "0";
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if ((SimpleXmlHelper.getPropValue(data, "result")).equals("ok")) {
			ok = true;
		} else {
			code = SimpleXmlHelper.getTagValue(data, "code");
			ECPLog.Lz_d("登录出错:" + data);
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_LOGIN.getValue();
		typeValue = ECPCommandType.ECP_CMD_LOGIN.getValue();

		// This command does not go through genReqString; the req element with its cmd, id and ver
		// attributes is written here, and the buffer text is returned as is.
		sb.append("<req ")
				.append("cmd=\"").append(typeValue).append("\" ")
				.append("id=\"").append(seq).append("\" ")
				.append("ver=\"").append("2.1")
				.append("\">");

		// The two checks are independent, so an account with both a non-empty password and a
		// non-empty key sends a user element followed by a key element.
		if (Util.isNotEmpty(account) && Util.isNotEmpty(passwd)) {
			genAccAPwd();
		}
		if (Util.isNotEmpty(account) && Util.isNotEmpty(key)) {
			genPhoneAKey();
		}

		sb.append("<client name=\"Android\" version=\"")
				.append(ECPAppConfig.getCurApkVersion())
				.append("\" versiontype=\"")
				.append(ECPAppConfig.getVersionType())
				.append("\" language=\"zh-CN\" encode=\"utf-8\" tag=\"\" icon=\"2\" channel=\"GW0261\" first_login=\"")
				.append(isFirstLogin).append("\">")
				.append(ECPAppConfig.SDKVERSION).append(";")
				.append(ECPAppConfig.MODEL).append(";")
				.append(ECPAppConfig.MANUFACTURER).append("</client>");

		sb.append("<after status=\"").append(ECPState.Online.getValue())
				.append("\" subscribe=\"0\" register=\"1\"/>");
		sb.append("</req>");
		// The request carries credentials, so its body is not logged
		ECPLog.Lz_d("ECP_X2_Login: encodec");
		return sb.toString();
	}

	/**
	 * Password and account are XML-escaped before they are appended.
	 */
	private String genAccAPwd() {
		sb.append("<user account=\"").append(SimpleXmlHelper.xmlEscape(account)).append("\" password=\"")
				.append(SimpleXmlHelper.xmlEscape(passwd)).append("\"/>");
		return sb.toString();
	}

	/**
	 * The account is used as the phone attribute and the key as the element text.
	 */
	private String genPhoneAKey() {
		sb.append("<key phone=\"").append(account).append("\">").append(key)
				.append("</key>");
		return sb.toString();
	}
}
