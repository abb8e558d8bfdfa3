/*
 * Account-cancellation page: one cached page instance inflates a layout with a text field and two
 * buttons, and a single click listener serves both buttons. Confirm shows a short toast containing
 * the entered text when that text is non-empty, while cancel passes control to the activity's back
 * handling. getInstence returns the same instance until dispose clears it.
 */
package com.obdenix.android.framework.page.digital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.external.android.x.base.AbstractUIPage;

/**
 * 注销用户
 * 
 */

public class DestoryAccountPage extends AbstractUIPage<MainFrontActivity> {
    private static DestoryAccountPage instence;

    /**
     * Builds the shared page lazily on the first call; while an instance exists, the activity
     * passed on later calls is ignored.
     */
    public static DestoryAccountPage getInstence(MainFrontActivity activity) {
        if (instence == null) {
            instence = new DestoryAccountPage(activity);
        }
        return instence;
    }

    private DestoryAccountPage(MainFrontActivity activity) {
        super(activity);
    }

    @Override
    public View createView(BaseActivity baseActivity, int initializers) {
        // The inflated view is cached, so repeat calls return it and initView runs only once per
        // page instance.
        if (curMyView != null) {
            return curMyView;
        }
        curMyView = LayoutInflater.from(context).inflate(R.layout.destory_account, null);
        initView();
        return curMyView;
    }

    private void initView() {
        // mEditText must be set here before any confirm click reaches the listener that reads it.
        mEditText = (EditText) curMyView.findViewById(R.id.destory_acc_et);
        Button mSureBtn = (Button) curMyView.findViewById(R.id.btn_sure);
        Button mCancelBtn = (Button) curMyView.findViewById(R.id.btn_cancel);

        mSureBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_sure:
                String number = mEditText.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so whitespace-only input
                // still produces the toast.
                if(!TextUtils.isEmpty(number)){
                    Toast.makeText(context, "註銷用戶" + number, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel:
                bActivity.onBackPressed();
                break;
            }
            
        }
    };

    private EditText mEditText;

    @Override
    public View updateView(int toStatus) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the static reference makes the next getInstence build a fresh page and view.
        instence = null;
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

}
