/*
 * A page that inflates a swipeable WorkSpace of feature screens and moves the activity to
 * DialMainPage when the user swipes left past the last screen or taps the feature image. Both
 * paths go through startMainActivityByIntent, which first sets the launcher flag through
 * CommonUtil. One instance is kept per MainFrontActivity, and its view is built once and then
 * reused. The page is kept out of history, and its enter, leave, updateView and notifyView hooks
 * do nothing.
 */
package com.obdenix.android.framework.page.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.WorkSpace;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.CommonUtil;

public class LauncherPage extends AbstractUIPage<MainFrontActivity> {

    private static LauncherPage instance;

    private LauncherPage(MainFrontActivity t) {
        super(t);
    }

    /**
     * Lazy singleton. A call with a different activity replaces the instance for that activity.
     */
    public static LauncherPage getInstance(MainFrontActivity t) {
        if (instance == null || instance.bActivity != t) {
            instance = new LauncherPage(t);
        }
        return instance;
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
    public boolean isHistoryInclude() {
        return false;
    }

    @Override
    public View createView(final BaseActivity activity, int initPar) {
        // Later calls return the cached view, so the listeners below are attached only once per
        // page instance.
        if (curMyView != null) {
            return curMyView;
        }
        WorkSpace workSpace = (WorkSpace) LayoutInflater.from(context).inflate(R.layout.features_introduce, null);
        // Fires only when the user drags left while already on the last screen of the WorkSpace.
        workSpace.setOnLastScreenMoveLeftListener(new WorkSpace.OnLastScreenMoveLeftListener() {
            public void onLastScreenMoveLeft() {
                startMainActivityByIntent();
            }
        });

        boolean flag = CommonUtil.getLauncher(activity);
        if (flag) {
        }

        // The image with id img_switch_2 gives a tap shortcut to the same exit as the swipe.
        ImageView featureImg = (ImageView) workSpace.findViewById(R.id.img_switch_2);
        featureImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startMainActivityByIntent();

            }
        });
        curMyView = workSpace;
        return curMyView;
    }

    @Override
    public View updateView(int initPar) {
        return null;
    }

    @Override
    public void notifyView(int cmdPar, Bundle bundlePar) {
    }

    /**
     * The launcher flag is set even when the IoAService is not ready yet. The page change happens
     * only when the activity's ioAService is non-null; otherwise the page stays where it is.
     */
    private void startMainActivityByIntent() {
        CommonUtil.setLuncher(bActivity, true);

        if (bActivity.ioAService != null) {
            DialMainPage invitePage = DialMainPage.getInstence(bActivity);
            bActivity.changePage(invitePage, -1);
        }
        return;
    }
}
