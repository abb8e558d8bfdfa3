/*
 * Drives a phone-number registration screen through commands sent to the owning MainFrontActivity
 * and results it delivers back through notifyView. The verification-code button sends command 205,
 * and the confirm button sends command 20 with the phone and code. A successful result 13 supplies
 * the key, after which a six-digit password is generated and command 21 is sent. A successful
 * result 14 schedules command 6 with the phone and password, and result 5 closes the progress
 * dialog and, on success, switches to the dial page. The page is a lazily created singleton whose
 * fields carry the phone, password and key between these steps.
 */
package com.obdenix.android.framework.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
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

/**
 * 手机注册界面
 */
public class RegisterBySmsPage extends AbstractUIPage<MainFrontActivity> {

    /**
     * Holds the single shared page; the activity passed to the first getInstence call is the one
     * this page keeps.
     */
    private static RegisterBySmsPage instence;

    /** 姓名输入框 */
    private EditText mNameEdt = null;

    /** 电话号码输入框 */
    private EditText mPhoneEdt = null;

    /** 验证码输入框 */
    private EditText mCodeEdt = null;

    /** 同意复选框 */
    private CheckBox mArticleCb = null;

    /** 姓名输入框的值 */
    private String name;

    /** 电话号码输入框的值 */
    private String phoneNum;

    /** 验证码输入框的值 */
    private String codeNum;

    /** 随机生成的密码 */
    private String password;

    /** 服务端返回的注册key */
    private String key;

    /**
     * Progress dialog shown while command 21 is pending; it is dismissed on a failed result 14 or
     * on any result 5.
     */
    private ProgressDialog dialog = null;

    private RegisterBySmsPage(MainFrontActivity ownActivity) {
        super(ownActivity);
    }

    /**
     * Creates the page on the first call only; later calls return the same instance and ignore
     * their argument.
     */
    public static RegisterBySmsPage getInstence(MainFrontActivity ownActivity) {
        if (instence == null) {
            instence = new RegisterBySmsPage(ownActivity);
        }
        return instence;
    }

    @Override
    public View createView(BaseActivity bActivity, int curStauts) {
        // The view is inflated and wired only once; later calls return the cached view with
        // whatever the fields currently hold.
        if (curMyView != null) {
            return curMyView;
        }
        else {
            curMyView = (ScrollView) LayoutInflater.from(context).inflate(
                    R.layout.register_by_sms, null);
            findAllViewById();
            return curMyView;
        }
    }

    @Override
    public View updateView(int args) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        // Each handled command reports success under the key ok, so it is read once before the
        // switch.
        boolean result = bundle.getBoolean("ok");
        switch (cmd) {
        case 14:
            if (result != true) {
                ECPLog.Lz_d("注册失败...");
                dismissProgressDialog();
                Toast.makeText(bActivity, "注册失败", Toast.LENGTH_SHORT).show();
            }
            else {
                // On success the login command is sent five seconds later, reusing the received
                // bundle with account and password added; the Handler posts to the thread that
                // called notifyView.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bundle.putString("account", phoneNum);
                        bundle.putString("password", password);
                        ((MainFrontActivity) bActivity).sendCMD(6, bundle);
                        ECPLog.Lz_d("发送登录命令");
                    }
                }, 5000);
            }
            break;
        case 13:
            if (result == true) {
                // The phone number is replaced by the value in the result and the key is kept for
                // creatUser; the password has to be generated before creatUser runs, since
                // creatUser rejects an empty one.
                phoneNum = bundle.getString("phone");
                key = bundle.getString("key");
                ECPLog.Lz_d("获取到的注册key : " + key);
                setPassward();
                creatUser();
            }
            else {
                ECPLog.Lz_d("获取key失败...");
            }
            break;
        case 5:
            // The progress dialog is closed whether the login succeeded or not.
            dismissProgressDialog();
            if (result == true) {
                ECPLog.Lz_d("登录成功");
                bundle.getString("uuid");
                DialMainPage page = DialMainPage.getInstence(bActivity);
                ((MainFrontActivity) bActivity).changePage(page, -1);
            }
            else {
                ECPLog.Lz_d("跳转主页");
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Creates a new indeterminate, cancelable dialog on each call; creatUser changes the message
     * of an already showing dialog instead of calling this again.
     */
    private void showDialog(String msg) {
        dialog = new ProgressDialog(bActivity);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int enter(IUIPage<?> fromPage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> toPage) {
        return 0;
    }

    private void findAllViewById() {
        mNameEdt = (EditText) curMyView.findViewById(R.id.etxt_user_name_register_sms);
        // The name field is cleared and the agreement box pre-checked only when the view is first
        // built.
        mNameEdt.setText("");
        mPhoneEdt = (EditText) curMyView.findViewById(R.id.etxt_user_phone_id_register_sms);
        mCodeEdt = (EditText) curMyView.findViewById(R.id.etxt_code_register_sms);

        mArticleCb = (CheckBox) curMyView.findViewById(R.id.cbo_article_register_sms);
        mArticleCb.setChecked(true);
        curMyView.findViewById(R.id.btn_register_sms_code).setOnClickListener(onClickListener);
        curMyView.findViewById(R.id.btn_register_ok_sms).setOnClickListener(onClickListener);
        curMyView.findViewById(R.id.servicetext_register_sms).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // All three fields are read on every click, even for the service-terms link, so the
            // shared fields hold the input as of the last click.
            name = mNameEdt.getText().toString();
            phoneNum = mPhoneEdt.getText().toString();
            codeNum = mCodeEdt.getText().toString();
            Bundle bundle = null;
            switch (v.getId()) {
            // 获取验证码
            case R.id.btn_register_sms_code:
                // With no network the click does nothing and shows no message.
                if (NetworkUtil.isNetAvailable(context) == true) {
                    if (Util.isEmpty(name)) {
                        CommonUtil.showToast(bActivity, R.string.text_register_36);
                    }
                    else {
                        // The phone must be exactly 11 characters, all digits: 12345678901 passes,
                        // while 1234567890 (10 digits) or 1234567890a fail; an empty string would
                        // match the pattern but is caught by isEmpty first.
                        Pattern pattern = Pattern.compile("[0-9]*"); // 数字类型的正则表达式
                        if (Util.isEmpty(phoneNum) || phoneNum.length() != 11
                                || !pattern.matcher(phoneNum).matches()) {
                            CommonUtil.showToast(bActivity, R.string.text_register_41);
                        }
                        else {
                            bundle = new Bundle();
                            bundle.putString("phone", phoneNum);
                            bundle.putInt("type", 1);
                            ((MainFrontActivity) bActivity).sendCMD(205, bundle);
                            CommonUtil.showToast(bActivity, R.string.text_register_55);
                        }
                    }
                }
                break;

            // 服务条款跳转到服务条款页面
            case R.id.servicetext_register_sms:
                DisclaimerPage page = DisclaimerPage.getInstence((MainFrontActivity) bActivity);
                ((MainFrontActivity) bActivity).changePage(page, 0);
                break;

            // 确认、注册
            case R.id.btn_register_ok_sms:
                // Checks run in order: code, agreement box, phone, then name, and only the first
                // failure is shown; here the phone only has to be non-empty.
                if (Util.isEmpty(codeNum)) {
                    CommonUtil.showToast(bActivity, R.string.text_register_43);
                }
                else {
                    if (mArticleCb.isChecked() == true) {
                        if (Util.isEmpty(phoneNum)) {
                            CommonUtil.showToast(bActivity, R.string.text_register_41);
                        }
                        else if (Util.isEmpty(name)) {
                            CommonUtil.showToast(bActivity, R.string.text_register_36);
                        }
                        else {
                            bundle = new Bundle();
                            bundle.putString("phone", phoneNum);
                            bundle.putString("authCode", codeNum);
                            ((MainFrontActivity) bActivity).sendCMD(20, bundle);
                            ECPLog.Lz_d("获取注册key");
                        }
                    }
                    else {
                        CommonUtil.showToast(bActivity, R.string.text_register_37);
                    }
                }
                break;
            }
        }
    };

    private void creatUser() {

        // A name emptied since the last click is read again from the field.
        if (Util.isEmpty(name)) {
            name = mNameEdt.getText().toString();
        }
        if (Util.isEmpty(password) || Util.isEmpty(phoneNum) || Util.isEmpty(key)
                || Util.isEmpty(name)) {
            CommonUtil.showToast(bActivity, R.string.text_register_32);
        }
        else if (password.length() < 6 || password.length() > 16) {
            CommonUtil.showToast(bActivity, R.string.text_register_31);
        }
        else {
            // Reuses a dialog that is already visible by changing its message rather than opening
            // a second one.
            if (dialog != null && dialog.isShowing()) {
                dialog.setMessage(bActivity.getString(R.string.text_register_30));
            }
            else {
                showDialog(bActivity.getString(R.string.text_register_30));
            }
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNum);
            bundle.putString("key", key);
            bundle.putString("realName", name);
            bundle.putString("password", password);
            // The phone number doubles as the username, and the same value is later sent as the
            // login account.
            bundle.putString("username", phoneNum);
            bActivity.sendCMD(21, bundle);
            ECPLog.Lz_d("开户命令发送");
        }
    }

    /**
     * Builds the password by appending six independent SecureRandom digits from 0 to 9 as text, so
     * leading zeros are kept: digits 0, 7, 3, 0, 9, 1 give "073091".
     */
    private void setPassward() {
        int passward = 0;
        String passwardvalue = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            passward = random.nextInt(10);
            passwardvalue += passward;
        }
        password = passwardvalue;
    }
}
