/*
 * Places calls on a dual-SIM handset through two telephony binders, "phone" and "phone2", which
 * getTelephony resolves by reflection when the object is built. getEnabledSims counts the binders
 * whose radio is on, and dial relies on that count: only with both radios on does it tag the call
 * intent with a "phone" extra naming the card as "GSM" or "CDMA". getNetworkType reads both
 * binders as well. Lookups happen once per instance, so a binder that is missing at construction
 * stays null.
 */
package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CoolPad5230Phone implements IPhone {

	/**
	 * Either field is null when the service lookup fails, and every method checks for null before
	 * using it.
	 */
	private ITelephony phone = getTelephony("phone");
	private ITelephony phone2 = getTelephony("phone2");

	@Override
	public void dial(Context context, String phoneNum, int simType) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.fromParts("tel", phoneNum, null);
		intent.setData(data);

		// With fewer than two radios on, the intent is sent with no card extra at all.
		if (getEnabledSims(context) == 2) {
			intent.putExtra("phone", getCallType(simType));
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getEnabledSims(Context context) {
		int counts = 0;
		try {
			// A RemoteException stops the tally where it is, so a failure on the second binder
			// still returns 1 if the first radio was on.
			if (phone != null && phone.isRadioOn(context.getPackageName())) {
				counts++;
				Log.d("info", "phone=" + phone.toString());
			}
			if (phone2 != null && phone2.isRadioOn(context.getPackageName())) {
				Log.d("info", "phone2=" + phone2.toString());
				counts++;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return counts;
	}

	/**
	 * 通过反射获取手机信息
	 * 
	 * @param mode
	 * @return
	 */
	private ITelephony getTelephony(String mode) {
		Object obj = null;
		try {
			// ServiceManager.getService is static, so Method.invoke ignores this receiver object.
			Object obj2 = new Object();
			Class localClass = Class.forName("android.os.ServiceManager");
			Method method = localClass.getDeclaredMethod("getService",
					new Class[] { String.class });
			method.setAccessible(true);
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
	 * 获取拨打卡类型(GSM,CDMA)
	 * 
	 * @param type
	 * @return
	 */
	private String getCallType(int type) {
		// Card 1 maps to "GSM" and card 2 to "CDMA"; any other value, e.g. 0, gives "UNKNOWN".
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
			// Sums both radios' network types; a null radio adds 0.
			networkType = (phone != null ? phone.getDataNetworkType(null, null) : 0)
					+ (phone2 != null ? phone2.getDataNetworkType(null, null) : 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return networkType;
	}

}
