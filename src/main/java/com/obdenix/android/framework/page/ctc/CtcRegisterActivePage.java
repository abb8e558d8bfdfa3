/*
 * Offers three ways out: back, view the charge standard, or register. createView inflates the
 * layout once and wires one shared listener to all three buttons, which switches on the clicked
 * view's id. Register sends command 205 with the user's ecpnumber, type 4 and useWhich 1, then
 * opens the verification-code page. The charge-standard button opens CtcRegisteChargeStandardPage
 * and passes on the bind phone this page was built with. notifyView handles no commands, so this
 * page takes no action on any reply.
 */
package com.obdenix.android.framework.page.ctc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;

/**
 * 提示手机激活通信宝
 */
public class CtcRegisterActivePage extends AbstractUIPage<MainFrontActivity> {

	private Button registerBtn;
	private Button chargeStandardBtn;
	private Button backBtn;
	/**
	 * Used only when opening CtcRegisteChargeStandardPage; the register button passes the
	 * ecpnumber instead.
	 */
	private String bindPhone;

	public CtcRegisterActivePage(MainFrontActivity activity,String bindPhone) {
		super(activity);
		this.bindPhone=bindPhone;
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		if (curMyView != null) {
			return curMyView;
		} else {
			curMyView = LinearLayout.inflate(baseActivity,
					R.layout.ctc_register_active_view, null);
			registerBtn = (Button) curMyView.findViewById(R.id.register_btn);
			chargeStandardBtn = (Button) curMyView
					.findViewById(R.id.register_charge_standard_btn);
			backBtn = (Button) curMyView.findViewById(R.id.backButton);
			registerBtn.setOnClickListener(onClickListener);
			chargeStandardBtn.setOnClickListener(onClickListener);
			backBtn.setOnClickListener(onClickListener);
			return curMyView;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_btn:
				Bundle b = new Bundle();
				b.putString("phone", SharedStatic.user.getString("ecpnumber"));
				b.putInt("type", 4);
				b.putInt("useWhich", 1);
				CtcRegisterInputVerifyCodePage registerverifyCodePage = new CtcRegisterInputVerifyCodePage(
						(MainFrontActivity)bActivity, SharedStatic.user.getString("ecpnumber"));
				// The request goes out before the page change, so it is already under way when the
				// new page's createView starts its 60-second resend countdown.
				bActivity.sendCMD(205, b);
				bActivity.changePage(registerverifyCodePage, 0);
				break;
			case R.id.register_charge_standard_btn:
				CtcRegisteChargeStandardPage registerChargeStandardPage = new CtcRegisteChargeStandardPage(
						(MainFrontActivity)bActivity, bindPhone);
				bActivity.changePage(registerChargeStandardPage, 0);
				break;
			case R.id.backButton:
				bActivity.onBackPressed();
				break;
			}
		}

	};

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {

		}
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

}
