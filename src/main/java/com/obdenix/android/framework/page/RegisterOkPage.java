/*
 * Shows a newly registered account and password and logs in with them when the button is pressed.
 * setAccount has to be called before the first createView, because the texts are set only when the
 * view is inflated and the view is then cached. A click shows the animation dialog and sends
 * command 6 with the account and password. Result 5 closes the dialog and either switches to the
 * dial page on success or goes back on failure.
 */
package com.obdenix.android.framework.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.AnimationDialog;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.logutil.ECPLog;

public class RegisterOkPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener {
    
    private String account;
    private String pwd;
    private AnimationDialog animationDialog = null;
    
    public RegisterOkPage(MainFrontActivity bActivity) {
        super(bActivity);
    }

    /**
     * 为电话号码和密码赋值
     * @param account 电话号码
     * @param pwd 密码
     */
    public void setAccount(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    @Override
    public View createView(BaseActivity baseActivity, int curStatus) {
        if (curMyView != null) {
            return curMyView;
        }
        else {
            // The dialog is created together with the view; the close and start helpers skip it
            // while it is still null.
            animationDialog = new AnimationDialog(baseActivity, R.style.animation2_dialog);
            animationDialog.setCancelable(true);
            
            curMyView = LayoutInflater.from(baseActivity).inflate(R.layout.register_ok,null);
            TextView tvAccount = (TextView) curMyView.findViewById(R.id.txt_user_phone_id);
            // Values from setAccount reach the views only here, so a later setAccount call does
            // not change a cached view.
            tvAccount.setText(account);
            TextView tvPwd = (TextView) curMyView.findViewById(R.id.txt_user_pwd);
            tvPwd.setText(pwd);
            Button bt = (Button) curMyView.findViewById(R.id.btn_register_OK);
            bt.setOnClickListener(RegisterOkPage.this);
        }
        return curMyView;
    }

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        switch (cmd) {
        case 5:
            // The dialog is closed for both outcomes; on failure the activity's back action is
            // triggered.
            closeAnimationDialog();
            if (bundle.getBoolean("ok")) {
                ECPLog.Lz_d("登录成功");
                DialMainPage page = DialMainPage.getInstence(bActivity);
                ((MainFrontActivity) bActivity).changePage(page, -1);
            }
            else {
                bActivity.onBackPressed();
                ECPLog.Lz_d("跳转主页");
            }
            break;

        default:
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
    public int enter(IUIPage<?> prePage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each click shows the dialog and sends a new login command, using the same account and
        // password keys that RegisterBySmsPage uses for command 6.
        startAnimationDialog();
        Bundle b = new Bundle();
        b.putString("account", account);
        b.putString("password", pwd);
        bActivity.sendCMD(6, b);
    }

}
