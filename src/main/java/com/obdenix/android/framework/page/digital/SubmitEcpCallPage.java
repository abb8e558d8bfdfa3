/*
 * Shows a dialing screen for a call to the given number and reports how the request ended. enter
 * sends command 203 to the activity with the callee, the bound phone and the account, but only
 * when a user is set. The result comes back through notifyView as command -1048481. On success the
 * page shows a toast and goes back; on failure it swaps the progress area for failure text and
 * logs any returned code. The break button just goes back.
 */
package com.obdenix.android.framework.page.digital;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;

public class SubmitEcpCallPage extends AbstractUIPage<MainFrontActivity>{
	private View progressTools, textTools;
	private TextView textCtcPhonestate;
	Button btnBreak;
	TextView tvCallPhone;
	String callPhone;
	String bindPhone;
	public SubmitEcpCallPage(MainFrontActivity pActivity, String callPhone, String bindPhone) {
		super(pActivity);
		this.callPhone = callPhone;
		this.bindPhone = bindPhone;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The view is built once per page instance.
		if (curMyView!=null) {
			return this.curMyView;
		}
		curMyView = LinearLayout.inflate(baseActivity, R.layout.submit_activity, null);
		tvCallPhone = (TextView) curMyView.findViewById(R.id.dialing_name);
		tvCallPhone.setText(callPhone);
		progressTools = curMyView.findViewById(R.id.progress_tools_lay);
		textTools = curMyView.findViewById(R.id.text_tools_lay);
		textCtcPhonestate = (TextView) curMyView.findViewById(R.id.text_ctc_phonestate);
		btnBreak = (Button) curMyView.findViewById(R.id.btn_ringup_return);
		btnBreak.setBackgroundResource(R.drawable.btn_ctc_call_ing);
		btnBreak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				bActivity.onBackPressed();
			}
		});
		return this.curMyView;
	}

	// 显示Toast
	private void toastSuccessful() {
		Toast toast = new Toast(bActivity);
		// Centred vertically, shifted 118 pixels down.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 118);
		toast.setDuration(Toast.LENGTH_LONG);
		View layout = new View(bActivity);
		layout = LinearLayout.inflate(bActivity, R.layout.toast_submit_successful, null);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case -1048481:
			// A missing "ok" key reads as false and takes the failure path.
			boolean ok = bundle.getBoolean("ok");
			if (ok) {
				toastSuccessful();
				bActivity.onBackPressed();
			} else {
				// 播出电话失败
				progressTools.setVisibility(View.INVISIBLE);
				textTools.setVisibility(View.VISIBLE);
				textCtcPhonestate.setText(R.string.speak_fail);
				String code = bundle.getString("code");
				if (!TextUtils.isEmpty(code)) {
					// Code "515" also shows a short toast asking for a leading 0 on non-local
					// numbers; any non-empty code is logged.
					if ("515".equals(code)) {
						Toast.makeText(bActivity, "外地号码前请加 0!", Toast.LENGTH_SHORT).show();
					}
					Log.i("EcpCall", "CTD------------------------------" + code);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> pre) {
		// Without a user no command is sent, so the screen stays in its progress state.
		if (SharedStatic.user != null) {
			Bundle b = new Bundle();
			b.putString("callee", callPhone);
			b.putString("bindPhone", bindPhone);
			b.putString("account", SharedStatic.user.getString("account"));
			bActivity.sendCMD(203, b);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> n) {
		return 0;
	}

}
