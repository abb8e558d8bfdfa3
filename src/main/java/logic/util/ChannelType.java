package logic.util;

/**
 * Download channel codes, one for each place the app is distributed; the comments name the source
 * site or store.
 */
public class ChannelType {
	
	 /**wap发放*/
	public static final String WAP = "WAP0241";
	/**www官网发放*/
	public static final String WWW = "WWW0251";
	/**liao.189.com 发放*/
	public static final String LIAO_189_COM = "GW0261";
	/**www.in189.com 发放*/
	public static final String WWW_IN189_COM = "TY0201";
	/**天翼手机网站发放*/
	public static final String WWW_189STORE_COM = "TY0101";
	/**联想应用商店发放*/
	public static final String DEVELOPER_LENOVOMM_COM_DEVELOPER = "LX0171";
	/**安卓市场的PC官网 发放*/
	public static final String MARKET_ANDROID_COM = "AM0081";
	/**appChina的PC官网 发放*/
	public static final String WWW_APPCHINA_COM = "ZS0031";
	/**安卓市场的PC官网 发放*/
	public static final String APK_HIAPK_COM = "AZ0011";	
	/**华为 发放*/
	public static final String APP_HUAWEIDEVICE_COM = "HW0131";	
	/**QQ浏览器 发放*/
	public static final String BROWSER_QQ_COM = "QQ0121";
	/**优亿互联的PC官网 发放*/
	public static final String WWW_EOEMARKET_COM = "YY0071";
	/**apk.gfan.com 发放*/
	public static final String APK_GFAN_COM = "JF0021";
	/**www.nduoa.com 发放*/
	public static final String WWW_NDUOA_COM = "ND0051";
	/**酷派网站发放*/
	public static final String WWW_COOLPAD_CN = "KP0141";
	/**豌豆荚webapp发放*/
	public static final String WWW_WANDOUJIA_COM = "WD0091";
	/**安智市场网站发放*/
	public static final String WWW_GOAPK_COM = "AZ0041";
	/**ucweb浏览器wbapp发放*/
	public static final String WWW_UC_CN = "UC0111";
	/**摩托罗拉官网发放*/
	public static final String WWW_MOTOROLA_COM_CN_SHOP4APPS = "MT0151";
	/**三星官网 SAMSUNGAPPS.COM发放*/
	public static final String WWW_SAMSUNGAPPS_COM = "SX0161";
	/**HTC的发放*/
	public static final String WWW_HTCESHOP_COM = "HT0191";
	/**百度应用商店  发放*/
	public static final String WWW_BAIDU_COM = "BD0231";
	/**疯狂石头论坛 发放*/
	public static final String WWW_DIYPDA_COM = "DIY0221";
	/**www.gfan.com 发放*/
	public static final String WWW_GFAN_COM = "JF0211";

	/**应用商店  发放*/
	public static final String APPSTORE = "AS0271";
	/** qita市场的PC官网 发放*/
	public static final String QITA_APPSORE = "QT0181";

	/**soft.sj.91.com 发放*/
	public static final String SOFT_SJ_91_COM = "910061";

}
