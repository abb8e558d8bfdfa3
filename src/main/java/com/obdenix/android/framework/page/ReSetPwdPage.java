/*
 * Runs the last step of a password reset: it shows the masked account, takes the SMS verification
 * code, asks for a new password in a dialog and sends both to the activity as command 201. init
 * must be called with the account before createView or enter, because both copy it with new
 * String, which throws on null. Results come back through notifyView: one command fills in the
 * received code, and another closes the progress dialog, reports success or failure and goes back.
 * On success it also starts an UpdateUserAction so the logged-in user record gets the new
 * password. leave clears the code field, so each visit starts empty.
 */
package com.obdenix.android.framework.page;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import logic.extenal.android.ui.actions.UpdateUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.logutil.ECPLog;

public class ReSetPwdPage extends AbstractUIPage<MainFrontActivity> implements
        View.OnClickListener {
    private EditText editTextCode;
    private TextView textViewNum;
    private static ReSetPwdPage instance;
    private String newPsw;
    private String accounts;
    private Button buttonSure;
    private Button buttonCancel;
    /**
     * Set by showDialog when a request is sent and cancelled when the password change result
     * arrives in notifyView.
     */
    private ProgressDialog mProgressDialog = null;

    
    private ReSetPwdPage(MainFrontActivity t) {
        super(t);
    }

    /**
     * Stores the account used for the masked display and as the "login" value of the reset
     * request; it must be set before the view is built or entered.
     */
    public void init(String account) {
        this.accounts = account;
    }

    public static ReSetPwdPage getInstance(MainFrontActivity t) {
        if (instance == null) {
            instance = new ReSetPwdPage(t);
        }
        return instance;
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        if (this.curMyView != null) {
            return curMyView;
        } else {
            this.curMyView = LayoutInflater.from(baseActivity)
                    .inflate(R.layout.input_gain_check, null);
            setupView();
            addLisenter();
            return curMyView;
        }
    }

    /**
     * Returns the new password first and then the account; the password is null until the user
     * confirms the dialog, and it is replaced by the "passwd" value of a successful result.
     */
    public String[] getNewPwdAndAccount() {
        return new String[] { newPsw, accounts };
    }

    private void setupView() {
        textViewNum = (TextView) curMyView.findViewById(R.id.user_number_value);
        String accountsWith =  new String(accounts);
        if(!TextUtils.isEmpty(accountsWith)){
			// Masks four middle characters: for an 11 character account such as 13812345678,
			// substring(3, 7) is 1234 and the text shows 138****5678; a 12 character account masks
			// positions 4 to 7. Because replaceAll is used, every occurrence of that four
			// character run is replaced, and other lengths are shown unmasked.
			if(accountsWith.length() == 11){
				accountsWith = accountsWith.replaceAll(accountsWith.substring(3, 7), "****");
			}else if(accountsWith.length() == 12){
				accountsWith = accountsWith.replaceAll(accountsWith.substring(4, 8), "****");
			}
		}
        textViewNum.setText(bActivity.getString(R.string.please_receiver_check,
        		accountsWith));
        editTextCode = (EditText) curMyView.findViewById(R.id.gain_check_value);
        buttonSure = (Button) curMyView.findViewById(R.id.sure_input);
        buttonCancel = (Button) curMyView.findViewById(R.id.cancle_input);
    }

    private void addLisenter() {
        buttonSure.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public View updateView(int toStatus) {
        return curMyView;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        switch (cmd) {

        case -1048556:
            ECPLog.lhh_d("获取重置密码验证码回来" + bundle.getBoolean("ok"));
            // The hint is set before the result is checked, so it is replaced whether or not a
            // code arrived.
            editTextCode.setHint(R.string.please_input_gain_check);
            if (bundle.getBoolean("ok")) {
            	String code =  bundle.getString("sms");
                editTextCode.setText(code);
                ECPLog.lhh_d("获取重置密码验证码回来");
                CommonUtil.showToast(bActivity, R.string.please_querykey_after_get_sms_verify_code);
            } else {
                CommonUtil.showToast(bActivity, R.string.please_wait_get_sms);
            }
            break;
        case -1048484:
            // A progress dialog is only shown once a request has been sent, so the null check
            // covers results that arrive without one.
            boolean ok = bundle.getBoolean("ok");
            ECPLog.lhh_d("修改密码回来:" + ok);
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            if (ok) {
                newPsw = bundle.getString("passwd");
                // The follow-up update runs only when a user is logged in; the success toast is
                // shown either way.
                if(SharedStatic.user != null){
                    Bundle updateBundle = new Bundle();
                    updateBundle.putInt("cmd", -1048480);
                    updateBundle.putString("passwd", newPsw);
                    updateBundle.putString("account",SharedStatic.user.getString("account"));
                    UpdateUserAction action = new UpdateUserAction(bActivity);
                    action.start(updateBundle);
                }
                CommonUtil.showToast(bActivity, R.string.find_psw_success);
            } else {
            	String code = bundle.getString("code");
            	// A "403" code gets its own verification-code error message; any other failure,
            	// including a missing code, gets the general failure message.
            	if("403".equals(code)){
            		 CommonUtil.showToast(bActivity, R.string.check_num_is_error);
            	}else{
            		CommonUtil.showToast(bActivity, R.string.find_psw_fail);
            	}
            }
            // The page goes back after both success and failure.
            bActivity.onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
    	// Repeats the masking in setupView because the view is cached, and the account may have
    	// been changed through init since it was built.
    	String accountsWith =  new String(accounts);
        if(!TextUtils.isEmpty(accountsWith)){
			if(accountsWith.length() == 11){
				accountsWith = accountsWith.replaceAll(accountsWith.substring(3, 7), "****");
			}else if(accountsWith.length() == 12){
				accountsWith = accountsWith.replaceAll(accountsWith.substring(4, 8), "****");
			}
		}
        textViewNum.setText(bActivity.getString(R.string.please_receiver_check,
        		accountsWith));
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        // Clears the entered code and puts back the waiting hint, so a later visit does not reuse
        // an old code.
        editTextCode.setText("");
        editTextCode.setHint("正在获取验证码");
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sure_input: {
            // Only emptiness is checked here; spaces and the password rules are checked when the
            // dialog is confirmed.
            if (TextUtils.isEmpty(editTextCode.getText().toString())) {
                CommonUtil.showToast(bActivity, "请输入验证码");
                return;
            }
            doWhenSure();
        }
            break;
        case R.id.cancle_input:
            bActivity.onBackPressed();
            break;
        default:
            break;
        }
    }

    private void showDialog(String msg) {
        mProgressDialog = CommonUtil.showProgressDialog(msg, bActivity);
    }

    private void doWhenSure() {
        BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(
                bActivity);
        View mView = LayoutInflater.from(bActivity).inflate(
                R.layout.input_psw_dialog, null);
        mBuilder.setView(mView);
        final EditText newPswEt = (EditText) mView.findViewById(R.id.new_psw);
        final CheckBox pswShowCheck = (CheckBox) mView
                .findViewById(R.id.show_psw);
        
        // The checkbox switches the new password field between plain and masked text.
        pswShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    newPswEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    newPswEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
        // The field's input is limited through ControlEtLengthUtil with a limit of 16; the 6 to 16
        // length rule is checked again on confirm.
        newPswEt.setFilters(new InputFilter[]{new ControlEtLengthUtil(bActivity,16)});
        mBuilder.setTitle(R.string.modify_psw)
                .setPositiveButton(R.string.ctc_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                final String checkNum = editTextCode.getText()
                                        .toString();
                                newPsw = newPswEt.getText().toString();
                                // When this call returns true the handler stops here, so the
                                // request goes out only when it returns false.
                                if(CommonUtil.isNetAvailableWithTip(bActivity, true)) return;
                                // The code must be non-empty and contain no space, and the new
                                // password must be non-empty; otherwise one combined error toast
                                // is shown.
                                if (!TextUtils.isEmpty(checkNum)
                                        && !TextUtils.isEmpty(newPsw)
                                        && checkNum.indexOf(" ") == -1) {
                                	// Example: a 5 character password is rejected here, and so is
                                	// a 17 character one; lengths from 6 to 16 go on to be sent.
                                	if(newPsw.length()<6 || newPsw.length()>16){
                                		CommonUtil.showToast(bActivity, R.string.user_password_length);
                                		return;
                                	}
                                    // The progress dialog is shown before the command is sent and
                                    // is closed only by the result in notifyView.
                                    showDialog(bActivity.getString(R.string.waitfor_processing));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("login", accounts);
                                    bundle.putString("passwd", newPsw);
                                    bundle.putString("smscode", checkNum);
                                    bActivity.sendCMD(
                                            201,
                                            bundle);
                                } else {
                                    CommonUtil
                                            .showToast(
                                                    bActivity,
                                                    R.string.check_num_or_psw_is_null);
                                }
                            }
                        })
                .setNegativeButton(R.string.ctc_dialog_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.cancel();
                            }
                        });
        // Set after the listener is attached, so the password starts out visible until the
        // checkbox changes.
        newPswEt.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        mBuilder.create().show();
    }

}
