/*
 * Lets the user enter the SMS verification code that activates the service, and request it again.
 * createView builds the view once, masks the phone number, and starts a 60-second countdown that
 * keeps the resend button disabled; the Handler drives it by posting one message per second.
 * Register sends command 111 with the account and trimmed code; resend sends command 205 and
 * restarts the countdown. Both show a busy dialog that notifyView closes. notifyView fills in a
 * code sent back under -1048556, routes the result under 96 to the success page or an error, and
 * reports too-frequent requests under 204.
 */
package com.obdenix.android.framework.page.ctc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;

public class CtcRegisterInputVerifyCodePage extends
		AbstractUIPage<MainFrontActivity> {
	/**
	 * Message what-value for countdown ticks; removeMessages uses it to drop pending ticks.
	 */
	private static final int COUNT_ZERO = 0x1;
	private EditText verifyCodeEditText;
	private TextView ctcRegisterPhoneTextView;
	private Button registerBtn;
	private Button backBtn;
	private Button regainGetVerifyCodeBtn;
	private String phone;
	private AnimationDialog animationDialog = null;
	/**
	 * Handed to CtcRegisterSuccessPage on both success paths.
	 */
	private String bindPhone;

	public CtcRegisterInputVerifyCodePage(MainFrontActivity activity,
			String bindPhone) {
		super(activity);
		this.bindPhone = bindPhone;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case -1048556:
			closeAnimationDialog();
			// Clears any error icon before showing the new code, whether or not the request
			// succeeded.
			addErrorIcon(verifyCodeEditText, 0);
			if (bundle.getBoolean("ok")) {
				verifyCodeEditText.setText(bundle.getString("sms"));
			} else {
				Toast.makeText(bActivity, "获取验证码失败，请重新获取!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 96:
			closeAnimationDialog();
			if (bundle.getBoolean("ok")) {
				String arg = bundle.getString("code");
				// Success needs both the I0013 code and a current user, because the account for
				// the update is read from SharedStatic.user.
				if (Ctc_BusinessCode_enum.I0013.getCode().equals(arg) && SharedStatic.user != null) {
					CtcRegisterSuccessPage page = new CtcRegisterSuccessPage(
							bActivity, bindPhone);
					bActivity.changePage(page, -1);
					UpdateUserAction action = new UpdateUserAction(bActivity);
					Bundle b = new Bundle();
					b.putInt("cmd", 223);
					b.putString("businesscode", arg);
					b.putString("account", SharedStatic.user.getString("account"));
					action.start(b);
				} else {
					// E0004 marks the typed code as wrong with the error icon; any other code
					// shows an activation-failed toast.
					if (Ctc_BusinessCode_enum.E0004.getCode().equals(arg)) {
						addErrorIcon(
								verifyCodeEditText,
								R.drawable.ctc_call_dialog_error_code);
					}else
						Toast.makeText(bActivity, "激活失败", 1).show();
				}
			} else {
				String arg = bundle.getString("desc");
				// A not-ok reply whose description says the service is already active is handled
				// like success, and I0013 is sent as the business code.
				if (("业务已激活").equals(arg)) {
					CtcRegisterSuccessPage page = new CtcRegisterSuccessPage(
							bActivity, bindPhone);
					bActivity.changePage(page, -1);
					UpdateUserAction action = new UpdateUserAction(bActivity);
					Bundle b = new Bundle();
					b.putInt("cmd", 223);
					b.putString("businesscode", Ctc_BusinessCode_enum.I0013.getCode());
					b.putString("account", SharedStatic.user.getString("account"));
					action.start(b);
				}else
					addErrorIcon(verifyCodeEditText,
							R.drawable.ctc_call_dialog_error_code);
			}
			break;
		case 204:
			closeAnimationDialog();
			String errorCode = bundle.getString("code");
			// Only code 501 gets a message; other codes just close the dialog.
			if ("501".equals(errorCode)) {
				Toast.makeText(bActivity, "获取验证码频繁，请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Starting value read by every startTime call; the field itself is never decremented, and the
	 * remaining count travels in each message's obj.
	 */
	private int countTime = 60;

	private void startTime() {
		Message message = new Message();
		message.what = COUNT_ZERO;
		message.obj = countTime;
		// A zero delay posts the first tick at once, so the button shows "(60)" immediately.
		handler.sendMessageDelayed(message, 0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == COUNT_ZERO) {
				Integer count = (Integer) msg.obj;
				// Example: a tick carrying 60 shows "(60)" and queues 59 one second later; the
				// tick carrying 0 re-enables the button about 60 seconds after the start.
				if (count != 0) {
					regainGetVerifyCodeBtn.setEnabled(false);
					regainGetVerifyCodeBtn.setText(bActivity.getResources()
							.getString(R.string.ctc_call_dialog_code_again_text)
							+ "(" + count + ")");
					Message message = new Message();
					message.what = COUNT_ZERO;
					message.obj = (count - 1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					regainGetVerifyCodeBtn.setEnabled(true);
					regainGetVerifyCodeBtn
							.setText(R.string.ctc_call_dialog_code_again_text);
					// Removes any tick still queued so no other countdown chain relabels the
					// button after the reset.
					handler.removeMessages(COUNT_ZERO);
				}
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the input clears the wrong-code icon so the user can retype.
			case R.id.ctc_call_dialog_code_input:
				addErrorIcon(verifyCodeEditText, 0);
				break;
			case R.id.ctc_call_dialog_register_btn:
				if (!TextUtils.isEmpty(verifyCodeEditText.getText().toString()
						.trim())) {
					register();
				} else {
					Toast.makeText(bActivity, "请输入验证码!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.ctc_call_dialog_code_regain_again:
				regainVerifyCode();
				break;
			case R.id.backButton:
				bActivity.onBackPressed();
				break;
			}
		}
	};

	private void register() {
		startAnimationDialog();
		Bundle b = new Bundle();
		b.putString("account", SharedStatic.user.getString("account"));
		b.putString("sms", verifyCodeEditText.getText().toString().trim());
		bActivity.sendCMD(111, b);
	}

	private void regainVerifyCode() {
		startAnimationDialog();
		// Restarts the countdown at 60 before sending, which disables the button again.
		startTime();
		Bundle b = new Bundle();
		b.putString("phone", SharedStatic.user.getString("ecpnumber"));
		b.putInt("type", 4);
		b.putInt("useWhich", 1);
		bActivity.sendCMD(205, b);
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		if (curMyView != null) {
			return curMyView;
		} else {
			curMyView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.ctc_call_input_verification_code, null);
			// SharedStatic.user must be set before the page is first built; its fields are read
			// here and again in register and regainVerifyCode.
			this.phone = SharedStatic.user.getString("ecpnumber");
			verifyCodeEditText = (EditText) curMyView
					.findViewById(R.id.ctc_call_dialog_code_input);
			ctcRegisterPhoneTextView = (TextView) curMyView
					.findViewById(R.id.ctc_call_dialog_code_phone);
			registerBtn = (Button) curMyView
					.findViewById(R.id.ctc_call_dialog_register_btn);
			regainGetVerifyCodeBtn = (Button) curMyView
					.findViewById(R.id.ctc_call_dialog_code_regain_again);
			backBtn = (Button) curMyView.findViewById(R.id.backButton);

			verifyCodeEditText.setOnClickListener(onClickListener);
			registerBtn.setOnClickListener(onClickListener);
			regainGetVerifyCodeBtn.setOnClickListener(onClickListener);
			backBtn.setOnClickListener(onClickListener);

			// Masks the last three characters, so "12345678" shows as "12345***"; a number of
			// three characters or fewer is not shown.
			if (!TextUtils.isEmpty(phone) && phone.length() > 3) {
				ctcRegisterPhoneTextView.setText(phone.substring(0,
						phone.length() - 3)
						+ "***");
			}

			animationDialog = new AnimationDialog(baseActivity,
					R.style.animation2_dialog);
			animationDialog.setCancelable(true);
			// Starts the first countdown as soon as the view exists, so resend stays disabled for
			// the first minute.
			startTime();
			return curMyView;
		}
	}

	@Override
	public View updateView(int toStatus) {
		return null;
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	private void closeAnimationDialog() {
		if (animationDialog != null) {
			animationDialog.closeAnimationDialog();
		}
	}

	private void startAnimationDialog() {
		if (animationDialog != null) {
			animationDialog.show();
		}
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		InputMethodManager mInputMethodManager = (InputMethodManager) bActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		CommonUtil.hideInputMethodManager(mInputMethodManager, curMyView);
		return 0;
	}

	/**
	 * A zero id clears the right-hand drawable; any other id loads that drawable and shows it at
	 * the end of the input.
	 */
	private void addErrorIcon(EditText input, int id) {
		Drawable drawable = null;
		if (id != 0) {
			drawable = bActivity.getResources().getDrawable(id);
		}
		input.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
	}
}
