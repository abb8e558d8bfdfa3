/*
 * Command 11 registers a new user. encodec sends three elements in a row. The key element holds
 * the phone and the key. The user element holds the login, password and real name. The client
 * element holds the app version, version type, channel and device description. decodec only sets
 * ok on result "ok" or stores the code element. The Context passed in is used only to load the
 * channel properties.
 */
package logic.io.net.protocol.cmd;

import android.content.Context;
import android.os.Build;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.IDGenerater;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.CommonUtil;
import logic.util.ECPAppConfig;
import logic.util.ECPPropertiesUtil;

public class ECP_CreateUser extends ECPCommand {
	public final static int cmd = 11;
	private String phone;
	private String key;
	private String username;
	private String passwd;
	private String realName;
	private Context context;

	public ECP_CreateUser(String phone, String key, String username,
			String passwd, String realName, Context context) {
		super();
		// The number is filtered once at construction, so encodec sends the filtered form.
		this.phone = CommonUtil.filterTelNum(phone);
		this.key = key;
		this.username = username;
		this.passwd = passwd;
		this.realName = realName;
		this.context = context;
	}

	public ECP_CreateUser() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    
	@Override
	public void decodec(String data) {
		if(SimpleXmlHelper.getPropValue(data,"result").equals("ok")){
			this.ok = true;
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}

	}

	@Override
	public String encodec() {
		sb.setLength(0);
		// Unlike the fixed enum sequences in the other commands, the sequence here is a new UUID
		// on every encode.
		this.seq = IDGenerater.getUUID();
		this.typeValue = ECPCommandType.ECP_CMD_CREATE_USER.getValue();
		// The phone and key go in unescaped; login, passwd and realname below are escaped.
		sb.append("<key phone=\"").append(phone).append("\">").append(key)
				.append("</key>");
		sb.append("<user login=\"").append(SimpleXmlHelper.xmlEscape(username))
		  .append("\" passwd=\"").append(SimpleXmlHelper.xmlEscape(passwd)).append("\" realname=\"")
		  .append(SimpleXmlHelper.xmlEscape(realName)).append("\"/>");
		sb.append("<client name=\"Android\" version=\"")
				.append(ECPAppConfig.getCurApkVersion())
				.append("\" versiontype=\"")
				.append(ECPAppConfig.getVersionType())
				.append("\" language=\"zh-CN\" encode=\"utf-8\" tag=\"\" icon=\"2\"")
				.append(" channel=\"")
				.append(ECPPropertiesUtil.loadChannelTypeProperties(context).getProperty("channelType",
						"GW0261"))
				.append("\" first_login=\"1\">").append(Build.VERSION.SDK)
				.append(";").append(Build.MODEL).append(";")
				.append(Build.MANUFACTURER).append("</client>");
		return genReqString(sb.toString());
	}
}
