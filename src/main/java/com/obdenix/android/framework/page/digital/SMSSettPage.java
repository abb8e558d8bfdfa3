/*
 * Lets the user choose whether SMS is sent through ECP or the local phone, and edit an SMS
 * signature, all held in the static mUser. enter starts a QueryUserAction for the current account
 * with cmd -1048521. When notifyView receives that same type, initData copies mUser into the
 * controls. Option clicks update the two check views and mUser.sendSMSType. Save copies the
 * signature into mUser and starts an UpdateUserAction with cmd -1048509; a successful result shows
 * a toast and goes back. leave hides the soft keyboard.
 */
package com.obdenix.android.framework.page.digital;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;

public class SMSSettPage extends AbstractUIPage<MainFrontActivity> implements
		View.OnClickListener {

	ImageButton back;
	LinearLayout layoutSMSSetting;
	TextView tvSave;
	LinearLayout layoutEcp;
	CheckedTextView cedtvEcp;
	LinearLayout layoutPhone;
	CheckedTextView cedtvPhone;
	LinearLayout layoutSign;
	EditText edSign;

	private InputMethodManager mInputMethodManager;
	/**
	 * Static, so it is shared across page instances; it is set elsewhere, and onClick ignores save
	 * and option clicks while it is null.
	 */
	public static User mUser;

	public SMSSettPage(MainFrontActivity t) {
		super(t);
	}

	@Override
	public View createView(BaseActivity activity, int stateOnCreate) {
		View view = null;
		
		// The view is inflated and wired once; later calls return the same instance, so the fields
		// bound by findViewById stay valid across visits.
		if (this.curMyView != null) {
			view = this.curMyView;
		} else {
			this.curMyView = LayoutInflater.from(context).inflate(
					R.layout.smssetting, null);
			findViewById();
			view = this.curMyView;
		}
		return view;

	}

	/**
	 * Each option row and its check view share one listener case in onClick, so tapping either has
	 * the same effect. The signature row gets no listener.
	 */
	private void findViewById() {

		back = (ImageButton) this.curMyView.findViewById(R.id.back);
		layoutSMSSetting = (LinearLayout) this.curMyView
				.findViewById(R.id.layout_smssetting);
		tvSave = (TextView) this.curMyView.findViewById(R.id.tv_save);
		layoutEcp = (LinearLayout) this.curMyView.findViewById(R.id.layout_ecp);
		cedtvEcp = (CheckedTextView) this.curMyView
				.findViewById(R.id.check_ecp);
		layoutPhone = (LinearLayout) this.curMyView
				.findViewById(R.id.layout_phone);
		cedtvPhone = (CheckedTextView) this.curMyView
				.findViewById(R.id.check_phone);
		layoutSign = (LinearLayout) this.curMyView
				.findViewById(R.id.layout_sign);
		edSign = (EditText) this.curMyView.findViewById(R.id.seeting_sign);

		tvSave.setOnClickListener(this);
		back.setOnClickListener(this);
		cedtvPhone.setOnClickListener(this);
		cedtvEcp.setOnClickListener(this);
		layoutEcp.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);

	}

	/**
	 * Does nothing while mUser is null, so the controls keep whatever state they had.
	 */
	private void initData() {
		if (mUser != null) {
			String sms_sign = mUser.sms_sign;
			String smsType = mUser.sendSMSType;
			// An empty type is defaulted to local in mUser, but the local smsType is still empty.
			// The else-if below then also matches, so the phone option gets checked.
			if(TextUtils.isEmpty(smsType)) {
				mUser.sendSMSType = Sms_TelWay_enum.local.getValue();
			}
			// The signature only applies when the ECP number is not a mobile number
			if(CommonUtil.isMobile(mUser.ecp_number)) {
				layoutSign.setVisibility(View.GONE);
			} else {
				layoutSign.setVisibility(View.VISIBLE);
			}
			// A non-empty type that is neither local nor ecp changes neither check view, leaving
			// their previous state.
			if (!(Sms_TelWay_enum.local.getValue()).equals(smsType)
					 && !TextUtils.isEmpty(smsType)) {
				
				if(Sms_TelWay_enum.ecp.getValue().equals(smsType)) {
					mUser.sendSMSType = Sms_TelWay_enum.ecp.getValue();
					cedtvEcp.setChecked(true);
					cedtvPhone.setChecked(false);
				}
			} else if((Sms_TelWay_enum.local.getValue()).equals(smsType) || TextUtils.isEmpty(smsType)){
				mUser.sendSMSType = Sms_TelWay_enum.local.getValue();
				cedtvEcp.setChecked(false);
				cedtvPhone.setChecked(true);
			}

			// The signature text is filled even when its row is hidden.
			edSign.setText(sms_sign);
		}
	}

	@Override
	public View updateView(int layoutstate) {

		return null;
	}

	@Override
	public void notifyView(int type, Bundle bundle) {
		switch (type) {
		case -1048521: // query user result
			initData();
			break;
		case -1048509: // update user result
			// Only a successful update shows a toast and navigates back; on failure the page stays
			// open with no message.
			if(bundle.getBoolean("ok")) {
				ShowToast("保存成功!");
				bActivity.onBackPressed();
			}
			break;
		default:
			break;
		}

	}


	@Override
	public int enter(IUIPage<?> pre) {
		// Stored here because leave passes it to the keyboard-hiding call, so leave relies on
		// enter having run first.
		mInputMethodManager = (InputMethodManager)bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		QueryUserAction queryUserAction = new QueryUserAction(bActivity);
		Bundle queryUserBundle = new Bundle();
		queryUserBundle.putString("account",
				SharedStatic.user.getString("account"));
		queryUserBundle.putInt("cmd", -1048521);
		queryUserAction.start(queryUserBundle);
		return 0;
	}


	@Override
	public int leave(IUIPage<?> next) {
		CommonUtil.hideInputMethodManager(mInputMethodManager, edSign);
		return 0;
	}
	

	/**
	 * Sends the whole mUser, including the chosen type and signature. The request is skipped
	 * silently when SharedStatic.user is null.
	 */
	private void saveInfo() {
		if (SharedStatic.user != null) {
			UpdateUserAction action = new UpdateUserAction(bActivity);
			action.initPutuserPhoto(mUser);
			Bundle b = new Bundle();
			b.putString("account",
					SharedStatic.user.getString("account"));
			b.putInt("cmd", -1048509);
			action.start(b);
		}
	}

	@Override
	public void onClick(View v) {
		// Back always works; every other click is ignored until mUser is available.
		if (mUser == null && v.getId() != R.id.back) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			bActivity.onBackPressed();
			break;
		case R.id.tv_save:
			// The signature is read only at save time, so text typed without saving never reaches
			// mUser.
			mUser.sms_sign = edSign.getText().toString();
			saveInfo();
			break;
		case R.id.layout_phone:
		case R.id.check_phone:
			// The two check views behave as a radio pair: after any option click exactly one is
			// checked.
			cedtvEcp.setChecked(false);
			cedtvPhone.setChecked(true);
			mUser.sendSMSType = Sms_TelWay_enum.local.getValue();
			break;
		case R.id.layout_ecp:
		case R.id.check_ecp:
			cedtvEcp.setChecked(true);
			cedtvPhone.setChecked(false);
			mUser.sendSMSType = Sms_TelWay_enum.ecp.getValue();
			break;

		default:
			break;
		}

	}
	
	private void ShowToast(String str) {
		Toast.makeText(bActivity, str, Toast.LENGTH_SHORT).show();
	}

}
