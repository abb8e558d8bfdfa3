/*
 * Dials on a two-radio handset using telephony binders named "phone" and "phone2", which are
 * obtained by reflection when the object is built. getEnabledSims returns 0, 1 or 2 according to
 * how many of those radios are on, and dial adds a "phone" extra naming the card only when the
 * count is exactly 2. getNetworkType reads the same binders. A binder that could not be resolved
 * stays null and is skipped everywhere.
 */
package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 摩托罗拉 XT806 双卡手机
 */
public class MotorolaXT806Phone implements IPhone {

	/**
	 * Resolved once at construction; a null value means the named service was unavailable.
	 */
	private ITelephony phone = getTelephony("phone");
	private ITelephony phone2 = getTelephony("phone2");

	@Override
	public void dial(Context context, String phoneNum, int simType) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.fromParts("tel", phoneNum, null);
		intent.setData(data);
		// With one radio on there is no choice to make, so no card extra is attached.
		if(getEnabledSims(context) == 2) {
			intent.putExtra("phone", getCallType(simType));
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getEnabledSims(Context context) {
		int counts = 0;
		try {
			// A RemoteException from either call ends the tally early, so the result can
			// undercount radios.
			if (phone != null && phone.isRadioOn(context.getPackageName())) {
				counts++;
			}
			if (phone2 != null && phone2.isRadioOn(context.getPackageName())) {
				counts++;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return counts;
	}

	/**
	 * 通过反射获取手机信息
	 * @param mode
	 * @return
	 */
	private ITelephony getTelephony(String mode) {
		Object obj = null;
		try {
			Object obj2 = new Object();
			Class localClass = Class.forName("android.os.ServiceManager");
			Method method = localClass.getDeclaredMethod("getService",
					new Class[] { String.class });
			method.setAccessible(true);
			// getService is static, so the Object receiver is ignored by the reflective call.
			obj = method.invoke(obj2, new Object[] { new String(mode) });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		ITelephony phone = null;
		if (null != obj) {
			phone = ITelephony.Stub.asInterface((IBinder) obj);
		}

		return phone;
	}

	/**
	 *获取拨打卡类型(GSM,CDMA)
	 * @param type
	 * @return
	 */
	private String getCallType(int type) {
		// Type 1 yields "GSM", 2 yields "CDMA", and anything else, e.g. 3, yields "UNKNOWN".
		String callType;
		switch (type) {
		case 1:
			callType = "GSM";
			break;
		case 2:
			callType = "CDMA";
			break;

		default:
			callType = "UNKNOWN";
		}
		return callType;
	}

	@Override
	public int getNetworkType() {
		int networkType = 0;
		try {
			// Adds both network types; a null radio counts as 0.
			networkType = (phone != null ? phone.getDataNetworkType(null, null) : 0)
					+ (phone2 != null ? phone2.getDataNetworkType(null, null) : 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return networkType;
	}

}
