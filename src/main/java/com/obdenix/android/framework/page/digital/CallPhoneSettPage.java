/*
 * Lets the user choose how calls are placed, locally or through the ECP route, and set a bound
 * phone number, all working on the shared static mUser. enter asks QueryUserAction for the
 * account's data under command -1048522, and notifyView with that command fills the screen through
 * initData. Saving copies the edited number into mUser and sends UpdateUserAction under command
 * -1048509. When that succeeds with a non-empty number, command 123 is sent with the account and
 * number. notifyView case 205 then reports success or failure, or resends on code 413.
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
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;

/**
 * 设置回拨方式
 * 
 */
public class CallPhoneSettPage extends AbstractUIPage<MainFrontActivity>
		implements View.OnClickListener {

	public CallPhoneSettPage(MainFrontActivity activity) {
		super(activity);
	}

	ImageButton back;
	LinearLayout layoutEcp;
	CheckedTextView cedtvEcp;
	LinearLayout layoutPhone;
	CheckedTextView cedtvPhone;
	TextView tvSave;
	LinearLayout layoutCallPhone;
	LinearLayout layoutCtc;
	EditText edPhone;
	TextView tv_call_text;
	/**
	 * Static, so its state outlives this page object; initData, onClick and the save flow all read
	 * and write it.
	 */
	public static User mUser;
	AnimationDialog dialog;
	private String bindPhone;
	private InputMethodManager mInputMethodManager;

	@Override
	public View createView(BaseActivity activity, int initializers) {
		// The view and dialog are built once, and later calls return the cached view whatever
		// initializers is.
		if (curMyView != null) {
			return curMyView;
		}
		dialog = new AnimationDialog(activity, R.style.animation2_dialog);
		dialog.setCancelable(true);
		curMyView = LayoutInflater.from(context).inflate(
				R.layout.callphonesetting, null);
		findViewById();
		return curMyView;
	}

	private void findViewById() {
		back = (ImageButton) curMyView.findViewById(R.id.back);
		layoutCallPhone = (LinearLayout) curMyView
				.findViewById(R.id.setting_call);
		layoutEcp = (LinearLayout) curMyView.findViewById(R.id.layout_ecp);
		cedtvEcp = (CheckedTextView) curMyView.findViewById(R.id.check_ecp);
		layoutPhone = (LinearLayout) curMyView.findViewById(R.id.layout_phone);
		cedtvPhone = (CheckedTextView) curMyView.findViewById(R.id.check_phone);
		tvSave = (TextView) curMyView.findViewById(R.id.tv_save);
		layoutCtc = (LinearLayout) curMyView.findViewById(R.id.layout_ctc);
		edPhone = (EditText) curMyView.findViewById(R.id.seeting_bindnum);
		tv_call_text = (TextView) curMyView.findViewById(R.id.tv_call_text);
		tvSave.setOnClickListener(this);
		back.setOnClickListener(this);
		cedtvPhone.setOnClickListener(this);
		cedtvEcp.setOnClickListener(this);
		layoutEcp.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
	}

	private void initData() {
		if (null == mUser) {
			return;
		}
		bindPhone = mUser.bind_phone;
		String bindNum = mUser.bind_phone;
		String callType = mUser.CallPhoneType;
		// The call-mode section is hidden when no IMSI is read, when the ECP number counts as
		// mobile, or when the call-phone permission is missing. Only when the section is shown
		// does an empty call type default to local.
		if (TextUtils.isEmpty(CommonUtil.getImsi(context))
				|| CommonUtil.isMobile(mUser.ecp_number)
				|| CommonUtil.isHaveCallPhonePermission() == false) {
			layoutCallPhone.setVisibility(View.GONE);
		} else {
			layoutCallPhone.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(callType)) {
				callType = Sms_TelWay_enum.local.getValue();
			}
		}

		if (layoutCallPhone.getVisibility() == View.VISIBLE) {

			// Local selects the phone box and stores local in mUser, and ECP selects the ECP box.
			// Any other value leaves both boxes as they were.
			if (Sms_TelWay_enum.local.getValue().equals(callType)
					|| TextUtils.isEmpty(callType)) {
				mUser.CallPhoneType = Sms_TelWay_enum.local.getValue();
				cedtvEcp.setChecked(false);
				cedtvPhone.setChecked(true);
			} else if (Sms_TelWay_enum.ecp.getValue().equals(callType)) {
				cedtvEcp.setChecked(true);
				cedtvPhone.setChecked(false);
			}
			layoutCallPhone.setVisibility(View.VISIBLE);
		} else {
			layoutCallPhone.setVisibility(View.GONE);
		}

		layoutCtc.setVisibility(View.GONE);
		// The bound-number section appears with CTC or global-eye permission, or with call-phone
		// permission and a readable IMSI. A null bound number shows as empty text.
		if (CommonUtil.isHaveCtcPermission() || CommonUtil.isGlobalEyePermission()) {
			layoutCtc.setVisibility(View.VISIBLE);
			tv_call_text.setText(context.getString(R.string.surfing_cc_bindnum));
			edPhone.setText(bindNum == null ? "" : bindNum);
		} else if (CommonUtil.isHaveCallPhonePermission()
				&& TextUtils.isEmpty(CommonUtil.getImsi(context)) == false) {
			layoutCtc.setVisibility(View.VISIBLE);
			tv_call_text.setText(context.getString(R.string.surfing_cc_bindnum));
			edPhone.setText(bindNum == null ? "" : bindNum);
		} else {
			layoutCtc.setVisibility(View.GONE);
		}

	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case -1048522:
			initData();
			break;
		case -1048509:
			// After the user update succeeds, a non-empty bound number sends command 123 with the
			// busy dialog shown. An empty one ends the flow at once.
			if (bundle.getBoolean("ok")) {
				if (!TextUtils.isEmpty(mUser.bind_phone)) {
					startAnimationDialog();
					Bundle bundle2 = new Bundle();
					bundle2.putString("account", SharedStatic.user
							.getString("account"));
					bundle2.putString("bindPhone", mUser.bind_phone);
					bActivity.sendCMD(123, bundle2);
				} else {
					ShowToast("保存成功!");
					bActivity.onBackPressed();
				}
			} else {
				ShowToast("保存失败!");
			}
			break;
		case 205:
			if (bundle.getBoolean("ok")) {
				ShowToast("保存成功!");
				bActivity.onBackPressed();
			} else {
				String code = bundle.getString("code");
				// Code 413 prepends one "0" and sends command 123 again, so each 413 reply adds
				// another leading zero; for example, 5551234 becomes 05551234.
				if ("413".equals(code)) {
					mUser.bind_phone = "0" + mUser.bind_phone;
					Bundle bundle2 = new Bundle();
					bundle2.putString("account", SharedStatic.user
							.getString("account"));
					bundle2.putString("bindPhone", mUser.bind_phone);
					bActivity.sendCMD(123, bundle2);
				} else {
					ShowToast("保存失败!");
				}
			}
			// Runs after every 205 branch, including the 413 resend.
			closeAnimationDialog();
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// Fetched here so that leave can hide the keyboard from edPhone.
		mInputMethodManager = (InputMethodManager) bActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		QueryUserAction mQueryUserAction = new QueryUserAction(bActivity);
		Bundle obj = new Bundle();
		obj.putString("account", SharedStatic.user.getString("account"));
		obj.putInt("cmd", -1048522);
		mQueryUserAction.start(obj);
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		CommonUtil.hideInputMethodManager(mInputMethodManager, edPhone);
		return 0;
	}

	private void saveInfo() {
		// Nothing is sent when SharedStatic.user is null, since the request's account comes from
		// it.
		if (SharedStatic.user != null) {
			UpdateUserAction mUserAction = new UpdateUserAction(bActivity);
			mUserAction.initPutuserPhoto(mUser);
			Bundle obj = new Bundle();
			obj.putString("account", SharedStatic.user.getString("account"));
			obj.putInt("cmd", -1048509);
			mUserAction.start(obj);
		}
	}

	@Override
	public void onClick(View v) {
		// Back works without user data. Every other control writes to mUser, so it returns early
		// while mUser is null.
		if (v.getId() != R.id.back && mUser == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			bActivity.onBackPressed();
			break;
		case R.id.tv_save:
			String account = edPhone.getText().toString();
			// The number is stored before validation, so mUser keeps it even when the ECP check
			// rejects it. ECP mode needs a non-empty number that passes isMobile; local mode saves
			// anything, including an empty number.
			mUser.bind_phone = account;
			if (cedtvEcp.isChecked() == true) {
				if (!TextUtils.isEmpty(account) && CommonUtil.isMobile(account))
					saveInfo();
				else {
					ShowToast("请输入正确的手机号码!");
					return;
				}
			} else {
				saveInfo();
			}
			break;
		case R.id.layout_phone:
		case R.id.check_phone:
			// Each row and its check box pick the same mode. The choice lives only in mUser and
			// the boxes until tv_save sends it.
			mUser.CallPhoneType = Sms_TelWay_enum.local.getValue();
			cedtvEcp.setChecked(false);
			cedtvPhone.setChecked(true);
			break;
		case R.id.layout_ecp:
		case R.id.check_ecp:
			mUser.CallPhoneType = Sms_TelWay_enum.ecp.getValue();
			cedtvEcp.setChecked(true);
			cedtvPhone.setChecked(false);
			break;
		default:
			break;
		}

	}

	private void closeAnimationDialog() {
		if (dialog != null) {
			dialog.closeAnimationDialog();
		}
	}

	private void startAnimationDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void ShowToast(String str) {
		Toast.makeText(bActivity, str, Toast.LENGTH_SHORT).show();
	}
}
