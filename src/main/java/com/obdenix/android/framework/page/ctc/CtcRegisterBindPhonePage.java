/*
 * Collects the phone number to bind, submits it, and routes on the outcome. Tapping next checks
 * the input with CommonUtil.isMobile, shows a busy dialog and sends command 123 with the account
 * and number; notifyView handles the reply under command 205. On success the number is stored, the
 * user record is updated through UpdateUserAction, and the page either goes back or opens
 * CtcMainPage. On failure, a 413 code triggers one retry, a 200 code moves on to the
 * verification-code page, and any other code shows a toast. The constructor used decides which
 * success exit is taken.
 */
package com.obdenix.android.framework.page.ctc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;

public class CtcRegisterBindPhonePage extends AbstractUIPage<MainFrontActivity> {

	private Button nextBtn;

	private Button backBtn;

	private EditText bindPhoneEditText;

	/**
	 * Set only from a successful reply in notifyView; null until then.
	 */
	private String bindPhone;

	private String groupID;

	/**
	 * True from the callCtc constructor: a successful bind goes back instead of opening
	 * CtcMainPage.
	 */
	private boolean callCtcPage = false;
	/**
	 * Together with groupID, makes the CtcMainPage opened after binding carry the group info.
	 */
	private boolean callCtcGroupMessage = false;

	/**
	 * Allows one 413 retry per tap of next; it is reset before each fresh submission, so an
	 * earlier retry does not block a new one.
	 */
	private boolean retried413 = false;
	public String getBindPhone() {
		return bindPhone;
	}

	public CtcRegisterBindPhonePage(MainFrontActivity activity) {
		super(activity);
	}

	public CtcRegisterBindPhonePage(MainFrontActivity activity, boolean callCtc) {
		super(activity);
		callCtcPage = callCtc;
	}

	public CtcRegisterBindPhonePage(MainFrontActivity activity,boolean isGroup,String GroupID) {
		super(activity);
		callCtcGroupMessage=isGroup;
		groupID=GroupID;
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
					R.layout.ctc_call_bind_phone, null);
			nextBtn = (Button) curMyView.findViewById(R.id.next_btn);
			backBtn = (Button) curMyView.findViewById(R.id.backButton);
			bindPhoneEditText = (EditText) curMyView
					.findViewById(R.id.ctc_bind_phone_edit);
			// Shows a not-yet-bound notice and relabels next with the confirm text when no bound
			// number is known at the moment the view is first built.
			if (Util.isEmpty(bindPhone)) {
				TextView text = (TextView) curMyView
						.findViewById(R.id.ctc_call_dialog_code_stauts);
						text.setText("您还没有绑定电话会议接听终端。");
				nextBtn.setText(baseActivity
						.getString(R.string.btn_text_sure));
			}
			nextBtn.setOnClickListener(onClickListener);
			backBtn.setOnClickListener(onClickListener);
			animationDialog = new AnimationDialog(baseActivity,
					R.style.animation2_dialog);
			animationDialog.setCancelable(true);
			return curMyView;
		}
	}

	/**
	 * Created in createView; until then, the null checks make startAnimationDialog and
	 * closeAnimationDialog do nothing.
	 */
	private AnimationDialog animationDialog = null;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backButton:
				bActivity.onBackPressed();
				break;
			case R.id.next_btn:
				String arg = bindPhoneEditText.getText().toString();
				if (TextUtils.isEmpty(arg)) {
					Toast.makeText(bActivity, "请输入正确的手机号码", 1).show();
				} else {
					// Empty input and input that fails isMobile get the same toast; only a number
					// passing isMobile is sent.
					if (CommonUtil.isMobile(arg)) {
						startAnimationDialog();
						retried413 = false;
						Bundle b = new Bundle();
						b.putString("account",
								SharedStatic.user.getString("account"));
						b.putString("bindPhone", bindPhoneEditText.getText()
								.toString());
						bActivity.sendCMD(123, b);
					} else {
						Toast.makeText(bActivity, "请输入正确的手机号码", 1).show();
					}
				}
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
		case 205:
			if (bundle.getBoolean("ok")) {
				bindPhone = bundle.getString("bindPhone");
				// The user record is updated only when SharedStatic.user is set; the navigation
				// below runs either way.
				if (SharedStatic.user != null) {
					UpdateUserAction updateUser = new UpdateUserAction(bActivity);
					Bundle bc = new Bundle();
					bc.putString("bindPhone", bindPhone);
					bc.putInt("cmd", -1048534);
					bc.putString("account",SharedStatic.user.getString("account"));
					updateUser.start(bc);
				}
				if (callCtcPage) {
					bActivity.onBackPressed();
				} else {
					CtcMainPage page=new CtcMainPage(bActivity);
					if(callCtcGroupMessage)
						page.setGroupInfo(true, groupID);
					page.setBindPhone(bindPhone);
					bActivity.changePage(page,-1);
				}
			} else {
				String arg = bundle.getString("code");
				// Code 413 resends the same input with a "0" prefix. The break skips
				// closeAnimationDialog so the dialog stays open. If the retry also gets 413,
				// no further retry is sent and the bind is reported as failed.
				if ("413".equals(arg) && !retried413) {
					retried413 = true;
					// retry with a leading zero; the dialog stays open for the retry
					Bundle b = new Bundle();
					b.putString("account",
							SharedStatic.user.getString("account"));
					b.putString("bindPhone", "0"
							+ bindPhoneEditText.getText().toString());
					bActivity.sendCMD(123, b);
					break;
				} else {
					// A 200 code on this failure path sends the same command 205 verification-code
					// request the activation pages use. It then opens the verification-code page
					// with the user's ecpnumber as its bind phone.
					if ("200".equals(arg)) {
						Bundle b = new Bundle();
						b.putString("phone",
								SharedStatic.user.getString("ecpnumber"));
						b.putInt("type", 4);
						b.putInt("useWhich", 1);
						CtcRegisterInputVerifyCodePage registerverifyCodePage = new CtcRegisterInputVerifyCodePage(
								bActivity, SharedStatic.user
										.getString("ecpnumber"));
						bActivity.sendCMD(205, b);
						bActivity.changePage(registerverifyCodePage, -1);
					} else {
						Toast.makeText(bActivity, "账号绑定失败请重新绑定", 1).show();
					}
				}
			}
			// Closes the dialog after success, after the move to verification, and after the
			// failure toast alike.
			closeAnimationDialog();
			break;
		}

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
		// Hides the soft keyboard through curMyView so it does not stay up over the next page.
		InputMethodManager mInputMethodManager = (InputMethodManager) bActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		CommonUtil.hideInputMethodManager(mInputMethodManager, curMyView);
		return 0;
	}

}
