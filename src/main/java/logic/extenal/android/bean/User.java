package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;

public class User implements Parcelable{
	/**
	 * The String fields default to "" rather than null, so callers can compare them without a null
	 * check.
	 */
	public String user_id = "";//用户 ID

	public String passwd = "";//密码串

	public String is_passwd = "";// 客户是否记住密码

	public String status = "";//在线状态，0：隐身或离线1：在线2：忙碌3：离开4：公开

	public String is_sound = "";//收到 IM 消息是否发出声音1：发出0：不发出

	public String is_vibrator = "";//收到 IM 消息是否发出振动

	public String ecp_number = "";//用户的 ECP 号

	public String bind_phone = "";//用户的绑定号码，可为空，绑定号码可发起 TD 消息

	public String mobile = "";//传回用户的手机号码

	public String second_mobile = "";//传回用户的商务短信号码

	public String officevpn = "";//传回用户的无线号码

	public String mobilevpn = "";//传回用户的 VPN 号码

	public String realname = "";//用户真实姓名

	public String nickname = "";//用户昵称

	/**
	 * Stays null until it is set.
	 */
	public byte[] img_blob = null;//图片0 字节或者数组，除了新用户初始登录返回 0 字节外，该字段一直填充为数组格式

	public String img_path = "";//图片路径

	public String sex = "";//用户性别。1：男0：女

	public String email = "";//用户的电子邮箱账号

	public String remark = "";//用户个性化签名

	public String is_inited = "";//用户通讯录是否初始化，首先从本地表 userinfo 字段中获取数据，如果没有数 据，则从服务器已有的数据中进行判断，如果还没有信息，则判断为未 初始化。0：未初始化1：已初始化

	public String syn_roster = "";//是否同步名片夹0：(默认)下次同步名片夹1：同步完成直接同步

	public String syn_pab = "";//是否同步 PAB

	public String syn_eba = "";//是否同步 EBA

	public String syn_mobile = "";//是否同步手机通讯录信息

	public String key = "";//登陆密码的密文PASSWD

	public String imsi = "";//IMSI

	public String permission = "";//用户的 VPN 信息

	public long login_time =0;//用户上次登陆时间

	/**
	 * Starts as UNKNOWN until a business code is parsed.
	 */
	public Ctc_BusinessCode_enum businessStatus = Ctc_BusinessCode_enum.UNKNOWN;//用户的绑定状态

	public String sendSMSType;//0 表示包月，1 表示按条计费

	public String CallPhoneType;//0 表示包月，1 表示按条计费

	public String sms_sign;//短信内容后面附带的标签
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	/**
	 * Delegates to Object, so equal-looking users still hash by identity.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
