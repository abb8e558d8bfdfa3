/*
 * Shows a charge-standard screen with a back button and a next button that starts the
 * verification-code step. createView inflates the layout once and caches it in curMyView, so later
 * calls reuse the same view and listeners. Pressing next sends command 205 with the user's
 * ecpnumber, then switches to CtcRegisterInputVerifyCodePage and hands on the bind phone this page
 * was built with.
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

public class CtcRegisteChargeStandardPage extends AbstractUIPage<MainFrontActivity> {

	private Button nextBtn;
	private Button backBtn;
	/**
	 * Passed unchanged to the verification-code page; this page does not read it otherwise.
	 */
	private String bindPhone;
	public CtcRegisteChargeStandardPage(MainFrontActivity activity,String bindPhone) {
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
			curMyView = LinearLayout.inflate(baseActivity, R.layout.ctc_register_charge_standard_view, null);
			nextBtn=(Button) curMyView.findViewById(R.id.next_btn);
			backBtn=(Button) curMyView.findViewById(R.id.backButton);
			nextBtn.setOnClickListener(onClickListener);
			backBtn.setOnClickListener(onClickListener);
			return curMyView;
		}
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backButton:
				bActivity.onBackPressed();
				break;
			case R.id.next_btn:
				// Same keys and values as the requests sent by CtcRegisterActivePage and
				// CtcRegisterBindPhonePage, so every entry point issues an identical command 205.
				Bundle b = new Bundle();
				b.putString("phone", SharedStatic.user.getString("ecpnumber"));
				b.putInt("type", 4);
				b.putInt("useWhich", 1);
				CtcRegisterInputVerifyCodePage registerverifyCodePage = new CtcRegisterInputVerifyCodePage(
						(MainFrontActivity)bActivity, bindPhone);
				bActivity.sendCMD(205, b);
				bActivity.changePage(registerverifyCodePage, 0);
				break;

			default:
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
		
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

}
