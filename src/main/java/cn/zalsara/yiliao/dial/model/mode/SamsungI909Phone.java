/*
 * Dials on a two-radio handset through the "phone" and "phone2" telephony binders, which are
 * resolved by reflection at construction. getEnabledSims counts the first radio only when
 * TelephonyManager reports the SIM as ready, and it counts the second whenever its radio is on.
 * dial attaches an int "simnum" extra only when that count is 2, after getCallType swaps the app's
 * card numbering. getNetworkType reads both binders.
 */
package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 三星I909手机，通过“simnum”指定拨号卡
 */
public class SamsungI909Phone implements IPhone {

	/**
	 * Null when the service lookup fails; each use checks for null first.
	 */
	private ITelephony phone = getTelephony("phone");
	private ITelephony phone2 = getTelephony("phone2");

	@Override
	public void dial(Context context, String phoneNum, int simType) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.fromParts("tel", phoneNum, null);
		intent.setData(data);
		if (getEnabledSims(context) == 2) {
			// The extra is an int here, unlike the String "phone" extra used by the other
			// dual-card classes.
			intent.putExtra("simnum", getCallType(simType));
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getEnabledSims(Context context) {
		int counts = 0;
		// getSystemService can return null, and that is checked before the SIM state is read.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Only the first radio depends on SIM_STATE_READY; the second is counted whenever its
			// radio is on.
			if (null != telephonyManager
					&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				if (phone != null && phone.isRadioOn(context.getPackageName())) {
					counts++;
				}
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
	 * 
	 * @param mode
	 * @return
	 */
	private ITelephony getTelephony(String mode) {
		Object obj = null;
		try {
			Object object = new Object();
			Class<?> cls = Class.forName("android.os.ServiceManager");
			Method method = cls.getDeclaredMethod("getService",
					String.class);
			method.setAccessible(true);
			// getService is static, so the receiver object is ignored.
			obj = method.invoke(object, new String(mode));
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
	 * sim卡类型转换
	 * 
	 * @param type
	 * @return
	 */
	private int getCallType(int type) {
		// The numbering is swapped: simType 1 sends simnum 2 and simType 2 sends simnum 1, while
		// any other value sends -1.
		int callType;
		switch (type) {
		case 1:
			callType = 2;
			break;
		case 2:
			callType = 1;
			break;
		default:
			callType = -1;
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
