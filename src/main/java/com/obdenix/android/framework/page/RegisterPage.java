/*
 * Drives a three-panel sign-up flow. The first panel takes a phone number and, after format and
 * agreement checks, sends command 205 to request an SMS code. The second panel sends the typed
 * code with command 20. The third panel takes a real name, builds a six-digit random password and
 * sends command 21. Replies arrive through notifyView, which stores the phone and key from a
 * successful case 13 before showing the third panel, and opens RegisterOkPage on a successful case
 * 14. The busy dialog is shown before commands 20 and 21 and closed by their replies.
 */
package com.obdenix.android.framework.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.security.SecureRandom;
import java.util.regex.Pattern;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/** 注册新用户界面 */
public class RegisterPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener {

    /**
     * The three panels shown one at a time by showPanl: phone entry, code entry and real-name
     * entry.
     */
    private LinearLayout ll_phone_panl;
    private LinearLayout ll_code_panl;
    private LinearLayout ll_realName_panl;

    private String phoneNum;// 手机号码
    private String name;// 真实姓名
    private String password;// 登录密码

    /**
     * Set only by a successful case 13 reply; creatUser refuses to send command 21 while
     * Util.isEmpty reports it empty.
     */
    private String key;
    /**
     * Refreshed from the code field on every click in onClick, then sent by getRegisterKey.
     */
    private String codeNum;

    private EditText mNameEdt = null;
    private EditText mPhoneEdt = null;
    private EditText mCodeEdt = null;
    private CheckBox mArticleCb = null;
    private TextView mTextContent = null;
    private TextView mCodeToast = null;
    private Button mRegisterBtn = null;
    private Button mCodeSureBtn = null;
    private Button mCodeGetAgainBtn = null;
    private LinearLayout mRegisterOkLL = null;
    /**
     * Looked up in enter, so it is set only once the page has been entered; onClick passes it
     * along when hiding the keyboard.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Created in createView; the null checks in startAnimationDialog and closeAnimationDialog
     * cover calls made before that.
     */
    private AnimationDialog animationDialog = null;

    public RegisterPage(MainFrontActivity activity) {
        super(activity);
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // The view is built once and reused; later calls return it without inflating again or
        // attaching listeners again.
        if (curMyView != null) {
            return curMyView;
        }
        animationDialog = new AnimationDialog(baseActivity, R.style.animation2_dialog);
        animationDialog.setCancelable(true);
        curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.register_page, null);
        findAllViewById();
        // A freshly built view always starts on the phone panel.
        this.showPanl(1);
        return curMyView;
    }

    @Override
    public View updateView(int paramInt) {
        return null;
    }

    // 在输入框右侧显示图标，ic 为 0 时清除
    private void addErrorIcon(EditText editText, int ic) {
        if (ic == 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Resources res = bActivity.getResources();
            // The drawable goes in the right-hand slot and the other three slots are set to null,
            // so any left, top or bottom drawable is removed.
            Drawable errorIcon = res.getDrawable(ic);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null);
        }
    }

    @Override
    public void notifyView(int cmd, Bundle data) {
        // data must not be null, since ok is read before the switch; commands not listed below are
        // ignored.
        Bundle args = data;
        boolean optOK = args.getBoolean("ok");
        switch (cmd) {
        /** 开户结果 */
        case 14: {
            // Closed before the branch, so both success and failure end the wait begun in
            // creatUser.
            closeAnimationDialog();
            if (optOK) {
                RegisterOkPage ok = new RegisterOkPage(bActivity);
                // The phone number stored by case 13 and the password from setPassward are passed
                // on.
                ok.setAccount(phoneNum, password);
                bActivity.changePage(ok, -1);
            } else {
                String code = args.getString("code");
                ECPLog.Lz_d("注册失败..." + code);
            }
            break;
        }
        /** 获取认证短信 */
        case -1048556: {
            if (optOK) {
                String sms = args.getString("sms");
                ECPLog.dzp_d("获取验证码回来");
                // Filling the field triggers textWatcher, which enables the confirm button.
                mCodeEdt.setText(sms);
            } else {
                CommonUtil.showToast(bActivity, R.string.please_wait_get_sms);
            }
            break;
        }
        /** 获取注册key */
        case 13: {
        	if (optOK) {
        		// The reply's phone number replaces phoneNum, but onClick reloads phoneNum from
        		// the phone field on every later click.
        		this.phoneNum = args.getString("phone");
				this.key = args.getString("key");
				ECPLog.Lz_d("获取到注册key");
				closeAnimationDialog();
				// The name panel appears only after a key has arrived.
				showPanl(3);
            } else {
                String code = args.getString("code");
                if ("403".equals(code)) {
                }
                // On failure the busy dialog is closed and the code field is marked with an
                // icon.
                closeAnimationDialog();
                addErrorIcon(mCodeEdt, R.drawable.ctc_call_dialog_unuse_code);
                Toast.makeText(bActivity, "验证码失效,请重新获取!", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        /** 登录结果 */
        case 5: {
        	closeAnimationDialog();
        	if (optOK) {
        		ECPLog.Lz_d("登录成功");
        		// On success the dial page replaces this one; on failure only a log line is
        		// written and this page stays.
        		DialMainPage dialMainPage = DialMainPage.getInstence(bActivity);
				bActivity.changePage(dialMainPage, -1);
			}else {
				ECPLog.Lz_d("跳转主页");
			}
        	break;
        }
        }
    }

    // 查找控件
    private void findAllViewById() {
        // Views are looked up in curMyView, so this must run after inflation in createView.
        ll_phone_panl = (LinearLayout) curMyView.findViewById(R.id.register_one);
        ll_code_panl = (LinearLayout) curMyView.findViewById(R.id.register_two);
        ll_realName_panl = (LinearLayout) curMyView.findViewById(R.id.register_three);
        mPhoneEdt = (EditText) curMyView.findViewById(R.id.register_phone_num);
        mCodeEdt = (EditText) curMyView.findViewById(R.id.register_code_num);
        mNameEdt = (EditText) curMyView.findViewById(R.id.register_realname);
        mArticleCb = (CheckBox) curMyView.findViewById(R.id.cbo_article_register_sms);
        // The agreement box starts checked; getSmsCode refuses to send while it is unchecked.
        mArticleCb.setChecked(true);
        mCodeToast = (TextView) curMyView.findViewById(R.id.txt_sms_code);
        mRegisterBtn = (Button) curMyView.findViewById(R.id.btn_register_sms_code);
        mCodeSureBtn = (Button) curMyView.findViewById(R.id.btn_register_code_sure);
        mCodeGetAgainBtn = (Button) curMyView.findViewById(R.id.btn_register_code_get);
        mRegisterOkLL = (LinearLayout) curMyView.findViewById(R.id.ll_register_ok);
        // 字体可点击
        mTextContent = (TextView) curMyView.findViewById(R.id.servicetext_register_sms);
        // 点击事件
        mRegisterBtn.setOnClickListener(this);
        mCodeSureBtn.setOnClickListener(this);
        mCodeGetAgainBtn.setOnClickListener(this);
        mRegisterOkLL.setOnClickListener(this);
        mTextContent.setOnClickListener(this);
        // A tap on the code field clears it, through the last branch of onClick.
        mCodeEdt.setOnClickListener(this);
        // 设置验证码监听
        mCodeEdt.addTextChangedListener(textWatcher);

    }

    // 显示panl
    private void showPanl(int i) {
        // Values other than 1, 2 or 3 change nothing.
        switch (i) {
        case 1:// 第一块
            ll_phone_panl.setVisibility(View.VISIBLE);
            ll_code_panl.setVisibility(View.GONE);
            ll_realName_panl.setVisibility(View.GONE);
            break;
        case 2:// 第二块
            ll_phone_panl.setVisibility(View.GONE);
            ll_code_panl.setVisibility(View.VISIBLE);
            ll_realName_panl.setVisibility(View.GONE);
            // Entering the code panel disables confirm until textWatcher sees text; the resend
            // button stays enabled but gets the same grey look.
            mCodeSureBtn.setEnabled(false);
            mCodeSureBtn.setBackgroundResource(R.drawable.common_bottom_cancel_button_nor);
            mCodeSureBtn.setTextColor(Color.parseColor("#bcbcbc"));
            mCodeGetAgainBtn.setEnabled(true);
            mCodeGetAgainBtn.setBackgroundResource(R.drawable.common_bottom_cancel_button_nor);
            mCodeGetAgainBtn.setTextColor(Color.parseColor("#bcbcbc"));

            break;
        case 3:// 第三块
            ll_phone_panl.setVisibility(View.GONE);
            ll_code_panl.setVisibility(View.GONE);
            ll_realName_panl.setVisibility(View.VISIBLE);
            break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text enables the button, and emptying the field does not disable it
            // again; only showPanl(2) resets it.
            if (s.length() > 0) {
                mCodeSureBtn.setEnabled(true);
                mCodeSureBtn.setBackgroundResource(R.drawable.common_btn_confirm_bg);
                mCodeSureBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        }

    };

    @Override
    public int enter(IUIPage<?> previousPage) {
        mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void onClick(View view) {
        // All three fields are read on every click, whichever view was tapped, so the branches
        // below see the current text.
        name = this.mNameEdt.getText().toString();
        phoneNum = mPhoneEdt.getText().toString();
        codeNum = mCodeEdt.getText().toString();
        if (view == this.mRegisterBtn) {
            getSmsCode();
            CommonUtil.hideInputMethodManager(mInputMethodManager, mPhoneEdt);
        } else if (view == this.mCodeSureBtn) {
            /** 验证验证码 */
            getRegisterKey();
            CommonUtil.hideInputMethodManager(mInputMethodManager, mCodeEdt);
        } else if (view == this.mCodeGetAgainBtn) {
            // Resend uses the same command 205 as getSmsCode but without the useWhich entry, and
            // skips the network, agreement and number checks.
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNum);
            bundle.putInt("type", 1);
            bActivity.sendCMD(205, bundle);
            CommonUtil.showToast(bActivity, R.string.text_register_55);
            CommonUtil.hideInputMethodManager(mInputMethodManager, mCodeEdt);
        } else if (view == this.mRegisterOkLL) {
            /** 创建一个用户 */
            if (!Util.isEmpty(name)) {
                CommonUtil.hideInputMethodManager(mInputMethodManager, mNameEdt);
                // A new password is generated on each tap before creatUser checks it, so a retry
                // sends a different one.
                this.setPassward();
                this.creatUser();
            } else {
                CommonUtil.showToast(bActivity, R.string.text_register_36);
            }
        } else if (view == this.mTextContent) {
            DisclaimerPage page = DisclaimerPage.getInstence(bActivity);
            bActivity.changePage(page, 0);
        } else if (view.getId() == R.id.register_code_num) {
            mCodeEdt.setText("");
        }
    }

    /** 创建一个用户 */
    private void creatUser() {
        // Falls back to the field text when name is empty.
        if (Util.isEmpty(name)) {
            name = this.mNameEdt.getText().toString();
        }
        // All four values must be present; key comes only from case 13, so a call before the code
        // step only shows the text_register_32 toast.
        if (Util.isEmpty(password) || Util.isEmpty(phoneNum) || Util.isEmpty(key) || Util.isEmpty(name)) {
            CommonUtil.showToast(bActivity, R.string.text_register_32);
        } else {
            // Length must be 6 to 16; setPassward makes exactly 6 digits, so a generated password
            // passes.
            if (this.password.length() < 6 || this.password.length() > 16) {
                CommonUtil.showToast(bActivity, R.string.text_register_31);
                return;
            }
            startAnimationDialog();
            Bundle bundles = new Bundle();
            bundles.putString("phone", phoneNum);
            bundles.putString("key", key);
            bundles.putString("realName", name);
            bundles.putString("password", password);
            bundles.putString("username", phoneNum);
            bActivity.sendCMD(21, bundles);
            ECPLog.Lz_d("开户命令发送");
        }
    }
    
    /**设置密码*/
    private void setPassward(){
    	// Six draws of nextInt(10) are joined as text; for example, draws of 4, 0, 7, 1, 9 and 2
    	// give "407192". A leading zero is kept because the result is a string.
    	SecureRandom random = new SecureRandom();
    	String result = "";
        for(int i = 0; i < 6; i++){
            result += random.nextInt(10);
        }
        this.password = result;
    }
    /**获取注册key*/
    private void getRegisterKey(){
        // Only a non-empty code is sent; the busy dialog stays up until the case 13 reply
        // closes it.
        if (!Util.isEmpty(codeNum)) {
			startAnimationDialog();
			Bundle bundle = new Bundle();
			bundle.putString("phone", phoneNum);
			bundle.putString("authCode", codeNum);
			bActivity.sendCMD(20, bundle);
			ECPLog.Lz_d("获取注册key");
			return;
		} else {
			CommonUtil.showToast(bActivity, R.string.text_register_43);
		}
    }
    /** 发送短信验证码 */
    private void getSmsCode() {
        // Without a network nothing is sent and no message is shown.
        if (NetworkUtil.isNetAvailable(context)) {
            if (mArticleCb.isChecked()) {
                // The pattern accepts digits only; with the length check, 12345678901 passes,
                // while 1234567890a or a 10-digit number shows the text_register_41 toast.
                Pattern p = Pattern.compile("[0-9]*");
                if (Util.isEmpty(phoneNum) || phoneNum.length() != 11 || !p.matcher(phoneNum).matches()) {
                    CommonUtil.showToast(bActivity, R.string.text_register_41);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phoneNum);
                    bundle.putInt("useWhich", 1);
                    bundle.putInt("type", 1);
                    bActivity.sendCMD(205, bundle);
                    CommonUtil.showToast(bActivity, R.string.text_register_55);
                    mCodeToast.setText("验证码已发送至" + phoneNum);
                    // The code panel is shown right after sending, without waiting for a reply.
                    showPanl(2);
                }
            } else {
                CommonUtil.showToast(bActivity, R.string.text_register_37);
            }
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

}
