/*
 * Picks one IPhone implementation for the running handset and forwards dialing and SIM queries to
 * it. The single instance is built lazily by getInstatnce, whose constructor calls getPhoneMode to
 * match the Build manufacturer and model against PhoneMode entries, and keeps that implementation
 * for the process lifetime. The card the user chose is stored separately in default shared
 * preferences under "sim_type". getNetworkType returns that stored value on single-card devices
 * and asks the implementation otherwise.
 */
package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

public class PhoneManager {
	private static final String SIM_TYPE_KEY = "sim_type";
	/**
	 * Assigned once in the constructor; the switch there covers every PhoneMode constant.
	 */
	private IPhone phone;

	private static PhoneManager instance = null;

	private PhoneManager() {
		PhoneMode phoneMode = getPhoneMode();

		switch (phoneMode) {
		case SINGLEMODE:
			phone = new SingleModePhone();
			break;
		case MOTORALA_XT800:
			phone = new MotorolaXT800Phone();
			break;
		case MOTORALA_XT806:
			phone = new MotorolaXT806Phone();
			break;
		case MOTORALA_XT882:
			phone = new MotorolaXT882Phone();
			break;
		case SAMSUNG_I929:
			phone = new SamsungI929Phone();
			break;
		case SAMSUNG_I909:
			phone = new SamsungI909Phone();
			break;
		case CoolPad5230:
			phone = new CoolPad5230Phone();
			break;
		}
	}

	/**
	 * synchronized stops two threads from each building an instance, since construction performs
	 * reflective service lookups.
	 */
	public static synchronized PhoneManager getInstatnce() {
		if (null == instance) {
			instance = new PhoneManager();
		}
		return instance;
	}
	
	public void dial(Context context, String phoneNum, int simType) {
		if(null != phone) {
			phone.dial(context, phoneNum, simType);
		}
	}
	
	public boolean isDualSimsEnabled(Context context) {
		Log.d("info", "EnabledSims=" + phone.getEnabledSims(context));
		return (null != phone && phone.getEnabledSims(context) == 2);
	}
	
	/**
	 * 
	 * @param context
	 * @return 当前卡类型,默认为2
	 */
	public int getCurrentSimType(Context context) {
		int simType = PreferenceManager.getDefaultSharedPreferences(context).getInt(SIM_TYPE_KEY, 2);
		return simType;
	}
	
	public void setCurrentSimType(Context context ,int simType) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(SIM_TYPE_KEY, simType);
		// commit writes synchronously and returns whether the write succeeded; that result is not
		// checked here.
		edit.commit();
	}
	
	public int getNetworkType(Context context) {
		int netType;
		PhoneMode phoneMode = getPhoneMode();
		
		// For SINGLEMODE the stored card choice is returned (2 when none was saved), not the
		// result of SingleModePhone.getNetworkType, which is always 0.
		switch (phoneMode) {
		case SINGLEMODE:
			netType = getCurrentSimType(context);
			break;

		default:
			netType = phone.getNetworkType();
			break;
		}
		return netType;
	}
	
	private PhoneMode getPhoneMode() {
		// Both values are lowercased so they can be compared with the lowercase strings in
		// PhoneMode.
		String phoneManufacturer = Build.MANUFACTURER.toLowerCase();  //手机厂家
		String phoneModle = Build.MODEL.toLowerCase();   //手机型号
		Log.d("info","手机厂家" + phoneManufacturer);
		Log.d("info","手机型号" + phoneModle);
		
		// Tests run in order and the first match wins; SINGLEMODE is never tested, and its empty
		// strings would match any device. Example: "Motorola" and "MOTO XT800" become "motorola"
		// and "moto xt800", which contain "motorola" and "xt800", so MOTORALA_XT800 is chosen.
		PhoneMode phoneMode = PhoneMode.SINGLEMODE;
		if (phoneManufacturer.indexOf(PhoneMode.MOTORALA_XT800
				.getManufacturer()) != -1
				&& phoneModle
						.indexOf(PhoneMode.MOTORALA_XT800.getModel()) != -1) {
			phoneMode = PhoneMode.MOTORALA_XT800;
		} else if (phoneManufacturer.indexOf(PhoneMode.MOTORALA_XT806
				.getManufacturer()) != -1
				&& phoneModle
						.indexOf(PhoneMode.MOTORALA_XT806.getModel()) != -1) {
			phoneMode = PhoneMode.MOTORALA_XT806;
		} else if (phoneManufacturer.indexOf(PhoneMode.MOTORALA_XT882
				.getManufacturer()) != -1
				&& phoneModle
						.indexOf(PhoneMode.MOTORALA_XT882.getModel()) != -1) {
			phoneMode = PhoneMode.MOTORALA_XT882;
		} else if (phoneManufacturer.indexOf(PhoneMode.SAMSUNG_I929
				.getManufacturer()) != -1
				&& phoneModle
						.indexOf(PhoneMode.SAMSUNG_I929.getModel()) != -1) {
			phoneMode = PhoneMode.SAMSUNG_I929;
		} else if (phoneManufacturer.indexOf(PhoneMode.SAMSUNG_I909
				.getManufacturer()) != -1
				&& phoneModle
						.indexOf(PhoneMode.SAMSUNG_I909.getModel()) != -1) {
			phoneMode = PhoneMode.SAMSUNG_I909;
		} else if (phoneManufacturer
				.indexOf(PhoneMode.CoolPad5230.getManufacturer()) != -1
				&& phoneModle.indexOf(PhoneMode.CoolPad5230.getModel()) != -1) {
			phoneMode = PhoneMode.CoolPad5230;
		}
		return phoneMode;
	}
}
