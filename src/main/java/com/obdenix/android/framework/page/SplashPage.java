/*
 * Shows the splash layout with an animated loading text and reacts to one notification: when
 * command -1048491 carries type "exit_yl_ecp", it dismisses the activity's wait dialog and sets
 * canLogin on the activity. The page stays out of history, and a back press sets closeProcessor
 * before the base back handling runs.
 */
package com.obdenix.android.framework.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.LoadingTextView;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.logutil.ECPLog;

/**
 * 开屏页面
 */
public class SplashPage extends AbstractUIPage<MainFrontActivity> {

    private LoadingTextView mRunText;
    private String mType;

    public SplashPage(MainFrontActivity mainFrameActivity) {
        super(mainFrameActivity);
    }

    @Override
    public View createView(BaseActivity baseActivity, int paramInt) {
        if (curMyView != null) {
            return curMyView;
        }
        // Inflated once; later calls return the same view.
        curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.splash, null);
        mRunText = (LoadingTextView) curMyView.findViewById(R.id.index_runtext);
        setLogingText(R.string.login_starting);
        return curMyView;
    }

    private void setLogingText(int id) {
        // Does nothing if called before createView has found the text view.
        if (mRunText != null) {
            mRunText.setVisibility(View.VISIBLE);
            // The animation is stopped, the text is replaced and then the animation is restarted,
            // so it runs on the new string.
            mRunText.stop();
            mRunText.setText(id);
            mRunText.start();
        }
    }

    @Override
    public View updateView(int paramInt) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle data) {
        switch (cmd) {
        case -1048491:
            mType = data.getString("type");

            // Other type values are stored in mType but trigger nothing.
            if ("exit_yl_ecp".equals(mType)) {
                ECPLog.zcc_d("kill successed..." + curMyView.toString());
                bActivity.dismissWaitDialog();
                bActivity.canLogin = true;
            }
            break;
        default:

        }
    }

    @Override
    public int enter(IUIPage<?> paramIUIPage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> paramIUIPage) {
        return 0;
    }

    @Override
    public boolean isHistoryInclude() {
        // Keeps this page out of the page history.
        return false;
    }

    @Override
    public boolean handleBack() {
        // The flag is set before delegating, so it is already on when the base class handles the
        // back press.
        bActivity.closeProcessor = true;
        return super.handleBack();
    }

}
