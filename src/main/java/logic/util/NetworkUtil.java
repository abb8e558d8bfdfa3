package logic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import logic.shared.local.data.SharedStatic;

/**
 * 网络状态
 */
public class NetworkUtil {

	/** getCurrentNetType 的取值 */
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;
	/** 电信 ctwap 接入点，需经 10.0.0.200:80 代理 */
	public static final int NET_CTWAP = 3;

	/** getNetworkOperators 的取值 */
	public static final byte OPERATOR_OTHER = 1;
	public static final byte OPERATOR_CTC = 10;
	public static final byte OPERATOR_UNICOM = 11;
	public static final byte OPERATOR_CMCC = 12;

	/**
	 * Returns null when no network is active; every caller checks for null before using it.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前连接类型（NET_*），同时记入 SharedStatic.lastNetInfoType 供 CommonUtil.isNeedSetProxyForNetRequest 使用
	 */
	public static int getCurrentNetType(Context context) {
		int type = NET_NONE;
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not connected yet counts as NET_NONE.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = NET_WIFI;
			} else if ("ctwap".equalsIgnoreCase(info.getExtraInfo())) {
				type = NET_CTWAP;
			} else {
				type = NET_MOBILE;
			}
		}
		// Stored even for NET_NONE, so the saved value always follows the latest check.
		SharedStatic.lastNetInfoType = type;
		return type;
	}

	/**
	 * SIM 卡运营商：10 电信，11 联通，12 移动，其它（含无卡）为 1
	 */
	public static byte getNetworkOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm.getSimOperator();
		// With no SIM the answer is OPERATOR_OTHER. An empty string reaches the same result
		// through the last return.
		if (op == null) {
			return OPERATOR_OTHER;
		}
		// Codes are compared exactly, so a padded or longer string is OPERATOR_OTHER.
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return OPERATOR_CTC;
		}
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return OPERATOR_UNICOM;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")
				|| op.equals("46008")) {
			return OPERATOR_CMCC;
		}
		return OPERATOR_OTHER;
	}

	/**
	 * 是否电信网络（SIM 卡属中国电信）
	 */
	public static boolean isCtNet(Context context) {
		return getNetworkOperators(context) == OPERATOR_CTC;
	}
}
