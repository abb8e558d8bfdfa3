/*
 * A progress page with one progress bar and one status label, driven entirely by notifyView
 * commands from its activity. createView inflates the layout once, caches it and binds both
 * widgets, so notifyView must not run before the view exists. One instance is kept per
 * MainFrontActivity and is rebuilt when another activity is passed in. The enter, leave and
 * updateView hooks do nothing.
 */
package com.obdenix.android.framework.page.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.logutil.ECPLog;

public class SplashProcPage extends AbstractUIPage<MainFrontActivity> {

    private SplashProcPage(MainFrontActivity t) {
        super(t);
    }

    private static SplashProcPage instence;
    ProgressBar pbDosth;
    TextView tvSthText;

    /**
     * Lazy singleton that is recreated when a different activity is given.
     */
    public static SplashProcPage getInstence(MainFrontActivity t) {
        if (instence == null || instence.bActivity != t) {
            instence = new SplashProcPage(t);
        }
        return instence;
    }

    @Override
    public int enter(IUIPage<?> currentPage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public View createView(BaseActivity activity, int initPar) {
        // Later calls return the cached view without inflating again or rebinding the widgets.
        if (curMyView != null) {
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.splash_proc, null);
        iniView();
        return curMyView;
    }

    /**
     * Binds the two widgets that notifyView writes to; it runs only right after the layout is
     * inflated.
     */
    private void iniView() {
        pbDosth = (ProgressBar) curMyView.findViewById(R.id.pbDoSth);
        tvSthText = (TextView) curMyView.findViewById(R.id.tvSthText);
    }

    @Override
    public View updateView(int initPar) {
        return null;
    }

    /**
     * Command 80 moves the bar to the "percent" extra and sets its label. Command 81 only changes
     * the label and leaves the bar as it is. Every other command is ignored.
     */
    @Override
    public void notifyView(int cmdPar, Bundle bundlePar) {
        // Read before the switch, so bundlePar must be non-null for every command, including those
        // that are ignored.
        int percent = bundlePar.getInt("percent");
        switch (cmdPar) {
            case 80: {
                ECPLog.zcc_d("本地通讯录操作 percent:" + percent);
                pbDosth.setProgress(bundlePar.getInt("percent"));
                tvSthText.setText("本地通讯录操作");
                // Only an exact 100 triggers the follow-up: 40 just moves the bar, while 100 also
                // sends command 223 to the activity and resets the bar to 0.
                if (percent == 100) {
                    bActivity.sendCMD(223, null);
                    pbDosth.setProgress(0);
                }
                break;
            }
            case 81: {
                ECPLog.zcc_d("下载与合并");
                tvSthText.setText("下载与合并");
                break;
            }
            default:
                ;
        }
    }

}
