/*
 * Dials through a plain ACTION_CALL intent with no card extra, ignoring simType, and reports one
 * SIM and network type 0.
 */
package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SingleModePhone implements IPhone {

	@Override
	public void dial(Context context, String phoneNum, int simType) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.fromParts("tel", phoneNum, null);
		intent.setData(data);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 单卡手机只有一张卡
	 */
	@Override
	public int getEnabledSims(Context context) {
		return 1;
	}

	@Override
	public int getNetworkType() {
		// PhoneManager does not call this on single-card devices; it returns the stored card type
		// instead.
		return 0;
	}

}
